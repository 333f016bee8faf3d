/*
 * Holds the data for one share request: texts, links, image and file locations, an image list,
 * notification text and icon, a target platform and a type value in mWechatDistinguish. Most
 * fields are plain getter/setter pairs. instance and toJson move only title, shareText, url,
 * imageUrl and tip to and from JSON, under those same key names. Every other field must be set
 * through its setter and does not survive a toJson then instance round trip.
 */
package net.zenvotro.winbase.libadapter.winsharesdk;

import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParam {

    private String mPlatform;
    private String mTitle;//title
    private String mFilePath;//本地文件路径
    /**
     * 分享到朋友圈的分享标题
     */
    private String mWechatMomentsTitle;//分享到微信朋友圈的标题
    /**
     * 分享到朋友圈的分享内容
     */
    private String mWechatMomentsText;//分享带微信朋友圈的分享内容
    private String mTitleUrl;//标题的超链接
    private String mShareText;//文本
    private String mUrl;//网页访问地址
    private String mImagePath;
    private String mImageUrl;
    private String mTip;

    /**
     * The setter stores the caller's list reference itself, so later changes the caller makes show
     * through getShareImgs.
     */
    private ArrayList<Image> shareImgs;

    private String mNotification_content;//通知的内容
    /**
     * Stays 0 until setmNotification_img is called.
     */
    private int mNotification_img = 0;//通知的logo

    /**
     * 微信类型区分，分享微信朋友圈分享好友或者其他
     */
    private String mWechatDistinguish;

    public String getShareText() {
        return mShareText;
    }

    public void setShareText(String shareText) {
        mShareText = shareText;
    }

    public ArrayList<Image> getShareImgs() {
        return shareImgs;
    }

    public void setShareImgs(ArrayList<Image> shareImgs) {
        this.shareImgs = shareImgs;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private String platform;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getWechatMomentsTitle() {
        return mWechatMomentsTitle;
    }

    public void setWechatMomentsTitle(String mWechatMomentsTitle) {
        this.mWechatMomentsTitle = mWechatMomentsTitle;
    }

    public String getWechatMomentsText() {
        return mWechatMomentsText;
    }

    public void setWechatMomentsText(String mWechatMomentsText) {
        this.mWechatMomentsText = mWechatMomentsText;
    }

    public String getmTitleUrl() {
        return mTitleUrl;
    }

    public void setmTitleUrl(String mTitleUrl) {
        this.mTitleUrl = mTitleUrl;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmNotification_content() {
        return mNotification_content;
    }

    /**
     * Despite the _context suffix, this setter fills mNotification_content, the value
     * getmNotification_content returns.
     */
    public void setmNotification_context(String mNotification_context) {
        this.mNotification_content = mNotification_context;
    }

    public int getmNotification_img() {
        return mNotification_img;
    }

    public void setmNotification_img(int mNotification_img) {
        this.mNotification_img = mNotification_img;
    }

    public String getmPlatform() {
        return mPlatform;
    }

    /**
     * setmPlatform/getmPlatform and setPlatform/getPlatform all read and write mPlatform, so
     * either pair sees the other's value; the separate platform field is not touched by them.
     */
    public void setmPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String mTip) {
        this.mTip = mTip;
    }

    /**
     * Each key is applied only when present, so absent keys keep the current value and a partial
     * JSON can update an object already filled by setters. JSON that fails to parse throws in the
     * JSONObject constructor, is logged, and changes nothing.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);

            if (jo.has("title")) {
                mTitle = jo.getString("title");
            }
            if (jo.has("shareText")) {
                mShareText = jo.getString("shareText");
            }
            if (jo.has("url")) {
                mUrl = jo.getString("url");
            }
            if (jo.has("imageUrl")) {
                mImageUrl = jo.getString("imageUrl");
            }

            if (jo.has("tip")) {
                mTip = jo.getString("tip");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Null or empty values are left out, so for example title "A" with shareText "" gives
     * {"title":"A"}, and reading that back with instance keeps the receiver's own shareText. A
     * JSONException from put is logged and whatever was added so far is still returned.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mTitle)) {
                jo.put("title", mTitle);
            }
            if (!TextUtils.isEmpty(mShareText)) {
                jo.put("shareText", mShareText);
            }
            if (!TextUtils.isEmpty(mUrl)) {
                jo.put("url", mUrl);
            }
            if (!TextUtils.isEmpty(mImageUrl)) {
                jo.put("imageUrl", mImageUrl);
            }
            if (!TextUtils.isEmpty(mTip)) {
                jo.put("tip", mTip);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jo.toString();
    }

    /**
     * 获取微信的区分类型
     *
     * @return 微信的区分类型
     */
    public String getWechatDistinguish() {
        return mWechatDistinguish;
    }

    /**
     * 设置微信的区分类型
     *
     * @param wechatDistinguish 微信的区分类型
     */
    public void setWechatDistinguish(String wechatDistinguish) {
        mWechatDistinguish = wechatDistinguish;
    }
}
