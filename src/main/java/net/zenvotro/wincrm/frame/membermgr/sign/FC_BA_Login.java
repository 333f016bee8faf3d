/*
 * Drives a combined login and registration screen whose actions go through a user manager and
 * whose async results are posted to main-thread handlers. A login click first checks that
 * NaviHelper has a login URL; if not, navigation info is fetched through ParserManager, and
 * NaviParserListener posts the outcome to NaviLoginHandler, whose onEndNavi saves it and then
 * starts the login. Login results travel LoginStateListener → NaviLoginHandler → onEndLogin.
 * Registration is gated by RegisterTextWatcher enabling the register button; a click registers
 * with a hashed password, RegisterListener and LoginListener feed RegisterHandler, and a success
 * registration is followed by an automatic login. The parser listener is registered in onCreate
 * under mNaviReqCode and removed in onDestroy.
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
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_BA_Login extends WinStatBaseActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Request code checked in onActivityResult; a RESULT_OK answer for it makes this screen also
     * return RESULT_OK and jump back.
     */
    private static final int REQUEST_REGIEST = 10;

    /*请求注册验证码*/
    public static final int GET_TYPE_VERIFYCODE = 102;
    /*提交注册信息*/
    public static final int GET_TYPE_REGISTER = 103;
    /*提交登录用户名和密码*/
    public static final int GET_TYPE_ACTIVATE = 104;

    public static final String TAG = FC_2132_Login.class.getSimpleName();
    public static final String ANONYMOUS_USERNAME = "anonymous";

    /**
     * Message.what values understood by NaviLoginHandler: ACTION_LOGIN routes to onEndLogin,
     * ACTION_NAVI to onEndNavi.
     */
    private static final int ACTION_LOGIN = 1;
    private static final int ACTION_NAVI = 2;

    /**
     * arg1 values of an ACTION_NAVI message, chosen by NaviParserListener from whether the parser
     * reported a message and switched on in onEndNavi.
     */
    private static final int ACTION_NAVI_OK = 0;
    private static final int ACTION_NAVI_FAILED = 1;

    /*context*/
    private Activity mContext;

    /*用户输入*/
    private EditText mEtEmailOrPhoneNum;
    /* 密码输入 */
    private EditText mEtPassword;
    /* 立刻激活 */
    private Button mBtnRegister;
    /* 登录按钮 */
    private Button mBtnLogin;

    /*手机号码，登陆或者注册*/
    private EditText mEtPhoneNum;

    /*手机号码验证与提示*/
    private TextView mTvPhoneNum;

    /*登录/注册密码*/
    private EditText mRegisterPassword;

    /*登录/注册密码验证与提示*/
    private TextView mTvPassword;

    private EditText mEtPasswordagain;
    private TextView mTvPasswordagain;

    /**
     * Page statistics codes: the screen's own code and the parent code read from the "pfc" intent
     * extra; mFcCode is also passed on as "pfc" to the forget-password screen.
     */
    private String mFcCode;
    private String mPFcCode;

    /**
     * Statistics codes for the registration part, filled the same way from the same "pfc" extra.
     */
    private String mRegisterFcCode;

    private String mRegisterPFcCode;

    private AlertDialog mQuitDialog;

    private ProgressDialog mNaviDialog;

    /**
     * Receives results of the login started by onBeginLogin and forwards them to
     * mNaviLoginHandler.
     */
    private LoginStateListener mListener;
    /**
     * Registration and post-registration login listeners; both post to mRegHandler with different
     * what codes.
     */
    private IRequestListener mRegListener;
    private IRequestListener mLoginListener;
    private RegisterHandler mRegHandler;

    /**
     * mRegisterSuccess is set when register returns code 0; mLoginSuccess when the follow-up login
     * also returns 0. mLoginSuccess alone decides whether the success dialog's dismissal reports
     * RESULT_OK.
     */
    private boolean mRegisterSuccess;
    private boolean mLoginSuccess;

    /**
     * Created in onCreate, so its no-argument Handler base binds to the main looper and all
     * handled results run on the UI thread.
     */
    private Handler mNaviLoginHandler;

    private NaviParserListener mNaviParserListener;

    private ParserManager mNaviParserManager;

    private IWinUserManager mUserMgr;

    /**
     * Obtained once from ParserManager; the same code keys the listener registration, the getInfo
     * request and the removal in onDestroy, so all three must use this value.
     */
    private int mNaviReqCode;

    private NaviHelper mNaviHelper;

    private ScrollView mLogin; //登录

    private ScrollView mRegister; //注册

    /**
     * Shown while a login from the login form is in progress and cancelled in onEndLogin.
     */
    ProgressDialog mLoginprogressDialog;

    /**
     * Non-cancelable dialog kept open across both the register call and the automatic login that
     * follows; closed by onEndRegister on failure or by RegisterHandler after the login result.
     */
    private ProgressDialog mRegProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_ba_login);
        mContext = this;
        mListener = new LoginStateListener();

        mNaviHelper = NaviHelper.getInstance(this);
        mNaviParserManager = ParserManager.getInstance(this);
        // The request code must be known before the listener is added under it below.
        mNaviReqCode = ParserManager.getReqCode();
        mNaviParserListener = new NaviParserListener();

        // The handler must exist before any parser or login result can arrive, since the listeners
        // post to it.
        mNaviLoginHandler = new NaviLoginHandler(this);

        mNaviParserManager.addListener(mNaviReqCode, mNaviParserListener);

        mUserMgr = WinUserManagerHelper.getUserManager(mContext);

        Intent intent;

        // 页面统计
        mFcCode = "FC_2132";
        // The parent page code comes from the launching intent; a missing extra leaves mPFcCode
        // null.
        intent = getIntent();
        if (intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }
        setPageInfo(mFcCode, null, mPFcCode);
        setPageDesp(getString(R.string.login_label));

        initTitleBar();

        // set bottom text listener
        TextView tv = (TextView) findViewById(R.id.login_tv_forget_password);
        // Records a statistics click and opens the forget-password screen with this page's code as
        // its parent.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(FC_BA_Login.this.mContext, "FC-2132-ForgetPwd",
                    WinCRMConstant.getFCDescription("FC-2132-ForgetPwd"));
                Intent intent = new Intent(FC_BA_Login.this.mContext, FC_2142_ForgetPassword.class);
                intent.putExtra("pfc", mFcCode);
                NaviEngine.doJumpForward(FC_BA_Login.this.mContext, intent);
            }
        });

        // set login button state listener
        mBtnLogin = (Button) findViewById(R.id.login_btv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null login URL means navigation info has not been loaded; doActionNavi fetches
                // it, and onEndNavi then calls onBeginLogin with the current field text itself
                // rather than returning through this handler.
                if (null == mNaviHelper.getLoginUrl()) {
                    doActionNavi();
                } else {
                    String user = mEtEmailOrPhoneNum.getText().toString(); // 名用户名
                    String pwd = mEtPassword.getText().toString();      // 登录密码

                    // The account is accepted if it matches either a phone number or an email;
                    // both an account and a password failure show the same invalid-userinfo hint.
                    boolean isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(user);
                    if (!isPhoneVaild) {
                        isPhoneVaild = UtilsUserAccountMatcher.iSEmail(user);
                    }

                    if (!isPhoneVaild) {
                        showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                    } else {
                        boolean isPasswordVaild = UtilsUserAccountMatcher.isPassword(pwd);
                        if (!isPasswordVaild) {
                            showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                        } else {
                            // The keyboard is hidden before the progress dialog and login start.
                            UtilsInputMethod.hideInputMethod(mContext);
                            WinStatUtils.AddClickEvent(FC_BA_Login.this.mContext, "FC-2132-Login",
                                WinCRMConstant.getFCDescription("FC-2132-Login"));
                            onBeginLogin(user, pwd);
                        }
                    }
                }
            }
        });

        // The fields are looked up after the click listener is set; this works because the
        // listener only reads them when clicked.
        mEtEmailOrPhoneNum = (EditText) findViewById(R.id.phonenumeditext);
        mEtEmailOrPhoneNum.addTextChangedListener(loginTextWatcher);
        mEtPassword = (EditText) findViewById(R.id.passwordeditext);
        mEtPassword.addTextChangedListener(loginTextWatcher);

        mRegListener = new RegisterListener();
        mLoginListener = new LoginListener();
        mRegHandler = new RegisterHandler();

        // Both flags start false for every new activity instance; only the register flow sets
        // them.
        mRegisterSuccess = false;
        mLoginSuccess = false;

        mContext = this;
        // set page description
        mRegisterFcCode = "FC_2113";
        intent = getIntent();
        if (intent != null) {
            mRegisterPFcCode = intent.getStringExtra("pfc");
        }
        // The registration statistics codes are set after the login ones, with the same "pfc"
        // parent, and the title bar is set up a second time with the same back action and title.
        setPageInfo(mRegisterFcCode, null, mRegisterPFcCode);
        setPageDesp(getString(R.string.login_btv_register));
        initTitleBar();

        // set button state listener
        mBtnRegister = (Button) findViewById(R.id.activate_btv_active);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WinStatUtils.AddClickEvent(FC_BA_Login.this.mContext, "FC-2113-Registe",
                    WinCRMConstant.getFCDescription("FC-2113-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);
                onBeginRegister();
            }
        });
        // Starts disabled; only RegisterTextWatcher enables it once the registration fields pass
        // its checks.
        mBtnRegister.setEnabled(false);

        mEtPhoneNum = (EditText) findViewById(R.id.activate_edv_phonenum);
        mTvPhoneNum = (TextView) findViewById(R.id.activate_edv_phonenum_valid);
        // One watcher instance serves all three registration fields, so an edit in any of them
        // re-checks the whole form.
        mEtPhoneNum.addTextChangedListener(textWatcher);
        mRegisterPassword = (EditText) findViewById(R.id.activate_edv_pwd);
        mTvPassword = (TextView) findViewById(R.id.activate_edv_pwd_valid);
        mRegisterPassword.addTextChangedListener(textWatcher);

        mEtPasswordagain = (EditText) findViewById(R.id.activate_edv_pwd_again);
        mTvPasswordagain = (TextView) findViewById(R.id.active_tv_pwd_again_valid);
        mEtPasswordagain.addTextChangedListener(textWatcher);

        // The two panels switched by onCheckedChanged.
        mLogin = (ScrollView) findViewById(R.id.login);
        mRegister = (ScrollView) findViewById(R.id.register);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking the login button shows the login panel and hides the register panel; other ids
        // leave both unchanged.
        if (checkedId == R.id.login_btn) {
            mLogin.setVisibility(View.VISIBLE);
            mRegister.setVisibility(View.GONE);
        }
    }

    /**
     * Back leaves the screen through NaviEngine rather than finishing directly.
     */
    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }

        });

        titleBarView.setTitle(getString(R.string.login_label));
    }

    // login text watcher for username and password
    protected LoginTextWatcher loginTextWatcher = new LoginTextWatcher();

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away.
        if (null != mQuitDialog && mQuitDialog.isShowing()) {
            mQuitDialog.dismiss();
        }

        if (null != mNaviDialog && mNaviDialog.isShowing()) {
            mNaviDialog.dismiss();
        }

        // Unregisters by request code so ParserManager no longer delivers navigation results to
        // this activity's listener.
        mNaviParserManager.removeListener(mNaviReqCode);
        super.onDestroy();
    }

    private static class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Shows a cancelable, indeterminate progress dialog, then starts the login with trimmed
     * account and password; the result comes back through mListener to onEndLogin.
     */
    private void onBeginLogin(String user, String pwd) {

        mLoginprogressDialog = ProgressDialog.show(mContext,
                getResources().getText(R.string.login_pd_title),
                getResources().getText(R.string.login_pd_message), true, true);

        mUserMgr.loginEnterprise(user.trim(), pwd.trim(), mListener,0);
    }

    /**
     * Runs on the main thread via NaviLoginHandler. Code 0 broadcasts a profile update, shows a
     * toast (the award variant on a first login), returns RESULT_OK and jumps back. Any other code
     * shows obj as a dialog message, with the literal "failure" replaced by the localized
     * login-failed text.
     */
    public void onEndLogin(int errCode, Object obj) {
        try {
            if (null != mLoginprogressDialog && mLoginprogressDialog.isShowing()) {
                mLoginprogressDialog.cancel();
            }

            switch (errCode) {
                case 0: {
                    // notify other process
                    Intent intent = new Intent();
                    intent.setAction("update.profile");
                    sendBroadcast(intent);
                    // isFirstLogin picks between the plain and the award success messages.
                    boolean isFirst = mUserMgr.isFirstLogin();
                    String msg = mContext.getString(R.string.login_success_msg);
                    if (isFirst){
                        msg = mContext.getString(R.string.login_success_msg_award);
                    }
                    WinToast.show(mContext, msg);
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mContext);
                    break;
                }

                default: {
                    // obj is the msg string from LoginStateListener; if it is not a String the
                    // cast throws, the catch below logs it and no dialog appears.
                    String message = (String)obj;

                    if ("failure".equals(message)) {
                        message = mContext.getString(R.string.login_failed_msg);
                    }

                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = message;
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                    break;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Shows a progress dialog that touches outside cannot dismiss, then requests navigation info
     * from the NAVI_ADDRESS property under mNaviReqCode; the answer arrives in NaviParserListener.
     */
    private void doActionNavi() {

        mNaviDialog = new ProgressDialog(this);
        // The dialog title is the application's label resource.
        mNaviDialog.setTitle(getApplicationInfo().labelRes);
        mNaviDialog.setMessage(getString(R.string.waiting_promote));
        mNaviDialog.setCanceledOnTouchOutside(false);
        mNaviDialog.show();

        mNaviParserManager.getInfo(mNaviReqCode, -1, WinProperty
                .getInstance().getParameter("NAVI_ADDRESS"), null, false);
    }

    /**
     * Runs on the main thread via NaviLoginHandler. ACTION_NAVI_OK stores the navigation content
     * and continues with the login; ACTION_NAVI_FAILED shows a network error dialog; any other
     * arg1 is ignored after the progress dialog closes.
     */
    public void onEndNavi(int errCode, Object obj) {
        try {
            if (null != mNaviDialog && mNaviDialog.isShowing()) {
                mNaviDialog.dismiss();
            }

            switch (errCode) {
                case ACTION_NAVI_OK: {

                    // 解析导航url
                    String navi = (String) obj;
                    // obj is the parser response content string that NaviParserListener put in the
                    // message.
                    mNaviHelper.saveNaviModel(navi);

                    // The raw field text is passed here; onBeginLogin trims it.
                    onBeginLogin(mEtEmailOrPhoneNum.getText().toString(), mEtPassword.getText().toString());
                    break;
                }

                case ACTION_NAVI_FAILED: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(R.drawable.ic_launcher)
                            .setTitle(R.string.error_promote)
                            .setMessage(R.string.network_failure_promote);
                    builder.setPositiveButton(getString(R.string.confirm_promote), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Any error dialog still open is dismissed before mQuitDialog is replaced, so
                    // only one stays on screen and onDestroy can reach the latest.
                    if (null != mQuitDialog && mQuitDialog.isShowing()) {
                        mQuitDialog.dismiss();
                    }

                    mQuitDialog = builder.create();
                    mQuitDialog.show();
                    break;
                }

                default:
                    break;
            }

        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Called by ParserManager for mNaviReqCode. Only type -1 is handled: a null message means
     * success and the response content is sent, otherwise the message itself is sent as the
     * failure payload; both are posted so onEndNavi runs on the main thread.
     */
    private class NaviParserListener implements IParserListener {

        @Override
        public void onResult(final int type, final int reqCode, final Response response, final String message) {
            switch (type) {
                case -1: {
                    if (null == message) {
                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, ACTION_NAVI_OK, 0, response.mContent));
                        WinLog.t("we sync the navi is: " + response.mContent);
                    } else {
                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, ACTION_NAVI_FAILED, 0, message));
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed activity alive; a
     * message arriving after the activity was collected is dropped.
     */
    private static class NaviLoginHandler extends Handler {
        private WeakReference<FC_BA_Login> mOwner;

        public NaviLoginHandler(FC_BA_Login activity) {
            mOwner = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FC_BA_Login acvt = mOwner.get();
            if (acvt == null) {
                return;
            }

            // arg1 carries the error code or navigation status and obj the payload, as packed by
            // the two listeners.
            switch (msg.what) {
                case ACTION_LOGIN: {
                    acvt.onEndLogin(msg.arg1, msg.obj);
                    break;
                }

                case ACTION_NAVI: {
                    acvt.onEndNavi(msg.arg1, msg.obj);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Receives loginEnterprise results for the login-form path started in onBeginLogin.
     */
    private class LoginStateListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Login results arrive on whatever thread the user manager calls back on, so they are
            // posted to the handler and processed on the main thread. The error code travels in
            // arg1 and the msg string in obj; onEndLogin reads obj as its failure message.
            Message message = mNaviLoginHandler.obtainMessage(ACTION_LOGIN, response.mError, 0, msg);
            mNaviLoginHandler.sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the REQUEST_REGIEST request with RESULT_OK closes this screen; other results leave
        // it open.
        if (REQUEST_REGIEST == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                NaviEngine.doJumpBack(mContext);
            }
        }
    }

    /**
     * Shows a plain message dialog; used for client-side validation failures on the login form.
     */
    public void showLoginHintMessage(String message) {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = message;
        WinDialogHelper.showMessageDialog(mContext, wdp);
    }

    /**
     * what codes for RegisterHandler; they reuse the numbers of ACTION_LOGIN and ACTION_NAVI,
     * which is harmless because the two handlers are separate objects.
     */
    private static final int ACTION_REG = 1;
    private static final int ACTION_REGISTER_LOGIN = 2;

    /**
     * Opens a non-cancelable progress dialog, then registers with the trimmed phone number and the
     * hash of the trimmed password from WinProtocolBase.hashString; the other register fields are
     * passed empty or null. The result arrives in RegisterListener.
     */
    private void onBeginRegister() {
        mRegProgressDialog = ProgressDialog.show(this, getResources().getText(R.string.login_pd_title),
                getResources().getText(R.string.reg_pd_message), true, false);

        String password = mRegisterPassword.getText().toString().trim();
        if (null != password) {
            password = WinProtocolBase.hashString(password);
        }

        mUserMgr.register(mEtPhoneNum.getText().toString().trim(),
                null, password, "", "",
                "","", mRegListener);
    }

    /**
     * On code 0 the flag is set and a login starts with the trimmed phone number and trimmed
     * password as typed, leaving the progress dialog open for RegisterHandler to close. On any
     * other code the dialog is closed and msg is shown as a toast.
     */
    private void onEndRegister(int errCode, String msg) {
        try {
            switch (errCode) {
                case 0: {
                    mRegisterSuccess = true;
                    mUserMgr.loginEnterprise(
                            mEtPhoneNum.getText().toString().trim(),
                            mRegisterPassword.getText().toString().trim(),
                            mLoginListener, 0);
                    break;
                }

                default: {
                    if (null != mRegProgressDialog
                            && mRegProgressDialog.isShowing()) {
                        mRegProgressDialog.cancel();
                    }
                    WinToast.show(this, msg);
                    break;
                }
            }

        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Inner (non-static) handler created in onCreate on the main thread, so it can touch this
     * activity's fields and views directly.
     */
    private class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_REG: {
                    onEndRegister(msg.arg1, (String) msg.obj);
                    break;
                }

                // Example: register returns 0, then the login returns a nonzero code;
                // mRegisterSuccess is true, so the success dialog still shows, but mLoginSuccess
                // stays false and its dismissal jumps back without RESULT_OK. If register had not
                // succeeded, nothing is shown here.
                case ACTION_REGISTER_LOGIN: {

                    if (null != mRegProgressDialog
                            && mRegProgressDialog.isShowing()) {
                        mRegProgressDialog.cancel();
                    }

                    if (msg.arg1 == 0) {
                        mLoginSuccess = true;
                        showMsgDialog(
                                getString(R.string.register_success));
                    } else if (mRegisterSuccess) {
                        showMsgDialog(getString(R.string.register_success));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Forwards the register result code and msg to mRegHandler as ACTION_REG so onEndRegister runs
     * on the main thread.
     */
    public class RegisterListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            Message message = mRegHandler.obtainMessage(ACTION_REG,
                    response.mError, 0, msg);
            mRegHandler.sendMessage(message);
        }
    }

    /**
     * Forwards the follow-up login result to mRegHandler as ACTION_REGISTER_LOGIN.
     */
    public class LoginListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            Message message = mRegHandler.obtainMessage(ACTION_REGISTER_LOGIN,
                    response.mError, 0, msg);
            mRegHandler.sendMessage(message);
        }
    }

    /**
     * Shows the register-success text; on dismissal RESULT_OK is set only when the automatic login
     * succeeded, and the screen always jumps back.
     */
    private void showMsgDialog(String msg) {
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = getString(R.string.register_success);
        wdp.onDismiss = new Runnable() {

            @Override
            public void run() {
                if (mLoginSuccess) {
                    setResult(RESULT_OK);
                }
                NaviEngine.doJumpBack(mContext);
            }
        };
        WinDialogHelper.showMessageDialog(this, wdp);
    }

    /*验证注册信息的时候  再按注册按钮提示*/
    private class RegisterTextWatcher implements TextWatcher {

        /**
         * Enables the button first, then each failing check disables it again, so it stays enabled
         * only when every check passes. Empty phone or password fields clear their hints without
         * an error text. If the phone number is empty or invalid, the password checks are skipped
         * and their hints stay as they were.
         */
        @Override
        public void afterTextChanged(Editable arg0) {

            String phoneNum = mEtPhoneNum.getText().toString();
            String password = mRegisterPassword.getText().toString();
            String password2 = mEtPasswordagain.getText().toString();

            mBtnRegister.setEnabled(true);
            if ("".equals(phoneNum)) {
                mTvPhoneNum.setText("");
                mBtnRegister.setEnabled(false);
            } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
                mTvPhoneNum.setText(getString(R.string.register_mobile_num_err));
                mBtnRegister.setEnabled(false);
            } else {
                mTvPhoneNum.setText("");
                boolean isConsistencyTip = true;
                if ("".equals(password)) {
                    mTvPassword.setText("");
                    mBtnRegister.setEnabled(false);
                } else if (!UtilsUserAccountMatcher.isPassword(password)) {
                    // A bad password format suppresses the mismatch check below, so only the
                    // format hint is shown.
                    isConsistencyTip = false;
                    mTvPassword.setText(getString(R.string.register_pwd_least_len));
                    mBtnRegister.setEnabled(false);
                } else {
                    mTvPassword.setText("");
                }

                if ("".equals(password2)) {
                    mTvPasswordagain.setText("");
                    mBtnRegister.setEnabled(false);
                } else if (!UtilsUserAccountMatcher.isPassword(password2)) {
                    isConsistencyTip = false;
                    mTvPasswordagain.setText(getString(R.string.register_pwd_least_len));
                    mBtnRegister.setEnabled(false);
                } else {
                    mTvPasswordagain.setText("");
                }

                // Example: both passwords pass isPassword but differ; the mismatch hint goes only
                // under the field that has focus, and the button is disabled only if one of the
                // two fields is focused.
                if (isConsistencyTip) {
                    if (!"".equals(password) && !"".equals(password2)) {
                        if (!password.equals(password2)) {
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

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

    }

    /**
     * Instance field initializers run when the activity object is constructed, before onCreate, so
     * this watcher exists when onCreate attaches it to the fields.
     */
    private RegisterTextWatcher textWatcher = new RegisterTextWatcher();
}
