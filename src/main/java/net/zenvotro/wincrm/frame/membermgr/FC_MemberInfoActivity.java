/*
 * Shows the account manager assigned to the current city, with name, photo and phone number, and
 * lets the user call that number. onCreate first looks for a JSON record cached in private
 * preferences under the city code. If one exists, it renders it at once. Otherwise it asks the
 * user manager for the record using the device IMEI and the city code. The request listener parses
 * the reply, saves the phone number, and posts the JSON to mHandler, which calls setDataToView on
 * the handler's thread. setDataToView fills the views, starts the photo download when needed, and
 * rewrites the cache, so cached and fetched data follow the same path.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户经理详细信息
 * 
 * @remark 点击电话调用系统拨号
 */
public class FC_MemberInfoActivity extends ResourceDownloaderBaseActivity
        implements View.OnClickListener, ResourceImageLoader.ImageLoaderCallback {

    private Activity mActivity;
    /**
     * Message code shared by the request listener, which sends it, and mHandler, which acts on it.
     */
    private static final int REFRESH = 1;
    private static final String TAG = FC_MemberInfoActivity.class
            .getSimpleName();
    private ResourceImageLoader mResImgLoader;

    private SharedPreferences mShowPrefs;
    private IWinUserManager mUserMgr;
    private VerifyUserLisener verifyUserLisener;

    private Bitmap mPhotoBitmap;
    private String mPhotoUrl;

    private ImageView iv_photoPic;
    private TextView sales_man;
    private TextView man_phone;

    private RelativeLayout call_salesman;
    private ImageView iv_phone;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH) {
                setDataToView((JSONObject) msg.obj);
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_information);
        mActivity = this;

        // Holds one JSON string per city code, written back by setDataToView.
        mShowPrefs = mActivity.getSharedPreferences("member_show_prefs",
                Context.MODE_PRIVATE);
        mResImgLoader = new ResourceImageLoader(mActivity);
        mResImgLoader.setImageLoaderCallback(this);

        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        verifyUserLisener = new VerifyUserLisener();

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        sales_man = (TextView) findViewById(R.id.sales_man);
        man_phone = (TextView) findViewById(R.id.man_phone);
        iv_photoPic = (ImageView) findViewById(R.id.iv_photoPic);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        call_salesman = (RelativeLayout) findViewById(R.id.call_salesman);

        // 调用系统拨号
        call_salesman.setOnClickListener(this);

        // An empty default stands for "nothing cached" and sends the flow to the network request.
        String memberInfo = mShowPrefs.getString(
                UtilsSharedPreference.getCityCode(), "");
        if (!TextUtils.isEmpty(memberInfo)) {
            try {
                setDataToView(new JSONObject(memberInfo));

            } catch (JSONException e) {
                // A cached record that fails to parse is only logged; no request is made in that
                // case.
                WinLog.e(e);
            }

        } else {
            // 手机的IMEI码
            String imei = HardwareInfo.getIMEI(this);
            // The reply arrives in verifyUserLisener, not here.
            mUserMgr.loadUser159(imei, UtilsSharedPreference.getCityCode(), verifyUserLisener);

        }

    }

    @Override
    public void onClick(View v) {
        // 调用系统拨号
        String phone = man_phone.getText().toString();
        if(v.getId() == R.id.call_salesman){
            if(!TextUtils.isEmpty(phone)){
                createContactServiceDialog(phone);
            }
        }
    }

    /**
     * Confirming places the call with a CALL intent and a tel: URI; the cancel button has no
     * listener and only closes the dialog.
     */
    private void createContactServiceDialog(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            String titleString = mActivity.getString(R.string.contact_customer_service)
                    + phone;
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(titleString);
            builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
            builder.setPositiveButton(mActivity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + phone));
                    NaviEngine.doJumpForward(mActivity, phoneIntent);
                }
            });
            builder.create().show();
        }

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        // Compares only the file names taken from the two URIs. Callbacks for any other image are
        // ignored, and a null bitmap leaves the current photo in place.
        String tem1 = FileHelper.getNameFromUri(imageUri);
        String tem2 = FileHelper.getNameFromUri(mPhotoUrl);
        if (tem1.equals(tem2)) {
            if(loadedImage != null){
                mPhotoBitmap = loadedImage;
                iv_photoPic.setImageBitmap(mPhotoBitmap);
            }
        }
    }

    private void setDataToView(JSONObject jobj) {

        try {
            if (jobj.has("username")) {
                sales_man.setText(jobj.getString("username"));
            }
            if (jobj.has("photo")) {

                // Once a bitmap has loaded, later renders reuse it and leave mPhotoUrl unchanged.
                if (null != mPhotoBitmap) {
                    iv_photoPic.setImageBitmap(mPhotoBitmap);
                } else {
                    mPhotoUrl = jobj.getString("photo");
                    if (!TextUtils.isEmpty(mPhotoUrl) && (null == mPhotoBitmap)) {
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(mPhotoUrl);
                        // The target width is the screen width in pixels; the height is passed as
                        // 0.
                        ImageSize size = new ImageSize(mActivity.getResources()
                                .getDisplayMetrics().widthPixels, 0);
                        mResImgLoader.loadImageByUrl(urls, size, null);

                    }
                }
            }
            if (jobj.has("telephone")) {
                // The phone icon and number are made visible only when the record has "telephone".
                iv_phone.setVisibility(View.VISIBLE);
                man_phone.setVisibility(View.VISIBLE);
                man_phone.setText(jobj.getString("telephone"));
            }

            // Every render, including one from the cache, stores the record again under the
            // current city code; commit writes it synchronously.
            mShowPrefs.edit().putString(
                    UtilsSharedPreference.getCityCode(),
                    jobj.toString()).commit();

        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    @Override
    public void onLoadJobComplete(int resultcode) {

    }

    private class VerifyUserLisener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg,
                Object result) {

            String str = response.mContent;
            // Empty content is ignored, and hideProgressDialog is reached only when content is
            // present.
            if (!TextUtils.isEmpty(str)) {

                try {
                    hideProgressDialog();
                    JSONObject jobj = new JSONObject(str);
                    if (jobj.has("telephone")) {
                        String telephone = jobj.getString("telephone");
                        // Also saves the number in the app-wide preferences under its own key.
                        UtilsSharedPreference.setStringValue(mActivity,
                                "sun100CustomerServicePhoneNum",
                                telephone);
                    }
                    // Hands the parsed record to mHandler, so the views are updated by
                    // handleMessage rather than in this callback.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH,
                            jobj));

                } catch (JSONException e) {
                    WinLog.e(e);
                }

            }

        }

    }

}
