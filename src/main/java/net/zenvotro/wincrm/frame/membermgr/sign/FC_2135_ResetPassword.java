/*
 * Lets a user reset a forgotten password using a phone number, an SMS code and a new password.
 * Tapping the code button checks the phone number, starts a 60-second countdown and asks the
 * server to send an SMS code. Tapping set_passwd validates all three fields, asks for
 * confirmation, hashes the password and sends the reset request. Timer ticks and the reset result
 * reach the views only as mHandler messages, so button text, dialogs and finishing all happen on
 * the handler's thread. On success the screen sets RESULT_OK with an intent naming
 * FC_2135_LoginActivity and finishes; on failure it shows a message dialog.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * 忘记密码重置密码activity
 */
@SuppressLint("HandlerLeak")
public class FC_2135_ResetPassword extends WinStatBaseActivity implements
        View.OnClickListener {
    /**
     * Holds the running countdown so onDestroy can cancel it; each press of the code button
     * replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Codes for mHandler messages: the first two come from the countdown and the last two from the
     * reset result.
     */
    private final static int CALCULATE = 0x00;
    private final static int COUNT_FINISH = 0x01;
    private final static int UPDATE_SUCCESS = 0x02;
    private final static int UPDATE_FAIL = 0x03;
    private Button count_btn;
    private EditText phone_et;
    private EditText code_et;
    private EditText pwd_et;
    private Activity mActivity;
    private IWinUserManager mUserMgr;
    private ProgressDialog mDialog;
    private TitleBarView title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2135_reset_password);
        mActivity = this;
        initTitleBarView();
        mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        count_btn = (Button) findViewById(R.id.count_btn);
        count_btn.setOnClickListener(this);
        findViewById(R.id.set_passwd).setOnClickListener(this);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
    }

    private void initTitleBarView() {
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setTitle(getString(R.string.member_info_reset_pwd));
        title_bar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void autoUpdateButton() {
        // Runs for 60000 ms with a tick every 1000 ms, and each tick posts the whole seconds left;
        // for example, 42500 ms left becomes 42 through integer division.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage(CALCULATE,
                        millisUntilFinished / 1000);
                mHandler.sendMessage(msg);
                WinLog.t("TAG", millisUntilFinished / 1000 + "");
            }

            // When the countdown ends, COUNT_FINISH makes the button clickable again with its
            // plain label.
            public void onFinish() {
                Message msg = mHandler.obtainMessage(COUNT_FINISH);
                mHandler.sendMessage(msg);
                this.cancel();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.count_btn) {
            // The phone number is checked before anything starts, so an invalid number only shows
            // a toast and sends no request.
            if (UtilsUserAccountMatcher.isPhoneNum(phone_et.getText().toString())) {
                // The countdown starts before the SMS request, and it runs whatever that request
                // returns, since msgListerner takes no action on either outcome.
                autoUpdateButton();
                // 发送消息到服务端，让服务端发送验证码
                String phone = phone_et.getText().toString();
                WinProtocolBase protocol = new WinProtocol110(this, phone);
                mUserMgr.acquireCounterActivateSMSCode(protocol, msgListerner);
            } else {
                WinToast.show(mActivity, getString(R.string.input_valid_phone));
            }
        } else if (viewId == R.id.set_passwd) {
            // The click event is recorded before validation, so it is counted even when the input
            // is then rejected.
            WinStatUtils.AddClickEvent(mActivity, "FH_RESET_PWD_BTN_CLICK",
                    getString(R.string.FH_RESET_PWD_BTN_CLICK));
            String phone = phone_et.getText().toString();
            String pwd = pwd_et.getText().toString();
            String smscode = code_et.getText().toString();
            // The confirmation dialog opens only after every field passes; the request itself is
            // sent from that dialog's OK button.
            if (checkUser(phone, pwd, smscode)) {
                showSetPassWdDialog(phone, smscode, pwd);
            }
        }

    }

    /**
     * 验证用户输入的信息
     *
     * @param phone
     * @param pwd
     * @param code
     * @return
     */
    private boolean checkUser(String phone, String pwd, String code) {
        // Checks the phone number, then that the password is non-empty, then the code's format,
        // and shows a toast only for the first failure; it returns true only when all three pass.
        boolean isCheckOK = false;
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(mActivity, getString(R.string.input_valid_phone));
            return isCheckOK;
        }
        if (TextUtils.isEmpty(pwd)) {
            WinToast.show(mActivity, R.string.please_input_pwd);
            return isCheckOK;
        }
        if (!UtilsUserAccountMatcher.isVerifyCode(code)) {
            WinToast.show(mActivity, R.string.please_input_right_vcode);
            return isCheckOK;
        } else {
            isCheckOK = true;
            return isCheckOK;
        }
    }

    /**
     * Receives the reset result and turns it into a handler message instead of touching views, so
     * the UI work runs on the handler's thread whatever thread calls back; mError 0 means success
     * and any other value means failure.
     */
    private IRequestListener listener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String msg,
                                        Object result) {
            if (response.mError == 0) {
                mHandler.sendEmptyMessage(UPDATE_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(UPDATE_FAIL);
            }

        }

    };

    /**
     * Receives the SMS-code request result; neither branch changes any state.
     */
    private IRequestListener msgListerner = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String msg,
                                        Object result) {
            if (response.mError == 0) {
                // 验证码获取成功
            }
        }

    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message cancels the progress dialog first, including each countdown tick, so a
            // tick arriving during a reset also closes the wait dialog.
            hideProgressDialog();
            switch (msg.what) {
                case CALCULATE:
                    count_btn.setClickable(false);
                    // Disables the button and appends the seconds left to the reget label, for
                    // example "(42)" after the label.
                    count_btn.setText(getString(R.string.reget) + "("
                            + msg.obj.toString() + ")");
                    break;
                case COUNT_FINISH:
                    count_btn.setClickable(true);
                    count_btn.setText(getString(R.string.reget));
                    break;
                case UPDATE_SUCCESS:
                    // The result intent names the login screen, but it is only handed back to the
                    // caller through setResult before this screen finishes.
                    Intent intent = new Intent(mActivity,
                            FC_2135_LoginActivity.class);
                    setResult(RESULT_OK, intent);
                    mActivity.finish();
                    break;
                case UPDATE_FAIL:
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.forget_pwd_reset_failed);
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is null if the code button was never pressed; cancelling it stops ticks from
        // posting to a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void showProgressDialog() {
        // A new dialog is built on each call, and only the latest one is kept in mDialog for
        // hideProgressDialog to cancel.
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage(getString(R.string.please_waitting));
        mDialog.show();
    }

    private void hideProgressDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * 重置密码之前给用户弹出确认框
     */
    private void showSetPassWdDialog(final String phone,
                                     final String smscode, final String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.modify_pwd_modify_sure));
        // A null listener makes Cancel simply close the dialog without sending a request.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = password;
                        // Only the hashed password is passed to resetPassword; the typed text
                        // itself is not sent.
                        pwd = WinProtocolBase.hashString(pwd);
                        mUserMgr.resetPassword(phone, smscode, pwd, listener);
                        // The wait dialog is shown after the request is issued and stays up until
                        // the next handler message cancels it.
                        showProgressDialog();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
