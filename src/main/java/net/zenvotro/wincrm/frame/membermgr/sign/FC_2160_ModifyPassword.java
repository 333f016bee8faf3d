/*
 * Screen where a signed-in member changes their password. onBeginModify validates the three
 * fields, and modifyPwd sends the change either through the box proxy or, with hashed values,
 * through the user manager. Both routes post an ACTION_MODIFY message to mModifyPwdHandler, so
 * onEndModify runs on the main thread with the result code. Success removes saved login
 * credentials and logs out; failure shows an error dialog. The weakPwd and isFrom393 intent extras
 * choose between resource loading and local title bar setup, and subclasses replace getLayout,
 * modifyPwd and onModifySuccess.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import net.zenvotro.component.Project;
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol149;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.stat.WinStatBaseActivityManager;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.main.StartFragmentActivity;

import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because ModifyPwdHanlder is a non-static inner Handler that calls back
 * into this activity.
 */
@SuppressLint("HandlerLeak")
public class FC_2160_ModifyPassword extends ResourceDownloaderBaseActivity {

    /**
     * Message "what" code used by both result routes and dispatched by ModifyPwdHanlder to
     * onEndModify.
     */
    private static final int ACTION_MODIFY = 1;

    /**
     * Request code for the login screen started from onResume; onActivityResult matches on it.
     */
    private static final int RESULT_LOGIN = 2;

    public static final String REMMBER_PWD_TAG = "remmber_pwd_tag";

    private EditText mEdtOldPwd;

    private EditText mEdtPwd1;

    private EditText mEdtPwd2;

    private Button mBtnRequestModify;

    private Handler mModifyPwdHandler;

    /**
     * Last typed old and new passwords, captured in onBeginModify and read again by the retail
     * pre-check callback when it calls modifyPwd.
     */
    public String mOldPwd = null;

    public String mNewPwd = null;

    public static final String ACCOUNT = "account";

    public static final String PWD = "password";

    protected ResetPwdPersonalInfoListener mResetPwdPersonalInfoListener;

    /**
     * Defaults to true when the intent lacks the extra; while true and the password is not weak,
     * the page loads its resources and the title bar is set up in onResourceDownloadSuccess.
     */
    private boolean mIsFrom393 = true;

    private ResourceDownloaderBaseActivity mContext;

    /**
     * Set from the "weakPwd" extra; when true, leaving by the back key or the title back button
     * asks to return to login, and a failed change also ends in logout.
     */
    private boolean mWeakPwd = false;

    /**
     * mFcCode is fixed to "FC_2160" in onCreate and passed as the "pfc" extra to the login screen;
     * mPfcCode is the caller's code read from the intent.
     */
    private String mFcCode;
    private String mPfcCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Retail builds use a fixed layout; other builds ask getLayout so a subclass can supply
        // its own.
        if(Project.isRetail()){
            setContentView(R.layout.wincrm_acvt_mmbr_modify_pwd_layout_winretail);
        } else {
            setContentView(getLayout());
        }
        mContext = this;
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        // The handler is created here on the main thread, so messages posted from request
        // callbacks are handled on that thread.
        mModifyPwdHandler = new ModifyPwdHanlder();
        mResetPwdPersonalInfoListener = new ResetPwdPersonalInfoListener();

        mFcCode = "FC_2160";
        // Intent extras are read before the mode checks below and before initView, which branches
        // on the same flags.
        Intent intent = this.getIntent();
        if (intent != null) {
            mWeakPwd = intent.getBooleanExtra("weakPwd", false);
            mPfcCode = intent.getStringExtra("pfc");
            mIsFrom393 = intent.getBooleanExtra("isFrom393", true);
        }

        // In local mode (not from 393, or weak password) resource downloading is turned off and
        // page info is set directly.
        if(!mIsFrom393 || mWeakPwd) {
            mNeedLoadResource = false;
            setPageInfo(mFcCode, null, mPfcCode);
            setPageDesp(getString(R.string.modify_title_label));
        }

        initView();

