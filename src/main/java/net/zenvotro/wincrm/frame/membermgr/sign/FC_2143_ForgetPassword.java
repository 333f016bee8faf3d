/*
 * Runs the forgot-password screen, where the user gets an SMS verification code for a phone number
 * and then sets a new password with it. Typing in the phone field enables the get-code button only
 * while the phone number is valid. Tapping it starts a 30-second countdown on the button and sends
 * the code request. Both requests report back through IRequestListener callbacks, which post to
 * ForgetPwdHanlder so the matching onEnd method dismisses the progress dialog and shows the
 * result. A successful reset also clears the saved login password and auto-login settings before
 * going back.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2143_ForgetPassword extends WinStatBaseActivity{

    private static final String TAG = FC_2143_ForgetPassword.class.getSimpleName();

    /**
     * Message what used by the countdown timer to ask mCodeHandler to refresh the get-code button
     * label.
     */
    protected static final int GET_VALID_CODE = 101;

    /**
     * Message what codes that ForgetPwdHanlder uses to route a callback result to
     * onEndRequestVerifyCode or onEndReset.
     */
    private static final int ACTION_GET_VCODE = 1;
    private static final int ACTION_RESET = 2;

    /**
     * One watcher instance is shared by the phone, verification code and password fields, but it
     * only ever checks the phone field.
     */
    protected ForgetPwdResetTextWatcher mForgetPwdResetTextWatcher = new ForgetPwdResetTextWatcher();
    private ResetPwdPersonalInfoListener mResetPwdPersonalInfoListener;
    private IWinUserManager mUserMgr;

    private EditText mEdtPwd;
    private EditText mConfirmEdtPwd;
    private EditText mEdtPhone;
    private EditText mEdtVerifyCode;
    private Button mBtnRequestReset;
    private Button mBtnRequestVerifyCode;
    private Activity mContext;
    private ProgressDialog mProgressDialog;
    private Handler mForgetPwdResetHandler;
    private Timer timer;
    private TimerTask timerTask;
    private int count;
    private Handler mHandler;

    /**
     * Starts true so a delayed SetViewEnableRunnable will not enable the get-code button before
     * the phone field has held a valid number.
     */
    private boolean mIsDisabled = true;

    /**
     * Page code and parent page code passed to setPageInfo; the parent comes from the launching
     * intent's "pfc" extra and stays null without one.
     */
    private String mFcCode;
    private String mPFcCode;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity
     * and updates the button from there rather than from the Timer thread.
     */
    private Handler mCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_VALID_CODE:
                // The count was boxed into msg.obj when the message was sent, so later decrements
                // by the timer thread do not change it.
                int mCount = (Integer) msg.obj;
                if (mCount > 0) {
                    mBtnRequestVerifyCode.setText(mContext.getString(R.string.register_mobile_vcode_regain) + "(" + mCount + ")");
                    mBtnRequestVerifyCode.setClickable(false);
                } else {
                    // Reaching zero stops the timer so no further ticks arrive, then restores the
                    // original label and makes the button clickable again.
                    timer.cancel();
                    mBtnRequestVerifyCode.setText(mContext.getString(R.string.user_get_checkcode));
                    mBtnRequestVerifyCode.setClickable(true);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_mmbr_fc2143_forget_pwd_layout);
        // Handler for the delayed re-enable runnable; onDestroy clears it with
        // removeCallbacksAndMessages.
        mHandler = new Handler(Looper.myLooper());

        mContext = this;

        mUserMgr = WinUserManagerHelper.getUserManager(this);

        // Holds the activity only weakly, so a late server callback cannot keep a destroyed screen
        // alive.
        mForgetPwdResetHandler = new ForgetPwdHanlder(this);
        mFcCode = "FC_2143";

        Intent intent = getIntent();
        if (intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }

        // 通知外层代码框架，当前页面信息
        setPageInfo(mFcCode, null, mPFcCode);
        setPageDesp(getString(R.string.forget_pwd_btv_reset));
        initTitleBar();
        mEdtPhone = (EditText) findViewById(R.id.forget_pwd_edv_phone);
        mEdtPhone.addTextChangedListener(mForgetPwdResetTextWatcher);

        mEdtVerifyCode = (EditText) findViewById(R.id.forget_pwd_edv_vcode);
        mEdtVerifyCode.addTextChangedListener(mForgetPwdResetTextWatcher);

        mEdtPwd = (EditText) findViewById(R.id.forget_pwd_edv_pwd);
        mConfirmEdtPwd = (EditText) findViewById(R.id.confirm_pwd_edv_pwd);
        mEdtPwd.addTextChangedListener(mForgetPwdResetTextWatcher);

        mBtnRequestVerifyCode = (Button) findViewById(R.id.forget_pwd_btn_get_vcode);
        mBtnRequestVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 30秒倒计时，期间按钮不可点击
                count = 30;
                // The task runs immediately and then once a second, sending 30, 29, … 0, which is
                // 31 ticks; the tick carrying 0 arrives about 30 seconds after the click and ends
                // the countdown.
                timer = new Timer();
                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.obj = count;
                        msg.what = GET_VALID_CODE;
                        mCodeHandler.sendMessage(msg);
                        count--;
                    }
                };
                timer.schedule(timerTask, 0, 1000);

                UtilsInputMethod.hideInputMethod(mContext);
                WinStatUtils.AddClickEvent(mContext, "FC-2142-FC-2143-GetVerifyCode", WinCRMConstant.getFCDescription("FC-2142-FC-2143-GetVerifyCode"));
                // The countdown has already started here, before the request is sent, and it runs
                // whether or not the request succeeds.
                onBeginRequestVerifyCode();
            }
        });
        // Stays disabled until the text watcher sees a valid phone number.
        mBtnRequestVerifyCode.setEnabled(false);

        mBtnRequestReset = (Button) findViewById(R.id.forget_pwd_btn_confirm);
        mBtnRequestReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getText().toString().trim();
                // Checks run in a fixed order: phone present, phone format, password format,
                // password matches confirmation, then code format. The first check that fails
                // shows its toast and stops, so only one problem is reported per tap.
                if(phone == null || phone.length() == 0) {
                    WinToast.show(FC_2143_ForgetPassword.this, getString(R.string.register_input_mobilenum));
                    return;
                }
                if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
                    WinToast.show(FC_2143_ForgetPassword.this, getString(R.string.active_not_valid_phone_number));
                    return ;
                }

                // 验证密码
                final String vcode = mEdtVerifyCode.getText().toString().trim();
                final String pwd = mEdtPwd.getText().toString().trim();
                final String confirmPwd = mConfirmEdtPwd.getText().toString().trim();
                if(!UtilsUserAccountMatcher.isPassword(pwd)){
                    WinToast.show(FC_2143_ForgetPassword.this, getString(R.string.modify_pwd_input_check));
                    return ;
                }

                if (!pwd.equals(confirmPwd)) {
                    WinToast.show(FC_2143_ForgetPassword.this, getString(R.string.register_pwd_not_cosistent));
                    return;
                }

                // 验证验证码
                if(!UtilsUserAccountMatcher.isVerifyCode(vcode)){
                    WinToast.show(FC_2143_ForgetPassword.this, getString(R.string.forget_pwd_verifycode_input_check));
                    return ;
                }
                UtilsInputMethod.hideInputMethod(mContext);
                WinStatUtils.AddClickEvent(mContext, "FC-2143-Ok", WinCRMConstant.getFCDescription("FC-2143-Ok"));
                onBeginReset();
            }

        });
        mBtnRequestReset.setEnabled(true);
        mResetPwdPersonalInfoListener = new ResetPwdPersonalInfoListener();
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }
        });

        titleBarView.setTitle(this.getString(R.string.forget_pwd_btv_reset));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 开始重置密码
     */
    private void onBeginReset() {
        // The dialog is indeterminate and not cancelable, so the user waits until onEndReset
        // dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.forget_pwd_wait_reset), true, false);

        String pwd = mEdtPwd.getText().toString();
        // Only the hashed password is passed to resetPassword.
        pwd = WinProtocolBase.hashString(pwd);

        mUserMgr.resetPassword(mEdtPhone.getText().toString().trim(), mEdtVerifyCode.getText().toString(),
                pwd, mResetPwdPersonalInfoListener);
    }

    /**
     * 结束重置密码
     */
    private void onEndReset(int errCode, String msg) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // An error code of 0 means success, and any other value is treated as a failure.
            switch (errCode) {
            case 0:
                // 清除本地保存的密码与自动登录设置
                SerialMap map = new SerialMap(this, "login", "settings");
                // On success the stored password, registration password and auto-login flag are
                // removed from the "login"/"settings" map, so the old password is not reused for
                // automatic sign-in.
                map.remove("pwd");
                map.remove("reg_pwd");
                map.remove("auto_login");
                map.close();

                WinToast.show(this, getString(R.string.forget_pwd_reset_success));
                NaviEngine.doJumpBack(mContext);

                break;
            default:
                WinToast.show(this, getString(R.string.forget_pwd_reset_failed));
                break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 开始取手机验证码
     */
    private void onBeginRequestVerifyCode() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.forget_pwd_wait_verifycode), true, false);

        WinProtocolBase protocol = new WinProtocol110(this, mEdtPhone.getText().toString().trim());
        mUserMgr.acquireCounterActivateSMSCode(protocol, new ObtainEmailVCodeListener());
    }

    /**
     * 结束取手机验证码
     */
    private void onEndRequestVerifyCode(int errCode, String msg) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            switch (errCode) {
            case 0:
                WinToast.show(mContext, R.string.forget_pwd_got_verifycode);
                // 发送成功后按钮禁用，60秒后再恢复
                mBtnRequestVerifyCode.setEnabled(false);
                // The button stays disabled for 60 seconds after a successful send. Editing the
                // phone field to a valid number re-enables it sooner through the text watcher.
                SetViewEnableRunnable runnable = new SetViewEnableRunnable(this, mBtnRequestVerifyCode);
                mHandler.postDelayed(runnable, 1000 * 60);
                break;
            default:
                WinToast.show(mContext, R.string.forget_pwd_got_verifycode_failed);
                break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * After every edit to any watched field, re-checks the phone field and enables the get-code
     * button only when it holds a valid number. mIsDisabled is kept in step for
     * SetViewEnableRunnable.
     */
    private class ForgetPwdResetTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String phone = mEdtPhone.getText().toString().trim();

            if (UtilsUserAccountMatcher.isPhoneNum(phone)) {
                mBtnRequestVerifyCode.setEnabled(true);
                mIsDisabled = false;
			} else {
				mBtnRequestVerifyCode.setEnabled(false);
                mIsDisabled = true;
			}
        }
    }

    /**
     * 重置密码的回调通知
     */
    private class ResetPwdPersonalInfoListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {

            // Packs the server error code into arg1 and the message text into obj so onEndReset
            // runs on the handler's thread instead of the callback's thread.
            Message message = mForgetPwdResetHandler.obtainMessage(ACTION_RESET, response.mError, 0, msg);
            mForgetPwdResetHandler.sendMessage(message);
        }
    }

    /**
     * 获取验证码的回调通知
     */
    private class ObtainEmailVCodeListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Same hand-off as the reset listener, but tagged ACTION_GET_VCODE so the result goes
            // to onEndRequestVerifyCode.
            Message message = mForgetPwdResetHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0, msg);
            mForgetPwdResetHandler.sendMessage(message);
        }
    }

    static class ForgetPwdHanlder extends Handler{
        private WeakReference<FC_2143_ForgetPassword> mActivity;

        public ForgetPwdHanlder(FC_2143_ForgetPassword activity){
            mActivity = new WeakReference<FC_2143_ForgetPassword>(activity );
        }
        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the result is silently dropped.
            FC_2143_ForgetPassword activity = mActivity.get();
            if(activity != null){
                switch (msg.what) {
                case ACTION_GET_VCODE:
                    activity.onEndRequestVerifyCode(msg.arg1, (String)msg.obj);
                    break;
                case ACTION_RESET:
                    activity.onEndReset(msg.arg1, (String)msg.obj);
                    break;
                }
            }
        }

    }

    /**
     * Posted 60 seconds after a successful code send. It holds both the activity and the button
     * weakly and does nothing if either is gone.
     */
    static class SetViewEnableRunnable implements Runnable{
        private WeakReference<View> mview;
        private WeakReference<FC_2143_ForgetPassword> mRef;
        public SetViewEnableRunnable(FC_2143_ForgetPassword ref, View v){
            mRef = new WeakReference<FC_2143_ForgetPassword>(ref);
            mview = new WeakReference<View>(v);
        }

        @Override
        public void run() {
            FC_2143_ForgetPassword activity = mRef.get();
            View view = mview.get();
            // Re-enables the button only if the phone number is still valid at that moment.
            // Otherwise the button stays disabled until the text watcher enables it.
            if(view != null && activity != null && !activity.mIsDisabled){
                view.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before the window is torn down avoids a leaked-window error when
        // the activity is destroyed mid-request.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cancelling the timer stops further countdown ticks from being posted after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Removes the pending 60-second re-enable runnable so it never fires against a destroyed
        // activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
