/*
 * Registers a phone number with a password and an SMS code. A tap on the code button checks the
 * phone format, starts a 60-second countdown that relabels and locks the button, and asks the user
 * manager for a code through WinProtocol110. A tap on the register button checks phone and
 * password, shows a progress dialog, disables itself, hashes the password and calls register. The
 * reply re-enables the button and becomes a handler message: success opens the welcome page, and
 * errors appear as message dialogs. onDestroy closes the dialog and stops the timer.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

@SuppressLint("HandlerLeak")
public class FC_2135_Registration extends WinStatBaseActivity implements View.OnClickListener {

    /**
     * These are what values for mHandler; the first two come from the countdown and the others
     * from listener's register reply.
     */
    private static final int CALCULATE = 0;
    private static final int COUNT_FINISH = 1;
    private static final int REGIST_RIGHT = 2;
    private static final int HAVING_USER = 3;
    private static final int REGIST_FAIL = 4;
    /**
     * Holds the latest countdown so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private EditText pwd_et;
    private EditText phone_et;
    private EditText code_et;
    private Button count_btn;
    private Button set_passwd;
    private Activity mActivity;
    private IWinUserManager mUserMgr;
    private TitleBarView title_bar;
    /**
     * Closes the dialog and re-enables the register button before reading the code, so the user
     * can retry after any reply. Error 0 sends REGIST_RIGHT, 103231 sends HAVING_USER with
     * response.mContent, and any other code sends REGIST_FAIL with errMsg.
     */
    private IRequestListener listener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String errMsg, Object result) {
            hideProgressDialog();
            set_passwd.setClickable(true);

            if (response.mError == 0) {
                mHandler.sendEmptyMessage(REGIST_RIGHT);
            } else if (response.mError == 103231) {
                mHandler.sendMessage(mHandler.obtainMessage(HAVING_USER, response.mContent));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(REGIST_FAIL, errMsg));
            }
        }
    };

    private IRequestListener msgListerner = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String errMsg, Object result) {
            if (response.mError == 0) {

            } else if (response.mError == 110241) {

            } else {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Uses the reset-password layout and page info; the register label is put on set_passwd
        // below and on the title bar.
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2135_reset_password);
        setPageInfo("FH_FORGET_PWD", null,null,getString(R.string.FH_FORGET_PWD));
        mActivity = this;
        initTitleBarView();
        initView();
        // The user manager is fetched before the click listeners are attached, so onClick always
        // has mUserMgr.
        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        count_btn.setOnClickListener(this);
        set_passwd.setOnClickListener(this);
        set_passwd.setText(getString(R.string.login_btv_register));

    }

    private void initTitleBarView() {
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.login_btv_register));

        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back in the title bar just finishes this activity and does not go through
                // NaviEngine.
                finish();
            }
        };

        title_bar.setBackListener(backListener);
    }

    private void initView() {
        count_btn = (Button) findViewById(R.id.count_btn);
        phone_et = (EditText) findViewById(R.id.phone_et);
        phone_et.setHint(R.string.please_input_phone_num);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        code_et = (EditText) findViewById(R.id.code_et);
        set_passwd = (Button) findViewById(R.id.set_passwd);
    }

    private void autoUpdateButton() {
        // Runs 60 000 ms in 1 000 ms steps. Example: a tick with 59 500 ms left sends 59 500 / 1
        // 000 = 59 by integer division, shown as the reget text followed by (59).
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage(CALCULATE, millisUntilFinished / 1000);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                Message msg = mHandler.obtainMessage(COUNT_FINISH);
                mHandler.sendMessage(msg);
                this.cancel();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.count_btn) {
            WinStatUtils.AddClickEvent(mActivity,"FH_OBTAIN_VERIFY_CODE_BTN_CLICK",getString(R.string.FH_OBTAIN_VERIFY_CODE_BTN_CLICK));
            // The phone format is checked before the countdown starts, so an invalid number only
            // shows a toast and leaves the button clickable.
            if (UtilsUserAccountMatcher.isPhoneNum(phone_et.getText().toString())) {
                autoUpdateButton();

                String phone = phone_et.getText().toString();
                // WinProtocol110 is built from this activity and the phone number, then passed to
                // acquireCounterActivateSMSCode with msgListerner as the reply callback.
                WinProtocolBase protocol = new WinProtocol110(this, phone);

                mUserMgr.acquireCounterActivateSMSCode(protocol, msgListerner);
            } else {
                WinToast.show(mActivity, getString(R.string.input_valid_phone));
            }
        } else if (id == R.id.set_passwd) {
            WinStatUtils.AddClickEvent(mActivity,"FH_REGIST_BTN_CLICK ",getString(R.string.FH_REGIST_BTN_CLICK));
            String phone = phone_et.getText().toString();
            String pwd = pwd_et.getText().toString();
            String code = code_et.getText().toString();
            // Only the phone format and the presence of a password are checked; the code field
            // goes to register even when it is empty.
            if (checkUser(phone, pwd)) {
                showProgressDialog();
                // The button stays unclickable until listener runs, so a second register request
                // cannot be sent while one is pending.
                set_passwd.setClickable(false);

                // getText().toString() gives a non-null string here, so the password is always
                // hashed before it goes to register.
                if (null != pwd) {
                    pwd = WinProtocolBase.hashString(pwd);
                }

                // Empty strings fill the second argument and the last three text arguments; only
                // phone, hashed password and code carry user input.
                mUserMgr.register(phone, "", pwd, code, "", "", "", listener);
            }
        }
    }

    /**
     * The phone is checked first, and with a bad phone the password is not examined, so at most
     * one toast appears.
     */
    private boolean checkUser(String phone, String pwd) {//判断手机号码与密码是否符合要求
        boolean ret = true;

        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(mActivity, getString(R.string.input_valid_phone));
            ret = false;
        } else {
            if (TextUtils.isEmpty(pwd)) {
                WinToast.show(mActivity, R.string.please_input_pwd);
                ret = false;
            }
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Closes a showing dialog, subject to hideProgressDialog's own checks, and cancels the
        // countdown so no more ticks post to mHandler.
        hideProgressDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so countdown ticks and register replies update views on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CALCULATE:
                    // Every tick locks the button again, so it stays unclickable for the whole
                    // minute.
                    count_btn.setClickable(false);
                    count_btn.setText(getString(R.string.reget) + "(" + msg.obj.toString() + ")");
                    break;
                case COUNT_FINISH:
                    count_btn.setClickable(true);
                    count_btn.setText(R.string.reget);
                    break;
                case REGIST_RIGHT:
                    Intent intent = new Intent(mActivity, FC_2135_WelcomeActivity.class);
                    // Success opens the welcome page and finishes this one, so back does not
                    // return to registration.
                    NaviEngine.doJumpForwardFinish(mActivity, intent);
                    break;
                case HAVING_USER:
                    // msg.obj is response.mContent, and an empty content shows no dialog.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.msgTxt = msg.obj.toString();
                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                    }
                    break;
                // Here msg.obj is null-checked before toString, and a null or empty errMsg shows
                // nothing.
                case REGIST_FAIL:
                    /**
                     * Popup actual request error information
                     */
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                        wdp.msgTxt = msg.obj.toString();
                        WinDialogHelper.showMessageDialog(mActivity, wdp);


                    }
                    break;
            }
        }
    };
    /**
     * showProgressDialog creates this only when it is null, and hideProgressDialog sets it back to
     * null after dismissing, so the next show builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;

    public void hideProgressDialog() {
        // Dismisses only while the activity is set, is not finishing and the dialog is showing; in
        // any other case the reference is kept.
        if (mActivity != null && !mActivity.isFinishing() && null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showProgressDialog() {
        // An existing dialog is reused rather than building another.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(getString(R.string.is_checking_wait_please));
        }

        if (!mProgressDialog.isShowing()) {
            // Exceptions from show are caught and logged through WinLog, so a failed show lets the
            // register flow continue without a dialog.
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }
}