        // Page info is set again after initView, replacing the values set above with the
        // change-password code and title.
        if(!mIsFrom393 || mWeakPwd) {
            setPageInfo("FC_CHANGE_PASSWORD", null, null, getString(R.string.modify_password));
        }
    }

    protected int getLayout(){
        return R.layout.wincrm_acvt_mmbr_modify_pwd_layout;
    }

    private void initView() {

        mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
        // Only local mode wires the title bar here; otherwise onResourceDownloadSuccess sets the
        // title and back action.
        if(!mIsFrom393 || mWeakPwd) {
            mTitleBarView.setTitle(getString(R.string.modify_password));
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Weak-password mode asks for confirmation, and confirming logs out through
                    // onModifySuccess instead of going back.
                    if(mWeakPwd) {
                        WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                        wdp.msgTxt = getString(R.string.change_back_to_login);
                        wdp.cancelBtnTxt = getString(R.string.no_to_login);
                        wdp.okBtnTxt = getString(R.string.yes_to_login);
                        wdp.onOK = new Runnable() {
                            @Override
                            public void run() {
                                onModifySuccess();
                            }
                        };
                        WinDialogHelper.showConfirmDialog(mContext, wdp);
                    } else {
                        NaviEngine.doJumpBack(mContext);
                    }
                }
            });
        }
        mEdtOldPwd = (EditText) this.findViewById(R.id.modify_pwd_edv_old_pwd);
        mEdtPwd1 = (EditText) this.findViewById(R.id.modify_pwd_edv_pwd1);
        mEdtPwd2 = (EditText) this.findViewById(R.id.modify_pwd_edv_pwd2);
        mBtnRequestModify = (Button) this.findViewById(R.id.modify_pwd_btv_modify);

        mBtnRequestModify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the click recorded before validation runs.
                UtilsInputMethod.hideInputMethod(mContext);
                WinStatUtils.AddClickEvent(mContext, "FC-2160-ResetPwd", WinCRMConstant.getFCDescription("FC-2160-ResetPwd"));
                onBeginModify();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: missing user info
     * (which goes to login instead), empty old password, empty new password, the password rule,
     * Chinese characters in either password (retail only), empty confirmation, mismatch, four
     * continuous characters, three same characters. On a mismatch only the confirmation field is
     * cleared.
     */
    private void onBeginModify() {
        if (null == mUserMgr.getUserInfo()) {
            NaviEngine.doJumpToLogin(mContext, -1);
            return;
        }

        mOldPwd = mEdtOldPwd.getText().toString();
        if (TextUtils.isEmpty(mOldPwd)) {
            WinToast.show(this, R.string.modify_pwd_et_old);
            return;
        }

        mNewPwd = mEdtPwd1.getText().toString();
        if (TextUtils.isEmpty(mNewPwd)) {
            WinToast.show(this, R.string.modify_pwd_et_new);
            return;
        }

        // Both branches apply the same isPassword test; they differ only in the message shown.
        if (Project.isRetail()) {
            if (!UtilsUserAccountMatcher.isPassword(mNewPwd)) {
                WinToast.show(this, R.string.modify_pwd_input_16_check);
                return;
            }
        } else {
            if (!UtilsUserAccountMatcher.isPassword(mNewPwd)) {
                WinToast.show(this, R.string.modify_pwd_input_check);
                return;
            }
        }

        if(Project.isRetail() && (UtilsUserAccountMatcher.isContainChinese(mNewPwd) || UtilsUserAccountMatcher.isContainChinese(mOldPwd))) {
            WinToast.show(this, R.string.modify_pwd_not_contain_chinese);
            return;
        }

        String againPwd = mEdtPwd2.getText().toString();
        if (TextUtils.isEmpty(againPwd)) {
            WinToast.show(this, R.string.modify_pwd_et_oknew);
            return;
        }

        if (!mNewPwd.equals(againPwd)) {
            WinToast.show(this, R.string.modify_pwd_same_check);
            mEdtPwd2.setText("");
            return;
        }

        if (UtilsUserAccountMatcher.isContinuous4Char(mNewPwd)) {
            WinToast.show(this, R.string.modify_pwd_is4char_continuous);
            return;
        }

        if (UtilsUserAccountMatcher.is3SameChar(mNewPwd)) {
            WinToast.show(this, R.string.modify_pwd_3same_char);
            return;
        }

        // Retail first sends the account's "mobile" value and the trimmed new password through
        // WinProtocol149. Only a response error of 0 leads to the actual change; any other code is
        // shown in a message dialog.
        if(Project.isRetail()) {
            WinProtocol149 w149 = new WinProtocol149(mContext, mUserMgr.getUserInfo().getString("mobile"), mEdtPwd1.getText().toString().trim());
            w149.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, final Response response, String message) {
                    if(response.mError == 0) {
                        // Both outcomes are posted to the UI handler because each shows a progress
                        // or message dialog.
                        UtilsThread.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(mContext, getString(R.string.modify_pwd_modify_waiting));

                                modifyPwd(mOldPwd, mNewPwd, mResetPwdPersonalInfoListener);
                            }
                        });
                    } else {
                        UtilsThread.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                wdp.msgTxt = ErrorInfoConstants.getErrMsg(response.mError);
                                WinDialogHelper.showMessageDialog(mContext, wdp);
                            }
                        });
                    }
                }
            });
            w149.sendRequest(true);
        } else {
            // Non-retail builds skip the pre-check; the progress dialog stays up until onEndModify
            // hides it.
            showProgressDialog(mContext, getString(R.string.modify_pwd_modify_waiting));

            modifyPwd(mOldPwd, mNewPwd, mResetPwdPersonalInfoListener);
        }
    }

    /**
     * Either route ends with an ACTION_MODIFY message whose arg1 is the result code, 0 meaning
     * success.
     */
    protected void modifyPwd(String oldPwd, String newPwd, IRequestListener resetPwdPersonalInfoListener) {
        // In box proxy mode the plain passwords and the user id go to modifyPwd11107; nothing is
        // sent when there is no user info.
        if (WinBaseAppConfig.isBoxPrxoy()) {
            IWinUserInfo userinfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
            if (null != userinfo) {
                WinUserManagerHelper.getUserManager(this).modifyPwd11107(userinfo.getId(), oldPwd, newPwd, new BoxProtocolBase.IResultListener() {
                    @Override
                    public void onResult(int type, int error, String result) {

                        try {
                            // The result is read as JSON with an "info" object. A missing
                            // errorCode becomes -1, and any parse error sends -1 with the generic
                            // failure text.
                            JSONObject jobj = new JSONObject(result);
                            int serError = jobj.getJSONObject("info").optInt("errorCode", -1);
                            String msg = jobj.getJSONObject("info").optString("msg");
                            Message message = mModifyPwdHandler.obtainMessage(
                                    ACTION_MODIFY, serError, 0, msg);
                            mModifyPwdHandler.sendMessage(message);
                        } catch (Exception ex) {
                            WinLog.e(ex);
                            Message message = mModifyPwdHandler.obtainMessage(
                                    ACTION_MODIFY, -1, 0, getString(R.string.modify_pwd_modify_fail));
                            mModifyPwdHandler.sendMessage(message);
                        }
                    }
                });
            }
        } else {
            // Outside proxy mode both passwords pass through WinProtocolBase.hashString before the
            // user manager request, and ResetPwdPersonalInfoListener forwards the response error.
            String oldp = WinProtocolBase.hashString(oldPwd);
            String newp = WinProtocolBase.hashString(newPwd);
            mUserMgr.modifyPassword(oldp, newp, mResetPwdPersonalInfoListener);
        }
    }

    /**
     * Used by the weak-password back and failure paths; this form always logs out first.
     */
    protected void onModifySuccess(){
        onModifySuccess(true);
    }

    /**
     * With isNeedLogout the session is ended, the "startpage_ad" preference emptied and MSG_LOGOUT
     * broadcast locally before navigating.
     */
    protected void onModifySuccess(boolean isNeedLogout) {
        if(isNeedLogout) {
            //如果修改密码成功, 则登出
            WinUserManagerHelper.getUserManager(this).logout(this);
            UtilsSharedPreference.setStringValue(mActivity, "startpage_ad", "");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT"));
        }

        // Retail exits the activity stack and restarts at StartFragmentActivity with CLEAR_TOP,
        // finishing this page; other builds go back from the main tab activity.
        if(Project.isRetail()) {
            WinStatBaseActivityManager.exitAPP();
            Intent intent = new Intent(this, StartFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NaviEngine.doJumpForwardFinish(this, intent);
        } else {
            NaviEngine.doJumpBack(WinBase.getMainTabActivity());
        }
    }

    /**
     * Runs on the main thread via ModifyPwdHanlder, and hides the progress dialog first so it does
     * not outlive the request.
     */
    private void onEndModify(int errCode, final String msg) {
        try
        {
            hideProgressDialog();
            // On success the dialog is shown and the saved "pwd", "reg_pwd" and "auto_login"
            // entries are removed at once, before the user presses OK.
            if(errCode == 0) {
                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.msgTxt = getString(R.string.modify_pwd_modify_success);
                // OK navigates first with isNeedLogout false, then performs the logout, preference
                // reset and broadcast itself.
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        onModifySuccess(false);
                        //注销用户
                        WinUserManagerHelper.getUserManager(FC_2160_ModifyPassword.this).logout(FC_2160_ModifyPassword.this);
                        UtilsSharedPreference.setStringValue(mActivity, "startpage_ad", "");
                        LocalBroadcastManager.getInstance(FC_2160_ModifyPassword.this).sendBroadcast(new Intent("MSG_LOGOUT"));
                    }
                };
                WinDialogHelper.showMessageDialog(mContext, wdp);

                SerialMap map = new SerialMap(this, "login", "settings");

                map.remove("pwd");
                map.remove("reg_pwd");
                map.remove("auto_login");
                map.close();

            } else {
                // The dialog text is looked up from errCode.
                String s = "" + ErrorInfoConstants.getErrMsg(errCode);
                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                wdp.msgTxt = s;
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        // After a failure, weak-password mode logs out; otherwise the three fields
                        // are cleared for another try.
                        if(mWeakPwd) {
                            onModifySuccess();
                        } else {
                            mEdtOldPwd.setText("");
                            mEdtPwd1.setText("");
                            mEdtPwd2.setText("");
                        }
                    }
                };
                WinDialogHelper.showMessageDialog(mContext, wdp);
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-retail builds require a session each time the page resumes; the login screen is
        // started for a result, with this page's code as "pfc".
        if ((!mUserMgr.isLogin()) && (!Project.isRetail())) {
            Intent intent = new Intent(this, FC_2132_Login.class);
            intent.putExtra("pfc", mFcCode);
            NaviEngine.doJumpForwardWithResult(this, intent, RESULT_LOGIN, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login attempt that did not end with RESULT_OK leaves the page.
        if ((requestCode == RESULT_LOGIN) && (resultCode != Activity.RESULT_OK)) {
            NaviEngine.doJumpBack(mContext);
        }
    }

    @Override
    public void updateCurrentView() {

    }


    /**
     * Runs in resource-loading mode. It hides the progress dialog, shows the back button, falls
     * back to the default title when the downloaded one is empty, and makes back return.
     */
    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();

        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        String vStrDesp = mTitleBarView.getTitleView().getText()
                .toString();
        if (TextUtils.isEmpty(vStrDesp)) {
            mTitleBarView.setTitle(getString(R.string.modify_password));
        }

        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title bar back button in local mode.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mWeakPwd) {
                WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = getString(R.string.change_back_to_login);
                wdp.cancelBtnTxt = getString(R.string.no_to_login);
                wdp.okBtnTxt = getString(R.string.yes_to_login);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        onModifySuccess();
                    }
                };
                WinDialogHelper.showConfirmDialog(mContext, wdp);
            } else {
                NaviEngine.doJumpBack(mContext);
            }
        }
        return false;
    }

    /**
     * Only ACTION_MODIFY is handled; other message codes are ignored.
     */
    private class ModifyPwdHanlder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_MODIFY:
                    onEndModify(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Forwards the user manager's response error and message to the handler as ACTION_MODIFY, so
     * onEndModify runs on the handler's thread.
     */
    private class ResetPwdPersonalInfoListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            Message message;
            message = mModifyPwdHandler.obtainMessage(ACTION_MODIFY, response.mError, 0, msg);
            mModifyPwdHandler.sendMessage(message);
        }
    }
}
