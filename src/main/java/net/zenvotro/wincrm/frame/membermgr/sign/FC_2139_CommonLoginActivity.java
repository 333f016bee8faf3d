/*
 * An Android screen that holds a login form and a registration form, with a radio group switching
 * which one is visible. Login checks the account as a phone number or email and checks the
 * password. If no login URL is known yet, it first fetches and stores the navigation config, then
 * hashes the password and calls the user manager. Registration is gated by a text watcher, and
 * after a successful register the same phone and password are used to log in. Results from the
 * user manager and parser listeners go through main-thread handlers, which then show dialogs, set
 * the activity result and navigate back.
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
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * Registers itself as the RadioGroup listener in onCreate, so onCheckedChanged toggles between the
 * two forms.
 */
public class FC_2139_CommonLoginActivity extends WinStatBaseActivity implements RadioGroup.OnCheckedChangeListener{

    public static final String TAG = FC_2139_CommonLoginActivity.class.getSimpleName();
    public static final String ANONYMOUS_USERNAME = "anonymous";

    /**
     * All three callbacks of LoginTextWatcher have empty bodies, so attaching it to the login
     * fields has no visible effect.
     */
    protected LoginTextWatcher loginTextWatcher = new LoginTextWatcher();

    ProgressDialog mLoginprogressDialog;
    private Activity mContext;
    private LoginStateListener mListener;
    private ProgressDialog mNaviDialog;
    private EditText mEtEmailOrPhoneNum;
    private EditText mEtPassword;
    private NaviHelper mNaviHelper;
    private NaviParserListener mNaviParserListener;
    private AlertDialog mQuitDialog;
    /**
     * Compared in onActivityResult; a RESULT_OK reply with this request code is passed on as this
     * screen's own RESULT_OK.
     */
    private static final int REQUEST_REGIEST = 10;
    private Handler mNaviLoginHandler;
    /**
     * ACTION_NAVI and ACTION_LOGIN are msg.what codes for mNaviLoginHandler, while ACTION_NAVI_OK
     * and ACTION_NAVI_FAILED are arg1 values inside an ACTION_NAVI message. ACTION_LOGIN equals
     * ACTION_NAVI_FAILED (1), but they never clash because they sit in different message fields.
     */
    private static final int ACTION_NAVI = 2;
    private static final int ACTION_NAVI_FAILED = 1;
    private static final int ACTION_NAVI_OK = 0;
    private static final int ACTION_LOGIN = 1;
    private ParserManager mNaviParserManager;
    /**
     * Request code obtained once in onCreate and used both to register mNaviParserListener and to
     * issue the navi request, so responses to this request reach this screen's listener.
     */
    private int mNaviReqCode;

    private Button mBtnLogin;
    private Button mBtnRegister;
    private EditText mEtPhoneNum;
    private RadioGroup mRadioGroup;
    /**
     * Set when the register call returns 0; decides whether a failed follow-up login still shows
     * the success dialog.
     */
    private boolean mRegisterSuccess;
    private ScrollView mLogin;
    private ScrollView mRegister;
    private EditText mRegisterPassword;
    private IRequestListener mRegListener;
    private RegisterHandler mRegHandler;
    private IRequestListener mLoginListener;
    /**
     * Set only when the auto-login after registration returns 0; showMsgDialog's OK action sets
     * RESULT_OK only when it is true.
     */
    private boolean mLoginSuccess;

    /**
     * msg.what codes for mRegHandler. They are separate from NaviLoginHandler's codes, so
     * ACTION_REG sharing the value 1 with ACTION_LOGIN does not matter.
     */
    private static final int ACTION_REG = 1;
    public static final int GET_TYPE_VERIFYCODE = 102;
    private static final int ACTION_REGISTER_LOGIN = 2;
    public static final int GET_TYPE_REGISTER = 103;
    public static final int GET_TYPE_ACTIVATE = 104;
    private RegisterTextWatcher textWatcher;
    private EditText mEtPasswordagain;
    private IWinUserManager mUserMgr;
    private TextView mTvPhoneNum;
    private TextView mTvPassword;
    private TextView mTvPasswordagain;
    /**
     * Created during construction on the main thread, so it posts to the main looper; endLogin
     * relies on this to run onEndLogin on the UI thread.
     */
    private Handler mHander = new Handler();
    private String mFcCode;
    private String mPFcCode;
    private String mRegisterFcCode;
    private ProgressDialog mRegProgressDialog;
    private String mRegisterPFcCode;

