/*
 * Opens the comment screen for the current article from a Cordova call. comment checks login first
 * and sends a logged-out user to the login screen, passing the fccode from TempData. A logged-in
 * user gets Comments_Activity, started for result. It receives the content ID and an article name
 * derived from the content directory, both read from TempData. jsbridge is not handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Intent;

import java.io.File;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.TempData;
import net.zenvotro.wincrm.frame.contentmgr.activity.Comments_Activity;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转评论页面
 * 
 */
public class commentAction extends BaseWebAction {
    private static final String TAG = commentAction.class.getSimpleName();
    /**
     * Request code for the comment screen. It differs from RESULT_LOGIN, so a result handler can
     * tell the two returns apart.
     */
    private static final int WEB_TO_COMMENT = 1;
    // 去往登录Activity时的requestCode
    private static final int RESULT_LOGIN = 2;
    /**
     * Holds the fccode most recently read in goToLogin; it is protected, so subclasses can read
     * it.
     */
    protected String mFcCode;

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        comment();
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        return false;
    }

    /**
     * 跳转评论页面
     */
    public void comment() {
        if (!WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
            goToLogin();
            // Nothing more happens in this method after the login jump; the comment screen is not
            // opened here.
            return;
        }
        Intent intent = new Intent(mActivity, Comments_Activity.class);
        String mContentId = TempData.getString("contentid");
        intent.putExtra("mContentId", mContentId);
        String mWebPageDir = TempData.getString("contentdir");
        intent.putExtra("sharecontent", getArticleName(mWebPageDir));
        mActivity.startActivityForResult(intent, WEB_TO_COMMENT);
    }

    /**
     * 去往登录
     */
    private void goToLogin() {
        // 未登录 跳转登录
        Intent intent = new Intent(mActivity, FC_2132_Login.class);
        mFcCode = TempData.getString("fccode");
        intent.putExtra("pfc", mFcCode);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, RESULT_LOGIN, 0);
    }

    /**
     * 获取文章标题
     * 
     * @param mWebPageDir
     * @return
     */
    private String getArticleName(String mWebPageDir) {
        // A trailing separator is dropped first so the last segment becomes the name. For example,
        // "/data/news/article1/" becomes "/data/news/article1", and "article1" is returned.
        if (mWebPageDir.endsWith(File.separator)) {
            int ln = mWebPageDir.lastIndexOf(File.separator);
            mWebPageDir = mWebPageDir.substring(0, ln);
        }
        int ln = mWebPageDir.lastIndexOf(File.separator);
        // With no separator lastIndexOf gives -1, so ln + 1 is 0 and the whole string is returned.
        return mWebPageDir.substring(ln + 1);
    }

}
