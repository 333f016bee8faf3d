/*
 * Runs the forgot-password screen, where the user enters a phone number, asks for a verification
 * code and submits a new password. Text watchers on the phone field turn the code and confirm
 * buttons on or off. A click goes either to onBeginRequestVerifyCode or to doReset, and that path
 * ends in onBeginReset. Results from the user manager come back through the two listeners as
 * messages to ForgetPwdHanlder, which calls onEndRequestVerifyCode or onEndReset. After a
 * successful code request, PostBtnCodeTimerRunnable counts down once a second on mHandler, using
 * the shared mTimer and the static isCountdown.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.Project;
import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.protocol.p1xx.WinProtocol149;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsMultipleClick;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2142_ForgetPassword extends BaseWinstatActivity implements View.OnClickListener{

    private static final String TAG = FC_2142_ForgetPassword.class.getSimpleName();

    private EditText mEdtPhone;
    private EditText mEdtVerifyCode;
    private EditText mEdtPwd;
    private EditText mEdtPwd2;
    private Button mBtnRequestVerifyCode;
    private Button mBtnVoiceCode;
    private Button mBtnRequestReset;
    private Activity mContext;
    /**
     * Seconds left in the resend countdown. Each timer tick lowers it by one, and it is set back
     * to GET_VCODE_COOLING when it reaches zero.
     */
    private int mTimer = 60;
    private static final int GET_VCODE_COOLING = 60;
    /**
     * Static, so every instance of this activity shares it. It is true while the SMS button shows
     * a countdown, which stops the phone watcher from turning the code buttons back on early. Only
     * the SMS path sets it to true.
     */
    private static boolean isCountdown = false;
    /**
     * Values for Message.what that tell ForgetPwdHanlder which result a message carries.
     */
    private static final int ACTION_GET_VCODE = 1;
    private static final int ACTION_RESET = 2;
    private Handler mHandler;
    /**
     * Created in onCreate with the no-argument Handler constructor, so its messages are handled on
     * the thread that ran onCreate.
     */
    private Handler mForgetPwdResetHandler;
    protected ForgetPwdResetTextWatcher mForgetPwdResetTextWatcher = new ForgetPwdResetTextWatcher();
    private IWinUserManager mUserMgr;
    private ResetPwdPersonalInfoListener mResetPwdPersonalInfoListener;
    private ObtainEmailVCodeListener mVcodeListener;

    private String mFcCode;
    private String mPfcCode;
    private LinearLayout mLlVoiceCode;
    private TextView mTvVoiceCode;
    private LinearLayout mLlVoiceCodeModule;
    private TextView mTvVoiceCodePrompt;
    //语音验证码是否可用布尔值
    private boolean mIsDisabled = true;
    /**
     * Code-type strings passed to getSmsCode in retail builds. mVcode keeps the last one used, and
     * setBtnCodeTimerText reads it to decide which button shows the countdown.
     */
    private String mSmsverificationCode = "1";
    private String mVoiceVerIficationCode = "2";
    private String mVcode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_mmbr_forget_pwd_layout);
        // Runs only the countdown runnables, and onDestroy clears it.
        mHandler = new Handler(Looper.myLooper());
        mContext = this;
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        mForgetPwdResetHandler = new ForgetPwdHanlder(this);
        initTitleBar();
        initViews();
        // Clears the static flag left by an earlier instance, so the buttons on this screen are
        // not held locked.
        isCountdown = false;
        mFcCode = "FC_2142";
        Intent intent = getIntent();
        if (intent != null)
        {
            mPfcCode = intent.getStringExtra("pfc");
            // initViews has already attached both watchers, so setting a prefilled phone here runs
            // them and enables the buttons before the field is locked.
            String phone = getIntent().getStringExtra("mobilePhone");
            if(!TextUtils.isEmpty(phone)) {
                mEdtPhone.setText(phone);
                mEdtPhone.setEnabled(false);
            }
        }
        setPageInfo(mFcCode, null, mPfcCode);
        setPageDesp(getString(R.string.forget_pwd_btv_reset));
        mResetPwdPersonalInfoListener = new ResetPwdPersonalInfoListener();
        mVcodeListener = new ObtainEmailVCodeListener();
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }
        });
        titleBarView.setTitle(getString(R.string.forget_pwd_btv_reset));
    }

    private void initViews(){
        mEdtPhone = (EditText) findViewById(R.id.forget_pwd_edv_phone);
        mEdtPhone.addTextChangedListener(mForgetPwdResetTextWatcher);
        mEdtVerifyCode = (EditText)findViewById(R.id.forget_pwd_edv_vcode);
        // Retail builds limit the code field to 4 characters.
        if (Project.isRetail()) {
            mEdtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }

        mEdtPwd = (EditText)findViewById(R.id.forget_pwd_edv_pwd);
        mEdtPwd2 = (EditText)findViewById(R.id.forget_pwd_edv_pwd_again);
        mBtnRequestVerifyCode = (Button) findViewById(R.id.forget_pwd_btn_get_vcode);
        mBtnRequestVerifyCode.setOnClickListener(this);
        // All three action buttons start disabled, and only the phone-field watchers turn them on.
        mBtnRequestVerifyCode.setEnabled(false);
        mBtnRequestReset = (Button) findViewById(R.id.forget_pwd_btn_confirm);
        mBtnRequestReset.setOnClickListener(this);
        mBtnRequestReset.setEnabled(false);
        mLlVoiceCodeModule = findViewById(R.id.ll_voice_code);
        mTvVoiceCode = findViewById(R.id.tv_forgetpwd_voice_verification_code);
        // The string resource is read as HTML markup, so the link text can carry formatting.
        mTvVoiceCode.setText(Html.fromHtml(getString(R.string.retail_voice_verification_code)));
        mTvVoiceCode.setOnClickListener(this);
        mLlVoiceCode = findViewById(R.id.ll_forgetpwd_voice_verification_code);
        mBtnVoiceCode = findViewById(R.id.btn_forgetpwd_voice_verification);
        mBtnVoiceCode.setOnClickListener(this);
        mBtnVoiceCode.setEnabled(false);
        mTvVoiceCodePrompt = findViewById(R.id.tv_forgetpwd_voice_verification_code_prompt);
        if (Project.isRetail()){
            mLlVoiceCodeModule.setVisibility(View.VISIBLE);
        }

        // Enables the confirm button whenever the trimmed phone is not empty. Full validation
        // waits until doReset.
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = mEdtPhone.getText().toString().trim();
                if(!TextUtils.isEmpty(phone)) {
                    mBtnRequestReset.setEnabled(true);
                    mBtnRequestReset.setBackgroundResource(R.drawable.wincrm_bg_border_solid);
                }else {
                    mBtnRequestReset.setEnabled(false);
                    mBtnRequestReset.setBackgroundResource(R.drawable.wincrm_bg_border_no_login_solid);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_btn_get_vcode: {
                WinStatUtils.AddClickEvent(mContext, "COMMON_GET_CODE_CLICK", getString(R.string.COMMON_GET_CODE_CLICK));
                UtilsInputMethod.hideInputMethod(mContext);
                WinStatUtils.AddClickEvent(mContext, "FC-2142-GetVerifyCode", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
                // Both branches record the SMS type in mVcode so the countdown appears on the SMS
                // button. The empty argument in the non-retail branch has no effect, because
                // onBeginRequestVerifyCode only uses vcode in retail builds.
                if (Project.isRetail()) {
                    mVcode = mSmsverificationCode;
                    onBeginRequestVerifyCode(mVcode);
                } else {
                    mVcode = mSmsverificationCode;
                    onBeginRequestVerifyCode("");
                }
            }
            break;
            case R.id.forget_pwd_btn_confirm: {
                WinStatUtils.AddClickEvent(this, "FC_LOGIN_FORGET_PASSWORD_CONFIRM", getString(R.string.fc_login_forget_password_confirm));
                // Ignores a second tap that comes too soon after the first, so one tap cannot send
                // two reset requests.
                if(!UtilsMultipleClick.isFastDoubleClick()) {
                    doReset();
                }
            }
            break;
            case R.id.tv_forgetpwd_voice_verification_code:
                // While the phone is not valid, tapping the voice-code link only shows a toast.
                // Otherwise it reveals the voice panel with a masked number.
                if (mIsDisabled) {
                    WinToast.show(mActivity, R.string.voice_verification_code_not_phone_num);
                } else {
                    mLlVoiceCode.setVisibility(View.VISIBLE);
                    // Hides the middle four of eleven digits. For example, "12345678901" becomes
                    // "123****8901". Text that does not match the pattern is left unchanged.
                    String phoneNum = mEdtPhone.getText().toString().trim().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    String tip = getString(R.string.retail_voice_verification_tip_1) + phoneNum + getString(R.string.retail_voice_verification_tip_2);
                    mTvVoiceCodePrompt.setText(tip);
                }
                break;
            case R.id.btn_forgetpwd_voice_verification:
                WinStatUtils.AddClickEvent(mContext, "COMMON_GET_CODE_CLICK", getString(R.string.COMMON_GET_CODE_CLICK));
                UtilsInputMethod.hideInputMethod(mContext);
                WinStatUtils.AddClickEvent(mContext, "FC-2142-GetVerifyCode", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
                //语音验证码
                mVcode = mVoiceVerIficationCode;
                onBeginRequestVerifyCode(mVcode);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the input in a fixed order. The first check that fails shows its toast and returns,
     * so the user sees one message at a time. The password checks compare the trimmed texts, and
     * the verification code is checked last.
     */
    private void doReset(){
        final String phone = mEdtPhone.getText().toString().trim();
        if((phone == null) || (phone.length() == 0)){
            WinToast.show(this, R.string.register_input_mobilenum);
            return;
        }else if(!UtilsUserAccountMatcher.isPhoneNum(phone)){
            WinToast.show(this, R.string.active_not_valid_phone_number);
            return;
        }

        final String sVcode = mEdtVerifyCode.getText().toString().trim();
        final String pwd = mEdtPwd.getText().toString().trim();
        final String pwd2 = mEdtPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            WinToast.show(this, R.string.modify_pwd_check_empty);
            return;
        } else if (TextUtils.isEmpty(pwd2)) {
            WinToast.show(this, R.string.forget_pwd_new_pwd_again);
            return;
        } else if (!pwd.equals(pwd2)){
            WinToast.show(this, R.string.active_password_not_consistent );
            return;
        } else if (phone.equals(pwd)){
            WinToast.show(this, R.string.active_password_same_to_user );
            return;
        } else if (!UtilsUserAccountMatcher.is_7_20CharAdNum(pwd)) {
            WinToast.show(this, R.string.modify_pwd_input_check_numadchar);
            return;
        } else if (UtilsUserAccountMatcher.isChinese(pwd)) {
            WinToast.show(this, R.string.modify_pwd_not_contain_chinese);
            return;
        } else if (UtilsUserAccountMatcher.isContinuous4Char(pwd)) {
            WinToast.show(this, R.string.modify_pwd_is4char_continuous);
            return;
        } else if (UtilsUserAccountMatcher.is3SameChar(pwd)) {
            WinToast.show(this, R.string.modify_pwd_3same_char);
            return;
        } else if( !UtilsUserAccountMatcher.isVerifyCode(sVcode)){
            WinToast.show(this, R.string.forget_pwd_verifycode_input_check);
            return;
        }
        UtilsInputMethod.hideInputMethod(mContext);
        WinStatUtils.AddClickEvent(mContext, "FC-2142-Ok", WinCRMConstant.getFCDescription("FC-2142-Ok"));
        // For these three build variants, a WinProtocol149 request with the phone and the plain
        // password is sent first. The reset runs only if it returns mError 0; any other value
        // shows the error text in a dialog. Both outcomes are posted to the UI handler so the
        // screen work happens on the main thread.
        if (Project.isWinretaildealer() || Project.isWinretailsaler() || Project.isWinretailsr()) {
            WinProtocol149 w149 = new WinProtocol149(mContext, phone, pwd);
            w149.setCallback(new WinProtocolBase.onResultCallback() {
                @Override
                public void onProtocolResult(int type, final Response response, String message) {
                    if (response.mError == 0) {
                        UtilsThread.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onBeginReset();
                            }
                        });
                    } else {
                        UtilsThread.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                wdp.msgTxt = ErrorInfoConstants.getErrMsg(response.mError);
                                WinDialogHelper.showMessageDialog(mActivity, wdp);
                            }
                        });
                    }
                }
            });
            w149.sendRequest(true);
        } else {
            onBeginReset();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog and sends the phone, the code and the hashed password to the user
     * manager. The result comes back through ResetPwdPersonalInfoListener and the handler to
     * onEndReset.
     */
    private void onBeginReset(){
        showProgressDialog(R.string.forget_pwd_wait_reset);
        // Reads the password field again at this point, without trimming, and hashes it with
        // WinProtocolBase.hashString before sending.
        String pwd = mEdtPwd.getText().toString();
        pwd = WinProtocolBase.hashString(pwd);
        mUserMgr.resetPassword(mEdtPhone.getText().toString().trim(), mEdtVerifyCode.getText().toString(), pwd, mResetPwdPersonalInfoListener);
    }

    /**
     * Always hides the progress dialog first. On code 0 it removes the saved pwd, reg_pwd and
     * auto_login entries, confirms with a toast and goes back. Every other code shows the
     * ErrorInfoConstants message. Any exception is logged instead of thrown.
     */
    private void onEndReset(int errCode, String msg){
        try {
            hideProgressDialog();
            switch (errCode) {
                case 0: {
                    // Opens the SerialMap store with the "login" and "settings" names. It is
                    // closed right after the three removals.
                    SerialMap map = new SerialMap(this, "login", "settings");
                    map.remove("pwd");
                    map.remove("reg_pwd");
                    map.remove("auto_login");
                    map.close();
                    WinToast.show(this, R.string.forget_pwd_reset_success);
                    NaviEngine.doJumpBack(mContext);
                }
                break;
                case 115002: {
                    WinToast.show(this, ErrorInfoConstants.getErrMsg(errCode));
                }
                break;
                case 115252: {
                    WinToast.show(this, ErrorInfoConstants.getErrMsg(errCode));
                }
                break;
                case 115250: {
                    WinToast.show(this, ErrorInfoConstants.getErrMsg(errCode));
                }
                break;
                case 115800: {
                    WinToast.show(this, ErrorInfoConstants.getErrMsg(errCode));
                }
                break;
                default:
                    WinToast.show(this, ErrorInfoConstants.getErrMsg(errCode));
                    break;
            }

        }
        catch (Exception ex){
            WinLog.e(ex);
        }
    }

    /**
     * Retail builds call getSmsCode with the phone, the number 2 and the code type. Other builds
     * wrap the phone in a WinProtocol110 and call acquireCounterActivateSMSCode. Both report to
     * mVcodeListener.
     */
    private void onBeginRequestVerifyCode(String vcode){
        showProgressDialog(R.string.forget_pwd_wait_verifycode);
        String phone = mEdtPhone.getText().toString().trim();
        if (Project.isRetail()) {
            mUserMgr.getSmsCode(phone, 2, mVcodeListener, vcode);
        } else {
            WinProtocolBase protocol = new WinProtocol110(this, phone);
            mUserMgr.acquireCounterActivateSMSCode(protocol, mVcodeListener);
        }
    }

    /**
     * Writes the remaining seconds on whichever button matches mVcode. If mVcode is neither type,
     * nothing changes.
     */
    private void setBtnCodeTimerText() {
        // 点击获取验证码后按钮文字变化
        if(mSmsverificationCode.equals(mVcode)) {
            if (Project.isWinretailsaler() || Project.isWinretaildealer() || Project.isWinretailsr()) {
                mBtnRequestVerifyCode.setText(getString(R.string.user_get_checkcode) + "(" + mTimer + ")");
            } else {
                mBtnRequestVerifyCode.setText(getString(R.string.get_register_code) + "(" + mTimer + ")");
            }
            isCountdown = true;
        }else if (mVoiceVerIficationCode.equals(mVcode)){
            mBtnVoiceCode.setText(getString(R.string.retail_voice_verification) + "(" + mTimer + ")");
            return;
        }
    }

    /**
     * Schedules one tick a second later. Each tick that still has time left schedules the next
     * one.
     */
    private void postBtnCodeTimer() {
        mHandler.postDelayed(new PostBtnCodeTimerRunnable(this), 1000);
    }

    /**
     * On success, disables both code buttons and starts the countdown. The first text appears
     * after the first tick, so with mTimer at 60 the button shows "(59)". A nonzero code with an
     * empty mapped message shows no toast.
     */
    private void onEndRequestVerifyCode(int errCode, String msg) {
        try {
            hideProgressDialog();
            if (errCode == 0) {
                if (Project.isRetail()) {
                    WinToast.show(this, R.string.pwd_got_verifycode);
                } else {
                    WinToast.show(this, R.string.forget_pwd_got_verifycode);
                }
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceCode.setEnabled(false);
                postBtnCodeTimer();
            } else {
                String msgCont = ErrorInfoConstants.getErrMsg(errCode);
                if( !TextUtils.isEmpty(msgCont)){
                    WinToast.show(this, msgCont);
                }
            }
        }
        catch (Exception ex){
            WinLog.e(ex);
        }
    }



    @Override
    public void onDestroy() {
        // Removes any pending timer ticks, so none run after the activity is destroyed.
        if (null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Passes the reset result to the handler, with mError as arg1 and the message text as obj.
     * This lets onEndReset run on the handler's thread, whatever thread called this listener.
     */
    private class ResetPwdPersonalInfoListener implements IRequestListener
    {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            Message message = mForgetPwdResetHandler.obtainMessage(ACTION_RESET, response.mError, 0, msg);
            mForgetPwdResetHandler.sendMessage(message);
        }
    }

    /**
     * Same handoff as the reset listener, but tagged ACTION_GET_VCODE so the handler calls
     * onEndRequestVerifyCode.
     */
    private class ObtainEmailVCodeListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            Message message = mForgetPwdResetHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0, msg);
            mForgetPwdResetHandler.sendMessage(message);
        }
    }

    /**
     * Enables the SMS and voice buttons when the trimmed phone is valid and no SMS countdown is
     * running. When the phone is not valid, it disables both buttons and marks voice as
     * unavailable.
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
                if (!isCountdown) {
                    mBtnRequestVerifyCode.setEnabled(true);
                    mBtnVoiceCode.setEnabled(true);
                }
                mIsDisabled = false;
            } else {
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceCode.setEnabled(false);
                mIsDisabled = true;
            }
        }
    }


    /**
     * Static, and holds the activity only through a WeakReference, so a queued message does not
     * keep the activity alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    static class ForgetPwdHanlder extends Handler {

        private WeakReference<FC_2142_ForgetPassword> mActivity;

        public ForgetPwdHanlder(FC_2142_ForgetPassword activity) {
            mActivity = new WeakReference<FC_2142_ForgetPassword>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_2142_ForgetPassword activity = mActivity.get();
            if (null != activity) {
                switch (msg.what) {
                    case ACTION_GET_VCODE:
                        activity.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                        break;
                    case ACTION_RESET:
                        activity.onEndReset(msg.arg1, (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * One countdown tick. It holds the activity weakly, for the same reason as the handler.
     */
    static class PostBtnCodeTimerRunnable implements Runnable {
        private WeakReference<FC_2142_ForgetPassword> mRef;

        public PostBtnCodeTimerRunnable(FC_2142_ForgetPassword ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void run() {
            FC_2142_ForgetPassword activity = mRef.get();
            if (null != activity) {
                // Worked example: when mTimer is 2, this tick lowers it to 1, schedules another
                // tick and shows "(1)". The next tick lowers it to 0 and takes the else branch. So
                // the buttons come back on 60 ticks after the first one was posted.
                activity.mTimer--;
                if (activity.mTimer > 0) {
                    activity.postBtnCodeTimer();
                    activity.setBtnCodeTimerText();
                } else {
                    // Resets the counter for the next request and enables both buttons again, even
                    // when the phone field now holds an invalid number.
                    activity.mTimer = GET_VCODE_COOLING;
                    activity.mBtnRequestVerifyCode.setEnabled(true);
                    activity.mBtnVoiceCode.setEnabled(true);
                    // In these variants both button labels are restored. Other builds restore only
                    // the SMS button's label.
                    if (Project.isWinretailsaler() || Project.isWinretaildealer() || Project.isWinretailsr()) {
                        activity.mBtnRequestVerifyCode.setText(activity.getString(R.string.user_get_checkcode));
                        activity.mBtnVoiceCode.setText(activity.getString(R.string.retail_voice_verification));
                    } else {
                        activity.mBtnRequestVerifyCode.setText(activity.getString(R.string.get_register_code));
                    }
                    // Lets the phone watcher manage the code buttons again.
                    isCountdown = false;
                }
            }
        }
    }
}