    @Override
    public void onBackPressed() {
        // The boolean extra "login finished" in the launching intent means a caller is waiting for
        // a broadcast. Leaving with back therefore sends "login canceled" before the activity
        // closes, and without the extra nothing is broadcast.
        Activity activity = mContext;
        Intent getIntent = activity.getIntent();
        boolean isLoginCompleted = getIntent.getBooleanExtra("login finished",
                false);
        if (isLoginCompleted) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("login canceled"));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /*
         * 这个方法必须在 super.onCreate(savedInstanceState)之前调用。
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_mmbr_fc_2139_login_layout);

        mContext = this;
        mListener = new LoginStateListener();

        // The parser listener is registered under mNaviReqCode here, before any request can be
        // made, and it is removed in onDestroy.
        mNaviHelper = NaviHelper.getInstance(this);
        mNaviParserManager = ParserManager.getInstance(this);
        mNaviReqCode = ParserManager.getReqCode();

        mNaviParserListener = new NaviParserListener();
        mNaviLoginHandler = new NaviLoginHandler(this);
        mNaviParserManager.addListener(mNaviReqCode, mNaviParserListener);
        mUserMgr = WinUserManagerHelper.getUserManager(mContext);
        mFcCode = "FC_2139";
        Intent intent = getIntent();
        if (intent != null) {
            // The caller's page code from the "pfc" extra is recorded as the parent page for
            // statistics, next to this screen's own code FC_2139.
            mPFcCode = intent.getStringExtra("pfc");
        }
        setPageInfo(mFcCode, null, mPFcCode);

        setPageDesp(getString(R.string.login_label));

        initTitleBar();
        //点击跳转到忘记密码的逻辑
        TextView tv = (TextView)this.findViewById(R.id.login_tv_forget_password);
        tv.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this screen's code as "pfc" so the forgot-password page can record where
                // it was opened from.
                WinStatUtils.AddClickEvent(FC_2139_CommonLoginActivity.this.mContext,"FC-2139-ForgetPwd",WinCRMConstant.getFCDescription("FC-2139-ForgetPwd"));
                Intent intent = new Intent(FC_2139_CommonLoginActivity.this.mContext,FC_2142_ForgetPassword.class);
                intent.putExtra("pfc", mFcCode);
                NaviEngine.doJumpForward(mContext, intent);
            }
        });

        /*
         * Login
         */
        mBtnLogin = (Button) findViewById(R.id.login_btv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null login URL means the navigation config is not loaded yet. In that case the
                // click only starts the navi request, and onEndNavi then calls onBeginLogin once
                // the config is saved.
                if (mNaviHelper.getLoginUrl() == null) {
                    doActionNavi();
                } else {
                    String user = mEtEmailOrPhoneNum.getText().toString();
                    String pwd = mEtPassword.getText().toString();

                    // The account is accepted if it matches either the phone pattern or the email
                    // pattern; the email check runs only when the phone check fails.
                    boolean isPhoneVaild = false;
                    isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(user);
                    if (!isPhoneVaild) {
                        isPhoneVaild = UtilsUserAccountMatcher.iSEmail(user);
                    }
                    if (!isPhoneVaild) {
                        /**
                         * 手机号/邮箱校验失败提示
                         */
                        FC_2139_CommonLoginActivity.this.showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                    } else {
                        /**
                         * 手机号/邮箱校验成功，校验密码合法性
                         */
                        boolean isPwdVaild = UtilsUserAccountMatcher.isPassword(pwd);
                        if (!isPwdVaild) {
                            /**
                             * 内部状态提示，密码合法性校验失败
                             */
                            FC_2139_CommonLoginActivity.this.showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                        } else {
                            /**
                             * 密码合法性校验通过。
                             */
                            UtilsInputMethod.hideInputMethod(mContext);
                            WinStatUtils.AddClickEvent(mContext, "FC-2139-Login", WinCRMConstant.getFCDescription("FC-2139-Login"));
                            // Raw field text is passed here; onBeginLogin trims it and hashes the
                            // password.
                            onBeginLogin(user, pwd);
                        }
                    }
                }
            }
        });
        /*
         * 登录输入框初始化
         */
        mEtEmailOrPhoneNum = (EditText) findViewById(R.id.phonenumeditext);
        // Both login fields share the same watcher instance.
        mEtEmailOrPhoneNum.addTextChangedListener(loginTextWatcher);
        mEtPassword = (EditText) findViewById(R.id.passwordeditext);
        mEtPassword.addTextChangedListener(loginTextWatcher);
        // The register and login listeners both post to mRegHandler, which is created next.
        // Because each listener looks up mRegHandler only when a result arrives, it is assigned
        // before any request can return.
        mRegListener = new RegisterListener();
        mLoginListener = new LoginListener();
        mRegHandler = new RegisterHandler();
        // Both flags start false here, so a recreated activity starts the register and auto-login
        // sequence without old results.
        mRegisterSuccess = false;
        mLoginSuccess = false;
        mContext = this;
        mRegisterFcCode = "FC_2113";
        intent = getIntent();
        if (intent != null) {
            mRegisterPFcCode = intent.getStringExtra("pfc");
        }
        // setPageInfo and setPageDesp are called a second time, now with the register code FC_2113
        // and the register label, after the login values set above.
        setPageInfo(mRegisterFcCode, null, mRegisterPFcCode);

        setPageDesp(getString(R.string.login_btv_register));

        initTitleBar();
        //注册按钮
        mBtnRegister = (Button) findViewById(R.id.activate_btv_active);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(FC_2139_CommonLoginActivity.this.mContext, "FC-2113-Registe",WinCRMConstant.getFCDescription("FC-2113-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);
                onBeginRegister();
            }
        });
        // The button starts disabled; only RegisterTextWatcher turns it on once the phone and both
        // password fields pass its checks.
        mBtnRegister.setEnabled(false);
        mEtPhoneNum = (EditText) findViewById(R.id.activate_edv_phonenum);
        mTvPhoneNum = (TextView) findViewById(R.id.activate_edv_phonenum_valid);
        textWatcher = new RegisterTextWatcher();
        // One watcher instance is attached to all three register fields, so any edit re-checks the
        // whole form.
        mEtPhoneNum.addTextChangedListener(textWatcher);
        mRegisterPassword = (EditText) findViewById(R.id.activate_edv_pwd);
        mTvPassword = (TextView) findViewById(R.id.activate_edv_pwd_valid);
        mRegisterPassword.addTextChangedListener(textWatcher);
        mEtPasswordagain = (EditText) findViewById(R.id.activate_edv_pwd_again);
        mTvPasswordagain = (TextView) findViewById(R.id.active_tv_pwd_again_valid);
        mEtPasswordagain.addTextChangedListener(textWatcher);

        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mRadioGroup.setOnCheckedChangeListener( this );

        mLogin = (ScrollView) findViewById(R.id.login);
        mRegister = (ScrollView) findViewById(R.id.register);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only one form is visible at a time; other checked ids leave the visibility unchanged.
        if( checkedId == R.id.login_btn ){
            mLogin.setVisibility(View.VISIBLE);
            mRegister.setVisibility(View.GONE);
        }else if( checkedId == R.id.register_btn ){
            mLogin.setVisibility(View.GONE);
            mRegister.setVisibility(View.VISIBLE);
        }
    }
    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // Matches onBackPressed by sending "login canceled" when the intent has the "login
        // finished" flag, but leaves through NaviEngine.doJumpBack instead of the default back
        // handling.
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = mContext;
                Intent getIntent = activity.getIntent();
                boolean isLoginCompleted = getIntent.getBooleanExtra("login finished", false);
                if (isLoginCompleted) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("login canceled"));
                }
                NaviEngine.doJumpBack(mContext);
            }
        });

        titleBar.setTitle(getString(R.string.login_label));
    }

    @Override
    public void onDestroy() {

        // Showing dialogs are dismissed before the window goes away, because a dialog still
        // attached to a destroyed activity's window raises a leaked-window error.
        if( mQuitDialog != null && mQuitDialog.isShowing() ) {
            mQuitDialog.dismiss();
        }

        if( mNaviDialog != null && mNaviDialog.isShowing() ) {
            mNaviDialog.dismiss();
        }

        // Unregistering means a navi response that arrives after destruction is not delivered to
        // this activity.
        mNaviParserManager.removeListener(mNaviReqCode);

        super.onDestroy();
    }

    private void onBeginLogin(String user, String pwd) {
        // The dialog is indeterminate and cancelable, so the user can dismiss it while the login
        // request is still running.
        mLoginprogressDialog = ProgressDialog.show(mContext, getResources().getText(R.string.login_pd_title), getResources().getText(
                R.string.login_pd_message), true, true);

        // 长度为32时视为已经哈希过的密码
        if (pwd != null) {
            // A trimmed password of exactly 32 characters is treated as already hashed and sent as
            // is. For example, "secret1" (7 characters) is hashed, while a 32-character string
            // goes through unchanged.
            pwd = pwd.trim();
            if (pwd.length() != 32) {
                pwd = WinProtocolBase.hashString(pwd);
            }
        } else {
            pwd = "";
        }
        // The account is trimmed, and mListener (a LoginStateListener) delivers the outcome, which
        // ends in onEndLogin through endLogin.
        mUserMgr.login102(user.trim(), pwd, mListener);
    }

    private void onEndLogin(int result, Object errMsg) {

        try {
            // The progress dialog is closed first, so it disappears for both success and failure.
            if (mLoginprogressDialog != null && mLoginprogressDialog.isShowing()) {
                mLoginprogressDialog.cancel();
            }

            switch (result) {
                case 0:
                    boolean isdb = mUserMgr.isFirstLogin();
                    String okMsg = mContext.getString(R.string.login_success_msg);
                    if (isdb) {

                        okMsg = mContext.getString(R.string.login_success_msg);
                    }
                    WinToast.show(mContext, okMsg);

                    // RESULT_OK tells the caller the login succeeded, and doJumpBack leaves the
                    // screen. The "login finished" broadcast is sent only when the launching
                    // intent asked for it through the same-named extra.
                    setResult(RESULT_OK);
                    NaviEngine.doJumpBack(mContext);

                    Activity activity = mContext;
                    Intent getIntent = activity.getIntent();
                    boolean isLoginCompleted = getIntent.getBooleanExtra("login finished", false);
                    if (isLoginCompleted) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("login finished"));
                    }

                    break;
                default:
                    // errMsg is expected to be a String here; any other type throws
                    // ClassCastException, which the catch below only logs.
                    String retMsg = (String) errMsg;

                /*
                 * 结果为"failure", 表示登陆失败
				 */
                    if (("failure").equals(retMsg)) {

                        retMsg = mContext.getString(R.string.login_failed_msg);
                    }

                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = retMsg;
                    WinDialogHelper.showMessageDialog(mContext, wdp);

                    break;
            }
        } catch (Exception e) {

            WinLog.e(e);
        }
    }

    private void doActionNavi() {
        // The dialog cannot be dismissed by touching outside it; onEndNavi or onDestroy dismisses
        // it.
        mNaviDialog = new ProgressDialog(this);
        mNaviDialog.setTitle(getApplicationInfo().labelRes);
        mNaviDialog.setMessage(getString(R.string.waiting_promote));
        mNaviDialog.setCanceledOnTouchOutside(false);
        mNaviDialog.show();
        String url = WinProperty.getInstance().getParameter(
                "NAVI_ADDRESS");
        // Type -1 is the value NaviParserListener switches on, and the URL comes from the
        // NAVI_ADDRESS property.
        mNaviParserManager.getInfo(mNaviReqCode, -1, url, null, false);
    }

    public void onEndNavi(int errCode, Object errMsg) {
        try {
            if( mNaviDialog != null && mNaviDialog.isShowing() ) {
                mNaviDialog.dismiss();
            }

            switch (errCode) {
            case ACTION_NAVI_OK:
                String xml = (String) errMsg;
                // The navi XML is stored before login so that NaviHelper can provide the login
                // URL. Login then starts straight from the current field text, without the account
                // and password checks that the click handler applies.
                mNaviHelper.saveNaviModel(xml);
                onBeginLogin(mEtEmailOrPhoneNum.getText().toString(), mEtPassword.getText().toString());
                break;
            case ACTION_NAVI_FAILED:
                AlertDialog.Builder naviDialog = new AlertDialog.Builder(mContext);
                naviDialog.setIcon(R.drawable.ic_launcher).setTitle(R.string.error_promote)
                        .setMessage(R.string.network_failure_promote);
                naviDialog.setPositiveButton(getString(R.string.confirm_promote), new QuitBtnListener());
                // A quit dialog still showing from an earlier failure is dismissed before the new
                // one replaces it in mQuitDialog, so at most one is shown.
                if( mQuitDialog != null && mQuitDialog.isShowing() ) {
                    mQuitDialog.dismiss();
                }

                mQuitDialog = naviDialog.create();
                mQuitDialog.show();
                break;
            default:
                break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result other than RESULT_OK, are ignored.
        if (REQUEST_REGIEST == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            NaviEngine.doJumpBack(mContext);
        }
    }

    class QuitBtnListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the failure dialog and nothing else; the screen stays open so the user can
            // try again.
            dialog.dismiss();
        }

    }

    private static class NaviLoginHandler extends Handler {

        private WeakReference<FC_2139_CommonLoginActivity> mOwner;

        public NaviLoginHandler(FC_2139_CommonLoginActivity activity) {
            mOwner = new WeakReference<FC_2139_CommonLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected while messages are queued; after
            // that, get() returns null and the message is dropped.
            FC_2139_CommonLoginActivity acvt = mOwner.get();
            if (acvt == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_NAVI:
                    acvt.onEndNavi(msg.arg1, msg.obj);
                    break;
                // ACTION_LOGIN falls through to the empty default, so the same single onEndLogin
                // call happens either way.
                case ACTION_LOGIN:
                    acvt.onEndLogin(msg.arg1, msg.obj);
                default:
                    break;
            }
        }
    }

    private class NaviParserListener implements IParserListener {

        @Override
        public void onResult(int type, int reqCode, Response response, String message) {
            switch (type) {
                // Only type -1 is handled, matching the -1 passed to getInfo in doActionNavi;
                // other types are dropped, which would leave the navi dialog showing.
                case -1:
                    // A null message means success and the response content is the navi XML;
                    // otherwise message is passed on as the failure reason.
                    if( message == null ) {
                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, ACTION_NAVI_OK, 0,
                                response.mContent));
                        WinLog.t("we sync the navi is: " + response.mContent);
                    } else {
                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, ACTION_NAVI_FAILED, 0,
                                message));
                    }
                    break;
            }
        }
    }

    public void showLoginHintMessage( String msg ) {
        // Shows msg in a simple message dialog; the login checks use it for input errors.
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = msg;
        WinDialogHelper.showMessageDialog(mContext, wdp);
    }

    public void endLogin( final int error, final String message ) {
        // Moves the call onto the main thread through mHander, because the listener that calls
        // this may run on another thread, while onEndLogin touches dialogs and views.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                FC_2139_CommonLoginActivity.this.onEndLogin(error, message);
            }
        });
    }

    private void onBeginRegister() {
        // Unlike the login dialog, this one is not cancelable. It stays up through the register
        // call and the follow-up login, and is closed only in onEndRegister's failure branch or on
        // ACTION_REGISTER_LOGIN.
        mRegProgressDialog = ProgressDialog.show(this, getResources().getText(R.string.login_pd_title), getResources().getText(
                R.string.reg_pd_message), true, false);

        EditText edText = (EditText) findViewById(R.id.user_register_invide_code);
        String invi = "";
        try {
            // If reading the invite code field throws, the error is logged and an empty invite
            // code is sent.
            invi = edText.getText().toString().trim();
        } catch (Exception e) {
            WinLog.e(e);
        }
        String pwd = mRegisterPassword.getText().toString().trim();
        if (pwd != null) {
            // As in login, a 32-character password is passed through and any other length is hashed.
            if (pwd.length() != 32) {
                pwd = WinProtocolBase.hashString(pwd);
            }
        }
        // The trimmed phone number is the account. Null and the empty strings fill the other
        // fields, the invite code is passed along, and the outcome arrives at RegisterListener.
        mUserMgr.register(mEtPhoneNum.getText().toString().trim(), null, pwd, "",
                invi, "", "", mRegListener);
    }

    private void onEndRegister(int result, String errMsg) {
        try {
            switch (result) {
                case 0:
                    // On success the progress dialog stays open, and the auto-login result arrives
                    // later as ACTION_REGISTER_LOGIN.
                    mRegisterSuccess = true;
                    String password;
                    if (mRegisterPassword.getText() != null) {
                        password = mRegisterPassword.getText().toString();
                    } else {
                        password = null;
                    }
                    // The same 32-character rule as onBeginLogin is applied to the raw register
                    // password, so a new account logs in straight away with the same value it was
                    // registered with.
                    if (password != null) {
                        password = password.trim();
                        if (password.length() != 32) {
                            password = WinProtocolBase.hashString(password);
                        }
                    } else {
                        password = "";
                    }
                    mUserMgr.login102(mEtPhoneNum.getText().toString().trim(), password, mLoginListener);
                    break;
                default:
                    // On failure the sequence ends here: the dialog closes and the server's errMsg
                    // is shown as a toast.
                    if( mRegProgressDialog != null && mRegProgressDialog.isShowing() ) {
                        mRegProgressDialog.cancel();
                    }
                    WinToast.show(this, errMsg);
                    break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private class RegisterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ACTION_REG:
                    onEndRegister(msg.arg1, (String) msg.obj);
                    break;
                // Result of the auto-login started in onEndRegister. Code 0 marks the login
                // successful and shows the success dialog. Any other code still shows the dialog
                // if registration itself succeeded, but then OK returns without RESULT_OK.
                case ACTION_REGISTER_LOGIN: {
                    if( mRegProgressDialog != null && mRegProgressDialog.isShowing() ) {
                        mRegProgressDialog.cancel();
                    }
                    if (msg.arg1 == 0) {
                        mLoginSuccess = true;
                        showMsgDialog(getString(R.string.register_success_only));
                    } else {
                        if (mRegisterSuccess) {
                            showMsgDialog(getString(R.string.register_success_only));
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    private void showMsgDialog(String msg) {
        WinDialogHelper.WinMessageDialogParam param = new WinDialogHelper.WinMessageDialogParam();
        // The dialog text is always the register_success_only string, whatever msg is passed.
        param.msgTxt = getString(R.string.register_success_only);
        param.onOK = new Runnable() {

            @Override
            public void run() {
                // A registration whose follow-up login failed still leaves the screen, but without
                // RESULT_OK, so the caller sees it as not logged in.
                if (mLoginSuccess) {
                    setResult(RESULT_OK);
                }
                NaviEngine.doJumpBack(mContext);
            }
        };
        WinDialogHelper.showMessageDialog(mContext, param);
    }

    public class RegisterListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String errMsg,
                                        Object result) {
            // response is dereferenced without a check, so a non-null response is required. Its
            // mError becomes arg1, and 0 means success in onEndRegister.
            Message message = mRegHandler.obtainMessage(ACTION_REG, response.mError, 0, errMsg);
            mRegHandler.sendMessage(message);
        }
    }

    public class LoginListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String errMsg,
                                        Object result) {
            // Uses the ACTION_REGISTER_LOGIN code so mRegHandler can tell this auto-login result
            // apart from the register result on the same handler.
            Message message = mRegHandler.obtainMessage(ACTION_REGISTER_LOGIN, response.mError, 0,
                    errMsg);
            mRegHandler.sendMessage(message);
        }
    }
    private class RegisterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String phoneNum = mEtPhoneNum.getText().toString();
            String password = mRegisterPassword.getText().toString();
            String passwordAgain = mEtPasswordagain.getText().toString();
            boolean isConsistencyTip = true;
            // The button is enabled first and then disabled by any failing check below. Checks run
            // in order: phone, password, repeated password, then whether the two match. Password
            // fields are checked only once the phone number is valid, so password tips keep their
            // old text while the phone is empty or invalid.
            mBtnRegister.setEnabled(true);
            /*
             * register phone number check begin;
             */
            if ("".equals(phoneNum)) {
                mTvPhoneNum.setText("");
                mBtnRegister.setEnabled(false);
            } else {
                if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
                    mTvPhoneNum.setText(getString(R.string.register_mobile_num_err));
                    mBtnRegister.setEnabled(false);
                } else {
                    mTvPhoneNum.setText("");
                    /*
                     * register phone number check end;
                     */

                    /*
                     * register new password checking begin.
                     */

                    if ("".equals(password)) {
                        mTvPassword.setText("");
                        mBtnRegister.setEnabled(false);
                    } else {
                        // A password that fails isPassword clears isConsistencyTip, so no mismatch
                        // tip is shown while either field has a format error.
                        if (!UtilsUserAccountMatcher.isPassword(password)) {
                            isConsistencyTip = false;
                            mTvPassword.setText(getString(R.string.register_pwd_least_len));
                            mBtnRegister.setEnabled(false);
                        } else {
                            mTvPassword.setText("");
                        }
                    }
                    /*
                     * register new password checking end
                     */

                    /*
                     * register new password checking again. begin
                     */
                    if ("".equals(passwordAgain)) {
                        mTvPasswordagain.setText("");
                        mBtnRegister.setEnabled(false);
                    } else {
                        if (!UtilsUserAccountMatcher.isPassword(passwordAgain)) {
                            isConsistencyTip = false;
                            mTvPasswordagain.setText(getString(R.string.register_pwd_least_len));
                            mBtnRegister.setEnabled(false);
                        } else {
                            mTvPasswordagain.setText("");
                        }
                    }
                    /*
                     * register new password checking again. end.
                     */

                    if (isConsistencyTip) {
                        // A mismatch counts only when both fields are non-empty and well formed.
                        // The tip and the disabling apply only to the focused field. For example,
                        // if the repeat field has focus and differs from the password, its tip
                        // shows the not-consistent text and the button turns off; if neither field
                        // has focus, the button stays enabled.
                        if (!"".equals(password) && !"".equals(passwordAgain) && !password.equals(passwordAgain)) {
                            if (mRegisterPassword.isFocused()) {
                                mTvPassword.setText(getString(R.string.register_pwd_not_cosistent));
                                mBtnRegister.setEnabled(false);
                            }
                            if (mEtPasswordagain.isFocused()) {
                                mTvPasswordagain.setText(getString(R.string.register_pwd_not_cosistent));
                                mBtnRegister.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }
    private static class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private class LoginStateListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String errMsg,
                                        Object result) {
            // A null response produces no call to endLogin. Otherwise the error code decides the
            // message: 0 maps to the server_err_code_0 string, and other codes are looked up in
            // ErrorInfoConstants.
            if (response != null) {
                String message;
                switch (response.mError) {
                    case 0:
                        message = mContext.getString(R.string.server_err_code_0);
                        break;
                    default:
                        message = ErrorInfoConstants.getDescByErrorId(
                                mContext, response.mError);
                        break;
                }
                //message为空时,取服务器端返回message
                if (TextUtils.isEmpty(message)){
                    message = errMsg;
                }
                // The raw mError is passed as the result, so onEndLogin treats 0 as success and
                // every other code as failure.
                FC_2139_CommonLoginActivity.this.endLogin( response.mError, message );
            }
        }
    }

}
