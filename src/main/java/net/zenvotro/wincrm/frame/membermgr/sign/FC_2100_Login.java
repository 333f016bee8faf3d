/*
 * Runs the login screen. It accepts an account that is a phone number or an email plus a password,
 * and sends the trimmed account and a trimmed, hashed password through the user manager. When
 * NaviHelper has no login URL, a click first fetches navi data from the NAVI_ADDRESS property,
 * saves it, and then logs in with the current field text. The user manager and the parser report
 * through listeners that post messages to a Handler created in onCreate. That Handler holds the
 * activity weakly and calls onEndLogin or onEndNavi. A successful login, or a registration screen
 * returning RESULT_OK, sets RESULT_OK and jumps back, while failures are shown in dialogs.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2100_Login extends WinStatBaseActivity {

    public static final String TAG = FC_2100_Login.class.getSimpleName();

    /**
     * Passed when the registration screen is started for a result. onActivityResult matches on it
     * to close this screen once registration succeeds.
     */
    private static final int REQUEST_REGIEST = 10;

    public static final String ANONYMOUS_USERNAME = "anonymous";

    /**
     * These are msg.what values for the handler. The ACTION_NAVI_OK and ACTION_NAVI_FAILED values
     * below travel in arg1 instead, so the repeated value 1 never clashes.
     */
    private static final int ACTION_LOGIN = 1;
    private static final int ACTION_NAVI = 2;

    private static final int ACTION_NAVI_OK = 0;
    private static final int ACTION_NAVI_FAILED = 1;

    private Activity mContext;

    private Intent mIntent;
    private IWinUserManager mUserMgr;

    private LoginStateListener mListener;

    /**
     * Every callback of this watcher is empty. Typing checks nothing, and input is only checked
     * when the login button is clicked.
     */
    protected LoginTextWatcher loginTextWatcher = new LoginTextWatcher();

    /**
     * A new dialog is created for each login attempt in onBeginLogin and cancelled in onEndLogin
     * when the result arrives.
     */
    ProgressDialog mLoginprogressDialog;

    /**
     * mPFcCode comes from the starting intent's "pfc" extra. mFcCode is this page's own code and
     * is passed on as "pfc" to the screens opened from here.
     */
    private String mPFcCode;
    private String mFcCode;

    private EditText mEtEmailOrPhoneNum;

    private EditText mEtPassword;
    private Button mBtnLogin;

    private NaviHelper mNaviHelper;
    private ParserManager mNaviParserManager;

    /**
     * One request code is used to register the parser listener, to issue getInfo and to remove the
     * listener in onDestroy. All three must use the same value or navi results go astray.
     */
    private int mNaviReqCode;

    private NaviParserListener mNaviParserListener;
    private Handler mNaviLoginHandler;

    private AlertDialog mFailedDialog;
    private ProgressDialog mNaviDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_fc_2100_layout);

        mContext = this;
        mListener = new LoginStateListener();

        mNaviHelper = NaviHelper.getInstance(FC_2100_Login.this);
        mNaviParserManager = ParserManager.getInstance(FC_2100_Login.this);
        mNaviReqCode = ParserManager.getReqCode();
        mNaviParserListener = new NaviParserListener();
        // Created during onCreate, so the handler is bound to the thread running onCreate.
        // Listener results posted to it run there, where the dialogs and views are touched.
        mNaviLoginHandler = new NaviLoginHandler(this);

        // Registered here, before any click can call getInfo, so the navi result always finds a
        // listener.
        mNaviParserManager.addListener(mNaviReqCode, mNaviParserListener);

        mUserMgr = WinUserManagerHelper.getUserManager(mContext);

        mFcCode = "FC_2132";

        Intent intent = getIntent();
        if (null != intent) {
            mPFcCode = intent.getStringExtra("pfc");
        }
        // mPFcCode stays null when there is no intent or no "pfc" extra.
        setPageInfo(mFcCode, null, mPFcCode);

        setPageDesp(getString(R.string.login_label));

        initTitleBar();

        TextView tv = (TextView)findViewById(R.id.login_tv_forget_password);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FC_2100_Login.this.mContext, FC_2142_ForgetPassword.class);
                intent.putExtra("pfc",mFcCode);
                NaviEngine.doJumpForward(FC_2100_Login.this.mContext, intent);
            }
        });

        TextView tvReg = (TextView) findViewById(R.id.login_tv_register_note);
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of "0" opens FC_2112_Registration and "1" opens FC_2113_Registration.
                // Any other value falls through to FC_2115_Registration.
                final String REGISTRATION_MEMBER = UtilsConfigProperties.getRegistrationMember();
                if(REGISTRATION_MEMBER.equals("0")){
                    mIntent = new Intent(FC_2100_Login.this.mContext, FC_2112_Registration.class);
                }else if(REGISTRATION_MEMBER.equals("1")){
                    mIntent = new Intent(FC_2100_Login.this.mContext, FC_2113_Registration.class);
                }else{
                    mIntent = new Intent(FC_2100_Login.this.mContext, FC_2115_Registration.class);
                }
                mIntent.putExtra("pfc", mFcCode);
                // Starting the screen for a result with REQUEST_REGIEST lets onActivityResult
                // close this screen after a successful registration.
                NaviEngine.doJumpForwardWithResult(FC_2100_Login.this.mContext, mIntent, REQUEST_REGIEST);
            }
        });

        mBtnLogin = (Button) findViewById(R.id.login_btv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null URL sends the click to doActionNavi. onEndNavi later calls onBeginLogin
                // directly with the raw field text, without the checks in the else branch below.
                String url = mNaviHelper.getLoginUrl();
                if (url == null) {
                    doActionNavi();
                } else {
                    String user = mEtEmailOrPhoneNum.getText().toString();
                    String pwd = mEtPassword.getText().toString();
                    // The account passes if it matches a phone number or, failing that, an email.
                    // isPhoneVaild is reused to hold the email result.
                    boolean isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(user);
                    if (false == isPhoneVaild) {
                        isPhoneVaild = UtilsUserAccountMatcher.iSEmail(user);
                    }
                    if (false == isPhoneVaild) {
                        showLoginHintMessage(
                                FC_2100_Login.this.getString(
                                        R.string.login_invalid_userinfo));
                    } else {
                        // A bad account and a bad password both show the same
                        // login_invalid_userinfo hint.
                        boolean isPasswordVaild = UtilsUserAccountMatcher.isPassword(pwd);
                        if (false == isPasswordVaild) {
                            showLoginHintMessage(
                                    FC_2100_Login.this.getString(
                                            R.string.login_invalid_userinfo));
                        } else {
                            // The keyboard is hidden and the click event is recorded before login
                            // starts, so the progress dialog is not shown under the keyboard.
                            UtilsInputMethod.hideInputMethod(mContext);
                            String decs = WinCRMConstant.getFCDescription("FC-2132-Login");
                            WinStatUtils.AddClickEvent(
                                    mContext,
                                    "FC-2132-Login", decs);
                            onBeginLogin(user, pwd);
                        }
                    }
                }
            }

        });

        // The click listener only reads these fields when it fires, so looking them up after the
        // listener is set is fine.
        mEtEmailOrPhoneNum = (EditText) findViewById(R.id.phonenumeditext);
        mEtEmailOrPhoneNum.addTextChangedListener(loginTextWatcher);
        mEtPassword = (EditText) findViewById(R.id.passwordeditext);
        mEtPassword.addTextChangedListener(loginTextWatcher);
    }

    private void initTitleBar() {

        Button btnBack = (Button) findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }

        });
        btnBack.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.login_label));
    }

    @Override
    public void onDestroy() {

        // Open dialogs are dismissed so they are not left attached to a window that is going away.
        if (mFailedDialog != null && mFailedDialog.isShowing()) {
            mFailedDialog.dismiss();
        }

        if (mNaviDialog != null && mNaviDialog.isShowing()) {
            mNaviDialog.dismiss();
        }

        // Removing the listener stops the parser manager from calling into this activity after it
        // is destroyed.
        mNaviParserManager.removeListener(mNaviReqCode);

        super.onDestroy();
    }

    // step 1
    private void onBeginLogin(String user, String pwd) {

        // The last two arguments make the dialog indeterminate and cancelable. If the user backs
        // out, the login request still runs and onEndLogin still handles its result.
        mLoginprogressDialog = ProgressDialog.show(
                mContext,
                getResources().getText(R.string.login_pd_title),
                getResources().getText(R.string.login_pd_message),
                true,
                true);

        // The password is trimmed before hashing, so " abc " and "abc" produce the same hash.
        String s = "";
        if (pwd != null) {
            s = WinProtocolBase.hashString(pwd.trim());
        }

        // The account is trimmed but not hashed. The outcome arrives through mListener.
        mUserMgr.login102(user.trim(), s, mListener);
    }

    private class LoginStateListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String message, Object result) {

            // The listener packs response.mError into arg1 and the message string into obj, and
            // drops the result object. Posting the message moves the handling onto the handler's
            // thread.
            Message msg = mNaviLoginHandler.obtainMessage(
                    ACTION_LOGIN,
                    response.mError,
                    0,
                    message);
            mNaviLoginHandler.sendMessage(msg);
        }
    }


    // step 1.1
    public void onEndLogin(int errorCode, Object obj) {

        // Any exception while handling the result is logged and swallowed, so a failure here
        // leaves the screen open without a message.
        try {
            if (null != mLoginprogressDialog
                    && mLoginprogressDialog.isShowing()) {
                mLoginprogressDialog.cancel();
            }
            switch (errorCode) {
            case 0: {
                // Error code 0 means success. A first login swaps in the award message, for
                // example login_success_msg_award instead of login_success_msg.
                boolean isFirst = mUserMgr.isFirstLogin();
                String msg = mContext.getString(R.string.login_success_msg);
                if (isFirst) {
                    msg = mContext.getString(R.string.login_success_msg_award);
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                // RESULT_OK tells the screen that started this one that login succeeded before
                // jumping back.
                setResult(RESULT_OK);
                NaviEngine.doJumpBack(mContext);
            }
                break;
            default: {
                // The literal "failure" is replaced by the localized login_failed_msg. Any other
                // message is shown exactly as it came from the user manager.
                String message = (String) obj;
                if ("failure".equals(obj)) {
                    message = mContext.getString(R.string.login_failed_msg);
                }
                WinDialogHelper.WinMessageDialogParam param = new WinDialogHelper.WinMessageDialogParam();
                param.msgTxt = message;
                WinDialogHelper.showMessageDialog(this, param);
            }
            }
        }
        catch (Exception e) {
            WinLog.e(e);
        }
    }

    // step 2
    private void doActionNavi() {

        // A new dialog is made on each call and titled with the application label. Touching
        // outside it does not close it.
        mNaviDialog = new ProgressDialog(FC_2100_Login.this);
        mNaviDialog.setTitle(getApplicationInfo().labelRes);
        mNaviDialog.setMessage(getString(R.string.waiting_promote));
        mNaviDialog.setCanceledOnTouchOutside(false);
        mNaviDialog.show();

        // The request is sent to the NAVI_ADDRESS property value under mNaviReqCode. The reply
        // arrives at NaviParserListener.
        mNaviParserManager.getInfo(
                mNaviReqCode,
                -1,
                WinProperty.getInstance().getParameter("NAVI_ADDRESS"),
                null,
                false);
    }

    // step 2.2
    public void onEndNavi(int arg1, Object obj) {

        try {
            if (mNaviDialog != null && mNaviDialog.isShowing()) {
                mNaviDialog.dismiss();
            }

            switch (arg1) {
            // success
            case ACTION_NAVI_OK: {
                String navi = (String) obj;

                // On ACTION_NAVI_OK, obj is the response content string. It is saved through
                // mNaviHelper first, and then login starts with the current field text.
                mNaviHelper.saveNaviModel(navi);

                // step 3
                onBeginLogin(mEtEmailOrPhoneNum.getText().toString(),
                        mEtPassword.getText().toString());
            }
                break;
            // failed
            case ACTION_NAVI_FAILED: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setIcon(R.drawable.ic_launcher).setTitle(R.string.error_promote)
                        .setMessage(R.string.network_failure_promote);

                builder.setPositiveButton(getString(R.string.confirm_promote),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // Any earlier failure dialog is dismissed before the reference is replaced, so at
                // most one is shown and none is left unreferenced while open.
                if (mFailedDialog != null && mFailedDialog.isShowing()) {
                    mFailedDialog.dismiss();
                }

                mFailedDialog = builder.create();
                mFailedDialog.show();
            }
                break;

            // Any other arg1 value is ignored after the progress dialog has been dismissed.
            default: {}
            }
        }
        catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive. get() can return null
     * after the activity is collected, and the message is then dropped.
     */
    private static class NaviLoginHandler extends Handler {

        private WeakReference<FC_2100_Login> mOwner;

        public NaviLoginHandler(FC_2100_Login owner) {

            mOwner = new WeakReference<FC_2100_Login>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_2100_Login acvt = mOwner.get();
            if (acvt == null) {
                return;
            }
            // msg.what picks the step: ACTION_NAVI goes to onEndNavi and ACTION_LOGIN goes to
            // onEndLogin, each with arg1 and obj. Other values are dropped.
            switch (msg.what) {
                case ACTION_NAVI:
                    // step 2.2
                    acvt.onEndNavi(msg.arg1, msg.obj);
                    break;
                case ACTION_LOGIN:
                    // step 1.1
                    acvt.onEndLogin(msg.arg1, msg.obj);
                    break;
                default:
            }
        }
    }


    // step 2.1
    // receives the result of the navi request
    private class NaviParserListener implements IParserListener {
        @Override
        public void onResult(int type, int reqCode, Response response,
                String message) {
            switch (type) {
            // Only type -1 is handled; other types are ignored. A null message means success and
            // forwards the response content. A non-null message means failure and forwards the
            // message string.
            case -1:
                if (message == null) {
                    Message msg = mNaviLoginHandler.obtainMessage(
                            ACTION_NAVI,
                            ACTION_NAVI_OK, 0, response.mContent);
                    mNaviLoginHandler.sendMessage(msg);
                    // The saved navi content is logged only on success. A failure forwards just
                    // the message.
                    WinLog.t("we sync the navi is: " + response.mContent);
                } else {
                    Message msg = mNaviLoginHandler.obtainMessage(
                            ACTION_NAVI,
                            ACTION_NAVI_FAILED, 0, message);

                    mNaviLoginHandler.sendMessage(msg);
                }
                break;
            default:
                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQUEST_REGIEST with RESULT_OK closes this screen, passing RESULT_OK on. A
        // cancelled registration leaves the login screen open.
        switch (requestCode) {
        case REQUEST_REGIEST:
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                NaviEngine.doJumpBack(mContext);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Declared static, so it holds no reference to the activity.
     */
    private static class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Shows msg in the same message dialog that onEndLogin uses for failed logins.
     */
    public void showLoginHintMessage(String msg) {
        WinDialogHelper.WinMessageDialogParam param = new WinDialogHelper.WinMessageDialogParam();
        param.msgTxt = msg;
        WinDialogHelper.showMessageDialog(this, param);
    }
}
