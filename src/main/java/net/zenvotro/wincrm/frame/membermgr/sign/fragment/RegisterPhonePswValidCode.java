/*
 * A phone-number registration screen: it collects phone, password, confirmation, SMS code and an
 * optional award code, and sends them to the user manager. Asking for a code starts a timer whose
 * ticks are passed through a Handler to relabel the code button as a countdown, while the SMS
 * request runs at the same time. The timer thread and the handler share the count field, and the
 * timer is stopped either when the count reaches zero or in onDestroy. Registering checks the
 * inputs in a fixed order, hashes the password, shows a progress dialog and, on success, returns
 * RESULT_OK and navigates back.
 */
package net.zenvotro.wincrm.frame.membermgr.sign.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

public class RegisterPhonePswValidCode extends Fragment {

    private String TAG = FC_2132_Register_Fragment.class.getSimpleName();

    private Button mBtnRegister;

    private EditText mRegisterPassword;

    private EditText mConfirmPassword;

    private CheckBox mAgreeRegist;

    private EditText mEtPhoneNum;

    private EditText mValidCode;

    private EditText mEtAwardNum;

    private ProgressDialog mRegProgressDialog;

    /**
     * Created anew on each valid code request; cancelled by the handler when the countdown hits
     * zero and again in onDestroy.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Taken from getActivity in onCreate, which runs before onCreateView, so every listener below
     * can use it.
     */
    private Activity mContext;

    /**
     * Seconds left on the countdown: set to 30 on each code request and decremented on the timer
     * thread right after each tick is posted, so the posted values run 30, 29, …, 0.
     */
    private int count;

