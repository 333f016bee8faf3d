/*
 * Shows an enterprise login screen that either jumps straight to the main tab screen or collects a
 * user name and password. onCreate reads the login type from the launch intent, builds the message
 * handler, wires the views, then compares the stored app version with the running one. If a stored
 * version exists, no update is reported, and the account is valid, it opens the main screen;
 * otherwise it removes any valid account and records the running version. The login button calls
 * the user manager with a listener whose callback posts a LOGIN_FINISHED message. The handler then
 * dismisses the progress dialog and either shows the error text or saves the entered name and
 * opens the main screen.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.download.upgrade.UpgradeThread;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2142_ForgetPassword;

public class FC_BA_LoginActivity extends WinStatBaseActivity {
    /**
     * TAG
     */
    private static final String TAG = FC_BA_LoginActivity.class.getSimpleName();

    /**
     * login type for normal
     */
    public static final int LOGIN_TYPE_NORAML      = 0;

    /**
     * login type for anonymous
     */
    public static final int LOGIN_TYPE_ANONYMOUS  = 1;

    /**
     * login type for IEMI
     */
    public static final int LOGIN_TYPE_IEMI        = 2;

    /**
     * login type for bind device
     */
    public static final int LOGIN_TYPE_BIND_DEVICE = 3;

    /**
     * login type
     */
    public static final int LOGIN_TYPE_ALWAYS      = 4;

    /**
     * LOGIN_FINISHED
     */
    private static final int LOGIN_FINISHED = 10;

    public static final String LOGINTYPE  = "logintype";

    public static final String VERSIONFILE  = "versionfile";

    public static final String VERSION  = "version";

    /**
     * activity context
     */
    private Context mContext;

    /**
     *  user manager
     */
    private IWinUserManager mUserMgr;
    private TitleBarView mTitleBarView;
    private LoginStateListener mLoginListener;
    private EditText mUsernameEtx;
    private EditText mPasswordEtx;
    private Button mLoginBtn;
    private TextView mForgetPwdTv;
    private ProgressDialog mProgressDialog;

    /**
     * Passed unchanged to loginEnterprise; it is -1 when the intent lacks the LOGINTYPE extra and
     * stays 0 when there is no intent.
     */
    private int mLoginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ba_fc_login_layout);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            mLoginType = intent.getIntExtra(LOGINTYPE, -1);
        }
        mLoginListener = new LoginStateListener();
        mUserMgr = WinUserManagerHelper.getUserManager(mContext);
        // Created before initView and checkVersion so the handler exists before any login request
        // can post its result to it.
        sLoadingHandler = new LoadingHandler(this);
        initView();
        // May navigate to the main screen before the page id and description below are set.
        checkVersion();
        setPageId("FC_BA_Login");
        setPageDesp("BA登录");
    }

    /**
     * Any exception is logged and swallowed, leaving the login form in place. On a first run the
     * stored version is empty, so the else branch records the current version and no automatic
     * login happens.
     */
    private void checkVersion() {
        try {
            UtilsSharedPreference spUtls = new UtilsSharedPreference(this, VERSIONFILE);
            String doVersion = spUtls.getStringValue(VERSION, null);
            String curVersion = UtilsApplication.getApplicationVersion(getApplicationContext());
            if (!TextUtils.isEmpty(doVersion) && !UpgradeThread.needUpdate(doVersion, curVersion)) {
                if (AccountHelper.getInstance(this).accountIsValid()) {
                    // The user id comes from the stored account's baid, with null passed as the
                    // fallback argument.
                    setUserId(AccountHelper.getInstance(this).getBaid(null));
                    launchMain();
                }
            } else {
                // Reached on a first run or when needUpdate reports a change, so an account saved
                // under another version is removed and a fresh login is needed.
                if (AccountHelper.getInstance(this).accountIsValid()) {
                    AccountHelper.getInstance(WinCRMApp.getApplication()).removeCurAccount();
                }
                // Recording the running version lets the next launch take the first branch and
                // skip the form while the account stays valid.
                spUtls.writeStringValue(VERSION, curVersion);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Define the listener interface for USER state.<br>
     *
     *
     */
    private class LoginStateListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // The callback's thread is not fixed, so the result is posted to the handler, which
            // runs on the looper it was created on in onCreate. arg1 carries the error code, where
            // 0 means success, and obj carries the message text shown on failure.
            Message message = sLoadingHandler.obtainMessage(LOGIN_FINISHED);
            message.arg1 = response.mError;
            message.obj = msg;
            sLoadingHandler.sendMessage(message);
        }
    }

    /*************************************************************/
    public void initView() {
        mLoginBtn = ((Button) this.findViewById(R.id.login));
        mUsernameEtx = (EditText) this.findViewById(R.id.input_name);
        mPasswordEtx = (EditText) this.findViewById(R.id.input_password);
        mForgetPwdTv = (TextView) this.findViewById(R.id.login_tv_forget_password);
        mLoginBtn.setOnClickListener(mLoginClickListener);
        mForgetPwdTv.setOnClickListener(mLoginClickListener);
        initTitleBar();
    }

    public void initTitleBar(){
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        View.OnClickListener listener =  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(FC_BA_LoginActivity.this);
            }
        };

        mTitleBarView.setBackListener(listener);
        mTitleBarView.setTitle(getString(R.string.login_label));
    }

    View.OnClickListener mLoginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if ( id == R.id.login) {
                String name = mUsernameEtx.getText().toString();
                String pwd = mPasswordEtx.getText().toString();
                // Both fields must be non-empty; the text is not trimmed, so a lone space counts
                // as input.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                    showProgressDialog();
                    mUserMgr.loginEnterprise(name, pwd, mLoginListener, mLoginType);
                } else {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.login_invalid_userinfo);
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                }
            } else if (id == R.id.login_tv_forget_password) {
                Intent in = new Intent(FC_BA_LoginActivity.this, FC_2142_ForgetPassword.class);
                NaviEngine.doJumpForward(FC_BA_LoginActivity.this, in);
            }
        }
    };

    protected void showProgressDialog() {
        // Indeterminate and cancelable, so the user can dismiss it while the request runs; the
        // result is still handled when it arrives.
        mProgressDialog = ProgressDialog.show(mContext, null, getResources().getString(R.string.login_pd_message), true, true);
    }

    protected void hideProgressDialog() {
        // onDestroy can run before any login was started, when no dialog exists yet.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        hideProgressDialog();
        super.onDestroy();
    }


    public void launchMain() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardFinish(this, intent);
    }

    @SuppressLint("HandlerLeak")
    private class LoadingHandler extends Handler {

        /**
         * When the activity has been collected, handleMessage returns without acting on the
         * result.
         */
        private final WeakReference<FC_BA_LoginActivity> mRefAcvt;

        public LoadingHandler(FC_BA_LoginActivity acvt) {
            mRefAcvt = new WeakReference<FC_BA_LoginActivity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_BA_LoginActivity acvt = mRefAcvt.get();
            if (null == acvt) {
                return;
            }

            switch (msg.what) {
                case LOGIN_FINISHED:
                    acvt.hideProgressDialog();
                    // Any non-zero error code shows the listener's message text in a dialog and
                    // leaves the form as it was.
                    if (msg.arg1 != 0) {
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.msgTxt = (String) msg.obj;
                        WinDialogHelper.showMessageDialog(acvt, wdp);
                    } else {
                        // Store the current info for next login
                        IWinUserInfo userInfo = mUserMgr.getUserInfo();

                        // When the manager has no user info yet, a new object is created so the
                        // entered name can still be stored.
                        if (userInfo == null) {
                            userInfo = WinUserManagerHelper.newUserInfo(mContext);
                        }
                        // The entered user name is saved under the key "mobile" as typed, for the
                        // next login.
                        userInfo.put("mobile", mUsernameEtx.getText().toString());

                        // Store login user info
                        mUserMgr.storeUserInfoDirect(mContext, userInfo.toJSON().toString());
                        // Read after storeUserInfoDirect so the id reflects the account just
                        // stored.
                        setUserId(AccountHelper.getInstance(WinCRMApp.getApplication()).getBaid(null));
                        acvt.launchMain();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Assigned in onCreate and read by LoginStateListener; a login result can only be delivered
     * after onCreate has run.
     */
    private Handler sLoadingHandler;

}
