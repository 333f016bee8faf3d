/*
 * Signs a user in with a phone number and password. A tap on the login button runs checkUser,
 * shows a progress dialog, hashes the password unless it is 32 characters long, and calls login102
 * on the user manager. The reply reaches listener, which turns the response error code into a
 * message for mHandler. handleMessage closes the dialog and then either goes back to the previous
 * page or shows a toast. The other buttons open the password-reset page, whose OK result brings a
 * success dialog, or the registration page.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FC_2135_LoginActivity extends WinStatBaseActivity implements View.OnClickListener {
    private static final String TAG = FC_2135_LoginActivity.class.getSimpleName();
    /**
     * These are what values for mHandler and are compared only with each other in handleMessage,
     * while REQUEST_CODE (2) tags the reset-page launch in onClick.
     */
    private static final int NOT_MATCH = 1;
    private static final int LGOIN_SUCCESS = 0;
    private static final int REQUEST_CODE = 2;
    private static final int LOGIN_FAIL = 3;
    private static final int NETWORK_ERROR = 4;
    private TitleBarView title_bar;
    private Activity mActivity;
    private IWinUserManager mUserMgr;

    /**
     * showProgressDialog replaces this with a new ProgressDialog on every call, and
     * hideProgressDialog cancels it but keeps the reference.
     */
    private ProgressDialog mDialog;
    private EditText fh_phone;
    private EditText fh_passwd;
    /**
     * Maps the login reply to a handler message. Error 0 sends LGOIN_SUCCESS with
     * response.mContent, -1 sends NETWORK_ERROR with errMsg, and every other code, 102100
     * included, sends LOGIN_FAIL.
     */
    private IRequestListener listener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String errMsg, Object result) {
            if (response.mError == 0) {
                mHandler.sendMessage(mHandler.obtainMessage(LGOIN_SUCCESS, response.mContent));
            } else if (response.mError == 102100) {
                mHandler.sendEmptyMessage(LOGIN_FAIL);
            } else if (response.mError == -1) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        NETWORK_ERROR, errMsg));
            } else {
                mHandler.sendEmptyMessage(LOGIN_FAIL);
            }
        }
    };
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper and handleMessage touches views on the UI thread whatever thread listener
     * runs on.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed first for every message code, so any reply ends the waiting
            // state.
            hideProgressDialog();
            switch (msg.what) {
                case LGOIN_SUCCESS:
                    // msg.obj holds response.mContent from listener; once it is parsed, the page
                    // returns to whichever page opened it.
                    saveUserInformatioin(msg.obj.toString());
                    NaviEngine.doJumpBack(mActivity);
                    break;
                case NOT_MATCH:
                    WinToast.show(mActivity, R.string.login_resp_user_pwd_not_match);
                    break;
                case LOGIN_FAIL:
                    WinToast.show(mActivity, R.string.login_fail);
                    break;
                case NETWORK_ERROR:
                    // Holds errMsg from listener; an empty message gives no toast at all.
                    String info = msg.obj.toString();
                    if (!TextUtils.isEmpty(info))
                        WinToast.show(mActivity, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

        // Parses content as JSON; a JSONException is only logged through WinLog and does not stop
        // the jump back in the caller.
        private void saveUserInformatioin(String content) {
            try {
                JSONObject obj = new JSONObject(content);
                obj.has("customer");
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_mmbr_fc_2135_login);
        setPageInfo("FH_LOGIN_VIEW", null,null,getString(R.string.FH_LOGIN_VIEW));
        mActivity = this;

        initTitleBarView();

        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);

        fh_phone = (EditText) findViewById(R.id.fh_phone);
        fh_passwd = (EditText) findViewById(R.id.fh_passwd);

        findViewById(R.id.fh_forget_pwd).setOnClickListener(this);
        findViewById(R.id.fh_login).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);

        // Every creation starts an anonymous login, with null as the second argument to Anonymous.
        new Anonymous(mActivity, null).anonymousLogin();
    }

    private void initTitleBarView() {
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.login));

        // The title-bar back button uses NaviEngine.doJumpBack, the same path as the hardware back
        // key and a successful login.
        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        };
        title_bar.setBackListener(backListener);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fh_forget_pwd) {
            WinStatUtils.AddClickEvent(mActivity,"FH_FORGET_PWD_BTN_CLICK ",getString(R.string.FH_FORGET_PWD_BTN_CLICK));
            // Started for a result with REQUEST_CODE, so onActivityResult can report a finished
            // reset.
            Intent intent = new Intent(mActivity, FC_2135_ResetPassword.class);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
        } else if (id == R.id.fh_login) {
            WinStatUtils.AddClickEvent(mActivity,"FH_LOING_BTN_CLICK ",getString(R.string.FH_LOING_BTN_CLICK));
            String phone = fh_phone.getText().toString();
            String pwd = fh_passwd.getText().toString();

            // No dialog is shown and no request is sent unless checkUser passes.
            if (checkUser(phone, pwd)) {
                showProgressDialog();
                // Trimming runs after checkUser, so a password of only spaces passes the isEmpty
                // test and is hashed as an empty string. Example: a trimmed 32-character password
                // goes to login102 unchanged, while a 6-character one is first replaced by the
                // output of WinProtocolBase.hashString.
                pwd = pwd.trim();
                if (pwd.length() != 32) {
                    pwd = WinProtocolBase.hashString(pwd);
                }

                mUserMgr.login102(phone, pwd, listener);
            }
        } else if (id == R.id.register_tv) {
            Intent it = new Intent(mActivity,FC_2135_Registration.class);
            NaviEngine.doJumpForward(mActivity, it);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child page that returns RESULT_OK shows the
        // reset-success dialog.
        if (resultCode == Activity.RESULT_OK) {
            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
            wdp.msgTxt = getString(R.string.forget_pwd_reset_success);
            WinDialogHelper.showMessageDialog(mActivity, wdp);

        }
    }

    /**
     * Checks run in the order network, phone format, empty password, and the first failure shows
     * its toast and skips the rest. For example, with no network and a bad phone number, only the
     * network toast appears.
     */
    private boolean checkUser(String phone, String pwd) {
        boolean ret = true;

        if (!UtilsNetwork.isNetworkConnected(mActivity)) {
            WinToast.show(this, getString(R.string.network_failure_promote));
            ret = false;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(this, getString(R.string.input_valid_phone));
            ret = false;
        } else if (TextUtils.isEmpty(pwd)) {
            WinToast.show(this, R.string.please_input_pwd);
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The back key first goes through NaviEngine.doJumpBack and is then still passed to the
        // superclass; every other key goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NaviEngine.doJumpBack(mActivity);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call builds a new dialog; an earlier one is not reused.
     */
    private void showProgressDialog() {
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage(getString(R.string.please_waitting));
        mDialog.show();
    }

    /**
     * Does nothing before the first login attempt; after that it cancels the most recently created
     * dialog.
     */
    private void hideProgressDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }

    }

}