    // Handler来更新text
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick message carries the count at posting time. A value above zero relabels the
            // button as "regain(n)" and blocks clicks. For example, the 31st tick, about 30
            // seconds after the click, carries 0, which cancels the timer and restores the
            // original label and clickability.
            switch (msg.what) {
                case GET_VALID_CODE:
                    int mCount = (Integer) msg.obj;
                    if (mCount > 0) {
                        mGatValidCode.setText(mContext.getString(R.string.register_mobile_vcode_regain) + "(" + mCount + ")");
                        mGatValidCode.setClickable(false);
                    } else {
                        timer.cancel();
                        mGatValidCode.setText(mContext.getString(R.string.user_get_checkcode));
                        mGatValidCode.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Button mGatValidCode;

    /**
     * Turns the register button on only when phone, password, confirmation and SMS code are all
     * non-empty.
     */
    private RegisterTextWatcher textWatcher = new RegisterTextWatcher();

    /**
     * The what-code that the handler switches on for countdown ticks.
     */
    protected static final int GET_VALID_CODE = 100;

    private TextView mAgreeTv;

    /**
     * Stops the timer so no further ticks are queued to the handler after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.wincrm_acvt_mmbr_fc_2132_registerwithvalidcodefragment, container, false);

        mBtnRegister = (Button) v.findViewById(R.id.registerbtn);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is recorded for statistics and the keyboard is hidden before any
                // validation runs, so both happen even when validation fails.
                WinStatUtils.AddClickEvent(mContext, "FC-2139-Registe",
                        WinCRMConstant.getFCDescription("FC-2139-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);
                tryRegist();
            }

        });

        mEtPhoneNum = (EditText) v.findViewById(R.id.phonenum);
        mRegisterPassword = (EditText) v.findViewById(R.id.pwd);
        mConfirmPassword = (EditText) v.findViewById(R.id.confirm_pwd);
        mValidCode = (EditText) v.findViewById(R.id.validcode);
        mGatValidCode = (Button) v.findViewById(R.id.getvalidcode);
        mEtAwardNum = (EditText) v.findViewById(R.id.awardcode);
        mAgreeTv = (TextView) v.findViewById(R.id.user_regiseter_agree_url);
        // Html.fromHtml renders the agreement text underlined so it reads as a link; tapping it
        // opens the agreement URL in a web content activity.
        mAgreeTv.setText(Html.fromHtml("<u>" + getString(R.string.register_userinfos_agreement) + "</u>"));
        mAgreeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = mContext.getString(R.string.register_userinfos_agreement_url);
                WinCordovaHelper.startWebContentActivity(mContext, url, getString(R.string.register_userinfos_agreement));
            }
        });

        mAgreeRegist = (CheckBox) v.findViewById(R.id.agree_regist_protocol);
        // The agreement box starts checked; tryRegist still refuses to proceed if the user
        // unchecks it.
        mAgreeRegist.setChecked(true);

        mGatValidCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The count is reset before the phone check, so a rejected number still resets it
                // but starts no timer and sends no request.
                count = 30;
                String phone = mEtPhoneNum.getText().toString().trim();
                if (UtilsUserAccountMatcher.isPhoneNum(phone)) {
                    timer = new Timer();
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            msg.obj = count;
                            msg.what = GET_VALID_CODE;
                            mHandler.sendMessage(msg);
                            count--;
                        }
                    };
                    // A zero delay makes the first tick (30) show at once; after that there is one
                    // tick per 1000 ms.
                    timer.schedule(timerTask, 0, 1000);

                    WinProtocolBase protocol = new WinProtocol110(mContext, mEtPhoneNum.getText().toString().trim());
                    WinUserManagerHelper.getUserManager(mContext).acquireCounterActivateSMSCode(protocol, new IRequestListener() {

                        @Override
                        public void onUserRequestResult(Response response, String msg, Object result) {
                            // mError 0 means the SMS was sent. Any other value shows a single
                            // generic failure dialog, without the server message.
                            if(response.mError == 0){
                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                wdp.msgTxt = mContext.getString(R.string.register_mobile_getvcode_sucess);
                                WinDialogHelper.showMessageDialog(mContext, wdp);
                            } else {
                                WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                                wdp.msgTxt = mContext.getString(R.string.register_mobile_getvcode_fail);
                                WinDialogHelper.showMessageDialog(mContext, wdp);
                            }

                        }

                    });
                } else {
                    WinToast.show(mContext, R.string.register_mobile_num_err);
                }

            }
        });

        return v;

    }



    /**
     * The checks run in order (phone format, password empty, password rule, confirmation match,
     * SMS code empty, agreement checked), and each failure shows a toast and returns, so only the
     * first failing rule is reported. For example, an empty password together with a wrong
     * confirmation shows only the empty-password toast. The award code is passed along without any
     * check.
     */
    private void tryRegist() {
        String phone = mEtPhoneNum.getText().toString().trim();
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(mContext, mContext.getString(R.string.register_mobile_num_err));
            return;
        }

        String pwd = mRegisterPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_null));
            return;
        }

        if (!UtilsUserAccountMatcher.isPassword(pwd)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_least_len));
            return;
        }

        String confirmPwd = mConfirmPassword.getText().toString().trim();
        if (!pwd.equals(confirmPwd)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_not_cosistent));
            return;
        }

        String smscode = mValidCode.getText().toString().trim();
        if (TextUtils.isEmpty(smscode)) {
            WinToast.show(mContext, mContext.getString(R.string.smscode_err));
            return;
        }

        String poicode = mEtAwardNum.getText().toString().trim();

        if (!mAgreeRegist.isChecked()) {
            WinToast.show(mContext, mContext.getString(R.string.agree_protocol));
            return ;
        }

        // Indeterminate and not cancelable by the user; it is dismissed only at the start of the
        // register callback.
        mRegProgressDialog = ProgressDialog.show(mContext, getResources().getText(R.string.login_pd_title),
                getResources().getText(R.string.reg_pd_message), true, false);

        if (pwd != null) {
            // Only the hash of the trimmed password is passed to register, never the typed text.
            pwd = WinProtocolBase.hashString(pwd);
        }

        WinUserManagerHelper.getUserManager(mContext).register(phone, null, pwd, smscode, "", "", "", poicode, new IRequestListener() {

            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                try {
                    // The dialog is dismissed before the result is examined, so it closes whatever
                    // the outcome.
                    if (null != mRegProgressDialog && mRegProgressDialog.isShowing()) {
                        mRegProgressDialog.cancel();
                    }

                    // 注册成功 直接跳转页面
                    switch (response.mError) {
                        // On success the activity result is set to OK. If the launching intent
                        // carries the "login finished" flag, a local broadcast with that action is
                        // sent, and NaviEngine.doJumpBack then leaves the screen.
                        case 0: {
                            mContext.setResult(Activity.RESULT_OK);
                            // 登录成功后，第一个页面发送广播用于结束第一个登录页面
                            if (mContext.getIntent().getBooleanExtra(
                                    "login finished", false)) {
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                        new Intent("login finished"));

                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            NaviEngine.doJumpBack(mContext);
                            if (mContext.getIntent().getBooleanExtra(
                                    "login finished", false)) {
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                        new Intent("login finished"));

                            }
                            break;
                        }
                        // These known error codes show a message looked up from
                        // ErrorInfoConstants; any other non-zero code falls to the default branch,
                        // which shows the message text from the server callback.
                        case 10303:
                        case 103213:{
                            WinToast.show(mContext, ErrorInfoConstants
                                    .getErrMsg(response.mError));
                            break;
                        }
                        case 103234 :
                        case 103235: {
                            WinToast.show(mContext, ErrorInfoConstants
                                    .getErrMsg(response.mError));
                            break;
                        }
                        default: {
                            WinToast.show(mContext, msg);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the result handling is logged and swallowed, so the
                    // callback never throws back into the user manager.
                    WinLog.e(e);
                }

            }
        });

    }

    /**
     * Builds a system-style failure dialog on the main thread from the application context. The
     * message view is set only when content is non-empty, otherwise it keeps the layout's own
     * text, and the title is always the register-failed string.
     */
    private void showregisterFailedDig(final String content) {

        UtilsThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                View mView = LayoutInflater.from(WinCRMApp.getApplication()).inflate(R.layout.wincrm_dlg_ejoy365s_system_layout, null);
                Button button = (Button)mView.findViewById(R.id.bt_commit);
                if(!TextUtils.isEmpty(content)){
                    TextView tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
                    tv_msg.setText(content);
                }
                TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
                tv_title.setText(mContext.getString(R.string.register_failed_msg));
                // The application context and the commit button are handed to the helper, which
                // shows the inflated view as a system dialog.
                WinDialogHelper.showSystemDialog(WinCRMApp.getApplication(), mView, button);

            }
        });
    }

    /**
     * Enables the button first and then disables it on the first empty field among the four
     * checked. For example, with a phone entered but no password, the button ends up disabled. The
     * award code and the agreement checkbox play no part here.
     */
    private class RegisterTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = mEtPhoneNum.getText().toString();
            String password = mRegisterPassword.getText().toString();
            String password2 = mConfirmPassword.getText().toString();
            String validcaode = mValidCode.getText().toString();
            mBtnRegister.setEnabled(true);
            if (TextUtils.isEmpty(phoneNum)) {
                mBtnRegister.setEnabled(false);
            } else if (TextUtils.isEmpty(password)) {
                mBtnRegister.setEnabled(false);
            } else if (TextUtils.isEmpty(password2)) {
                mBtnRegister.setEnabled(false);
            } else if (TextUtils.isEmpty(validcaode)) {
                mBtnRegister.setEnabled(false);
            }
        }

        /**
         * Required by TextWatcher; all the state is evaluated in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

}
