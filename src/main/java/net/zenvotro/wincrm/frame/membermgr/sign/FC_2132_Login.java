/*
 * Drives a combined login and registration screen, where a radio group switches between the two
 * panels and each panel runs its own chain of asynchronous requests. Login needs a navigation
 * model first: if NaviHelper has no login URL, a navi fetch runs through ParserManager, its result
 * comes back on the main thread through NaviLoginHandler, it is saved, and login then starts with
 * the current field values. Login calls login102 with a hashed password, and LoginStateListener
 * turns the server error code into text before endLogin posts it to onEndLogin on the main thread.
 * Registration sends protocol 149, then calls register, then logs in with the new credentials;
 * RegisterHandler relays each step to the main thread, and the mRegisterSuccess and mLoginSuccess
 * flags decide what happens when the success dialog is confirmed. A true "login finished" intent
 * extra makes the screen send a local "login finished" or "login canceled" broadcast.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol149;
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
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * 登录界面
 */
public class FC_2132_Login extends WinStatBaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = FC_2132_Login.class.getSimpleName();

    private Button mBtnLogin;
    private Button mBtnRegister;
    private EditText mEtEmailOrPhoneNum;
    private EditText mEtPassword;
    private AlertDialog mQuitDialog;
    private IRequestListener mLoginListener;
    private IWinUserManager mUserMgr;
    private RadioGroup mRadioGroup;
    private ScrollView mLogin;
    private ScrollView mRegister;
    private TextView mTvPhoneNum;
    private TextView mTvPassword;
    private TextView mTvPasswordagain;
    /**
     * Set only when the automatic login after registration returns error 0; when the success
     * dialog is confirmed it decides whether RESULT_OK is set before leaving.
     */
    private boolean mLoginSuccess;
    /**
     * Set when register returns 0, so the success dialog still appears even if the following
     * automatic login fails.
     */
    private boolean mRegisterSuccess;
    private TextView mActiveCounter;
    private Activity mContext;
    protected LoginTextWatcher loginTextWatcher = new LoginTextWatcher();

    /**
     * Progress dialog shown while the navi model is fetched; onEndNavi and onDestroy dismiss it.
     */
    private ProgressDialog mNaviDialog;

    private NaviParserListener mNaviParserListener;
    /**
     * Obtained once in onCreate; the same code registers the listener, tags the getInfo request
     * and removes the listener in onDestroy, so all three must agree.
     */
    private int mNaviReqCode;
    private ParserManager mNaviParserManager;
    /**
     * Values for arg1 of ACTION_NAVI messages: 0 when the parser reported no message, 1 otherwise.
     */
    private static final int ACTION_NAVI_OK = 0;
    private static final int ACTION_NAVI_FAILED = ACTION_NAVI_OK + 1;
    private NaviHelper mNaviHelper;
    private AlertDialog mMessageDialog;

    /**
     * ACTION_LOGIN and ACTION_NAVI are what-codes for NaviLoginHandler, while ACTION_REG and
     * ACTION_REGISTER_LOGIN go to RegisterHandler; the equal numbers do not collide because each
     * set is sent to its own handler.
     */
    private static final int ACTION_LOGIN = 1;
    private static final int ACTION_NAVI = ACTION_LOGIN + 1;
    private static final int ACTION_REG = 1;
    private static final int ACTION_REGISTER_LOGIN = 2;
    private Handler mNaviLoginHandler;

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after the activity has been collected is dropped.
     */
    private static class NaviLoginHandler extends Handler {

        private WeakReference<FC_2132_Login> mOwner;

        public NaviLoginHandler(FC_2132_Login activity) {
            mOwner = new WeakReference<FC_2132_Login>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            FC_2132_Login acvt = mOwner.get();
            if (acvt == null) {
                return;
            }

            switch (msg.what) {
                case ACTION_NAVI: {

                    // arg1 is ACTION_NAVI_OK or ACTION_NAVI_FAILED, and obj is either the navi
                    // content or the parser's error message.
                    acvt.onEndNavi(msg.arg1, msg.obj);

                }
                break;

                case ACTION_LOGIN: {
                    acvt.onEndLogin(msg.arg1, msg.obj);
                }
                break;

                default: {
                }
                break;
            }

        }

    }

    /**
     * Turns parser callbacks into ACTION_NAVI messages. The handler was built in onCreate without
     * an explicit looper, so onEndNavi runs on the main thread.
     */
    private class NaviParserListener
        implements IParserListener {

        @Override
        public void onResult(int type, int reqCode, Response response, String message) {

            switch (type) {
                // Type -1 matches the type that doActionNavi passes to getInfo; any other type is
                // ignored.
                case -1: {

                    // A null message counts as success and response.mContent is the navi text. Any
                    // non-null message is passed on as the failure text with arg1 = 1.
                    if (message == null) {

                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, 0, 0, response.mContent));

                        WinLog.t("we sync the navi is: " + response.mContent);

                    } else {

                        mNaviLoginHandler.sendMessage(mNaviLoginHandler.obtainMessage(ACTION_NAVI, 1, 0, message));

                    }
                }
                break;

                default: {
                }
                break;
            }

        }
    }

    /**
     * Sends "login canceled" only when the caller set the "login finished" extra to true;
     * otherwise this is a plain back press.
     */
    @Override
    public void onBackPressed()
    {
        if (mContext.getIntent().getBooleanExtra("login finished", false))
        {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login canceled"));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2132_loginnew_layout);
        mContext = this;

        mListener = new LoginStateListener();

        mNaviHelper = NaviHelper.getInstance(this);
        mNaviParserManager = ParserManager.getInstance(this);
        mNaviReqCode = ParserManager.getReqCode();


        mNaviParserListener = new NaviParserListener();

        mNaviLoginHandler = new NaviLoginHandler(this);

        // Registered before any navi request can be issued, so the first result has a listener to
        // reach.
        mNaviParserManager.addListener(mNaviReqCode, mNaviParserListener);

        mUserMgr = WinUserManagerHelper.getUserManager(mContext);

        // Page codes used for statistics; the parent code comes from the "pfc" extra and stays
        // null without an intent.
        mFcCode = "FC_2132";
        Intent intent = getIntent();
        if (intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }

        setPageInfo(mFcCode, null, mPFcCode);
        setPageDesp(getString(R.string.login_label));

        initTitleBar();

        TextView tv = (TextView) findViewById(R.id.login_tv_forget_password);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                WinStatUtils.AddClickEvent(mContext, "FC-2132-ForgetPwd", WinCRMConstant.getFCDescription("FC-2132-ForgetPwd"));

                Intent intent = new Intent(mContext, FC_2142_ForgetPassword.class);
                intent.putExtra("pfc", mFcCode);
                NaviEngine.doJumpForward(mContext, intent);

            }
        });

        mBtnLogin = (Button) findViewById(R.id.login_btv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no login URL yet, the navi model is fetched first. onEndNavi then starts
                // login with the field values, so the user does not have to tap again.
                if (mNaviHelper.getLoginUrl() == null) {
                    doActionNavi();
                    return;
                }

                String user = mEtEmailOrPhoneNum.getText().toString();
                String pwd = mEtPassword.getText().toString();

                // The do/while(false) block lets each failed check break out right away, so only
                // one hint dialog is shown and onBeginLogin is skipped.
                do {

                    // verify phone number and email
                    boolean isPhoneVaild = UtilsUserAccountMatcher.isPhoneNum(user);
                    if (!isPhoneVaild) {
                        isPhoneVaild = UtilsUserAccountMatcher.iSEmail(user);
                    }

                    if (!isPhoneVaild) {
                        showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                        break;
                    }

                    boolean isPasswordVaild = UtilsUserAccountMatcher.isPassword(pwd);
                    if (!isPasswordVaild) {
                        showLoginHintMessage(getString(R.string.login_invalid_userinfo));
                        break;
                    }

                    // Hides the keyboard before the progress dialog appears. The click is recorded
                    // only after both checks have passed.
                    UtilsInputMethod.hideInputMethod(mContext);
                    WinStatUtils.AddClickEvent(mContext, "FC-2132-Login", WinCRMConstant.getFCDescription("FC-2132-Login"));
                    onBeginLogin(user, pwd);
                } while (false);
            }
        });

        mEtEmailOrPhoneNum = (EditText) findViewById(R.id.phonenumeditext);
        mEtEmailOrPhoneNum.addTextChangedListener(loginTextWatcher);
        mEtPassword = (EditText) findViewById(R.id.passwordeditext);
        mEtPassword.addTextChangedListener(loginTextWatcher);

        mRegListener = new RegisterListener();
        mLoginListener = new LoginListener();
        mRegHandler = new RegisterHandler();
        mRegisterSuccess = false;
        mLoginSuccess = false;

        mContext = this;
        // Registration panel statistics: the page is registered again under FC_2113 with the same
        // parent code from the intent.
        mRegisterFcCode = "FC_2113";

        if (intent != null) {
            mRegisterPFcCode = intent.getStringExtra("pfc");
        }

        setPageInfo(mRegisterFcCode, null, mRegisterPFcCode);
        setPageDesp(getString(R.string.login_btv_register));
        initTitleBar();

        mBtnRegister = (Button) findViewById(R.id.activate_btv_active);
        mBtnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(mContext, "FC-2113-Registe", WinCRMConstant.getFCDescription("FC-2113-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);

                onBeginRegister();
            }
        });
        // Starts disabled; only RegisterTextWatcher enables it, once the phone and both passwords
        // pass its checks.
        mBtnRegister.setEnabled(false);
        mEtPhoneNum = (EditText) findViewById(R.id.activate_edv_phonenum);
        mTvPhoneNum = (TextView) findViewById(R.id.activate_edv_phonenum_valid);
        mEtPhoneNum.addTextChangedListener(textWatcher);

        mRegisterPassword = (EditText) findViewById(R.id.activate_edv_pwd);
        mTvPassword = (TextView) findViewById(R.id.activate_edv_pwd_valid);
        mRegisterPassword.addTextChangedListener(textWatcher);

        mEtPasswordagain = (EditText) findViewById(R.id.activate_edv_pwd_again);
        mTvPasswordagain = (TextView) findViewById(R.id.active_tv_pwd_again_valid);
        mEtPasswordagain.addTextChangedListener(textWatcher);
        mRadioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        mLogin = (ScrollView) findViewById(R.id.login);
        mRegister = (ScrollView) findViewById(R.id.register);
        mActiveCounter = (TextView) findViewById(R.id.active_counter);

        // 根据配置项判断是否显示激活历史会员入口
        String ACTIVE_OFFLINE_MEMBER_flag = UtilsConfigProperties.getActiveOfflineMember();
        // Only the exact value "0" hides the entry; an empty value or any other value leaves it
        // visible. INVISIBLE keeps its layout space.
        if (!TextUtils.isEmpty(ACTIVE_OFFLINE_MEMBER_flag) && ACTIVE_OFFLINE_MEMBER_flag.equals("0")) {
            mActiveCounter.setVisibility(View.INVISIBLE);
        }

        mActiveCounter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WinStatUtils.AddClickEvent(mContext, "FC-2132-ActiveUser", WinCRMConstant.getFCDescription("FC-2132-ActiveUser"));

                Intent intent = new Intent(mContext, FC_2121_ActivateUser.class);
                intent.putExtra("pfc", mFcCode);
                NaviEngine.doJumpForward(mContext, intent);
            }
        });

    }

    // 基础页面的布局设置
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Gives the checked tab the highlight shape with white text and the other tab a white
        // background. The matching panel is shown and the other set to GONE, so only one form
        // takes up space.
        if (checkedId == R.id.login_btn) {
            ((RadioButton) findViewById(R.id.login_btn)).setBackgroundResource(R.xml.wincrm_yellow_round_corner_shape);
            ((RadioButton) findViewById(R.id.login_btn)).setTextColor(getResources().getColor(R.color.white));
            ((RadioButton) findViewById(R.id.register_btn)).setBackgroundResource(R.color.white);
            ((RadioButton) findViewById(R.id.register_btn)).setTextColor(getResources().getColor(R.color.bg_button));
            mLogin.setVisibility(View.VISIBLE);
            mRegister.setVisibility(View.GONE);
        } else if (checkedId == R.id.register_btn) {
            ((RadioButton) findViewById(R.id.login_btn)).setBackgroundResource(R.color.white);
            ((RadioButton) findViewById(R.id.login_btn)).setTextColor(getResources().getColor(R.color.bg_button));
            ((RadioButton) findViewById(R.id.register_btn)).setBackgroundResource(R.xml.wincrm_yellow_round_corner_shape);
            ((RadioButton) findViewById(R.id.register_btn)).setTextColor(getResources().getColor(R.color.white));
            mLogin.setVisibility(View.GONE);
            mRegister.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back button repeats the cancel broadcast from onBackPressed but leaves through
     * NaviEngine.doJumpBack.
     */
    private void initTitleBar()
    {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext.getIntent().getBooleanExtra("login finished", false))
                {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login canceled"));

                }
                NaviEngine.doJumpBack(mContext);

            }
        });

        titleBarView.setTitle(getString(R.string.login_label));
    }

    @Override
    public void onDestroy() {
        if (mQuitDialog != null && mQuitDialog.isShowing()) {
            mQuitDialog.dismiss();
        }

        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
        }

        if (mNaviDialog != null && mNaviDialog.isShowing()) {
            mNaviDialog.dismiss();
        }

        // Removes the listener under the same request code so the parser manager stops holding
        // this activity's listener after destruction.
        mNaviParserManager.removeListener(mNaviReqCode);


        super.onDestroy();
    }

    ProgressDialog mLoginprogressDialog;

    /**
     * Opens an indeterminate, cancelable progress dialog, then sends the login; the result comes
     * back through mListener (LoginStateListener).
     */
    private void onBeginLogin(String user, String pwd) {
        mLoginprogressDialog = ProgressDialog.show(mContext, getResources().getText(
                                   R.string.login_pd_title), getResources().getText(R.string.login_pd_message),
                               true, true);

        if (pwd != null) {
            pwd = pwd.trim();
            // A trimmed password of exactly 32 characters is taken as already hashed and sent
            // unchanged; anything else is hashed. For example, "abc123" (6 chars) is hashed, while
            // a 32-character string goes as is.
            if (pwd.length() == 32) {
                // 密码32位的md5加密
            } else {
                // 32位的md5加密
                pwd = WinProtocolBase.hashString(pwd);
            }
        } else {
            pwd = "";
        }
        // user must not be null here, since trim is called on it directly.
        mUserMgr.login102(user.trim(), pwd, mListener);
    }

    /**
     * Closes the login progress dialog and then branches on the error code. Any exception is only
     * logged, so a failure here leaves the screen open.
     */
    private void onEndLogin(int errCode, Object obj) {

        try {
            if (mLoginprogressDialog != null && mLoginprogressDialog.isShowing()) {
                mLoginprogressDialog.cancel();
            }

            switch (errCode) {
                case 0: {

                    // The reward wording is chosen when the user manager reports this as the first
                    // login.
                    boolean isFirst = mUserMgr.isFirstLogin();
                    String msg = mContext.getString(R.string.login_success_msg);
                    if (isFirst) {
                        msg = mContext.getString(R.string.login_success_msg_award);
                    }

                    WinToast.show(mContext, msg);

                    setResult(Activity.RESULT_OK);

                    NaviEngine.doJumpBack(mContext);

                    // The broadcast comes after doJumpBack, so a listener hears of the login once
                    // navigation back has been requested.
                    if (mContext.getIntent().getBooleanExtra("login finished", false)) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login finished"));
                    }
                } break;

                default: {

                    // The literal "failure" is replaced by the localized failure text; any other
                    // object is cast to String and shown as is.
                    String message = "failure".equals(obj) ? mContext.getString(R.string.login_failed_msg) : (String) obj;

                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = message;
                    WinDialogHelper.showMessageDialog(this, wdp);

                } break;
            }

        } catch (Exception e) {

            WinLog.e(e);
        }
    }

    /**
     * Dismisses any dialog still showing before its reference is replaced, then asks the parser
     * manager for the navi data at the NAVI_ADDRESS property with type -1.
     */
    private void doActionNavi() {

        if (mNaviDialog != null && mNaviDialog.isShowing()) {
            mNaviDialog.dismiss();
        }

        mNaviDialog = new ProgressDialog(this);
        // labelRes is the application's label string resource id, so the app name becomes the
        // dialog title.
        mNaviDialog.setTitle(getApplicationInfo().labelRes);
        mNaviDialog.setMessage(getString(R.string.waiting_promote));
        mNaviDialog.setCanceledOnTouchOutside(false);
        mNaviDialog.show();

        mNaviParserManager.getInfo(mNaviReqCode, -1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
    }

    public void onEndNavi(int result, Object obj) {

        try {

            if (mNaviDialog != null && mNaviDialog.isShowing()) {
                mNaviDialog.dismiss();
            }

            switch (result) {
                case ACTION_NAVI_OK: {

                    // On success the navi text is saved first, so mNaviHelper can supply the login
                    // URL the login needs.
                    String navi = (String) obj;

                    // Save new NAVI model in Storage
                    mNaviHelper.saveNaviModel(navi);

                    // Reads the fields when the navi result arrives, so any edits made while
                    // waiting are what gets sent.
                    onBeginLogin(mEtEmailOrPhoneNum.getText().toString(), mEtPassword.getText().toString());

                }
                break;

                case ACTION_NAVI_FAILED: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.error_promote).setMessage(R.string.network_failure_promote);

                    builder.setPositiveButton(getString(R.string.confirm_promote), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Closes an earlier error dialog before the reference is replaced, so
                    // onDestroy can still dismiss the one that is showing.
                    if (mQuitDialog != null && mQuitDialog.isShowing()) {
                        mQuitDialog.dismiss();
                    }

                    mQuitDialog = builder.create();
                    mQuitDialog.show();

                } break;
            }

        } catch (Exception e) {

            WinLog.e(e);
        }

    }

    /**
     * A RESULT_OK for request code REQUEST_REGIEST (10) is passed back to this screen's caller
     * before leaving; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_REGIEST: {
                if (RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mContext);
                }
            }
            break;

            default: {
            }
            break;
        }

    }

    public void showLoginHintMessage(String msg) {

        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = msg;
        WinDialogHelper.showMessageDialog(this, wdp);

    }

    /**
     * mHander is created with the activity on the main thread, so onEndLogin runs there even when
     * the listener is called from another thread.
     */
    public void endLogin(final int error, final String message) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                FC_2132_Login.this.onEndLogin(error, message);
            }
        });
    }

    /**
     * Main-thread relay for the registration chain. ACTION_REG carries the register result, and
     * ACTION_REGISTER_LOGIN carries the result of the automatic login that follows it.
     */
    private class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_REG:
                    onEndRegister(msg.arg1, (String) msg.obj);
                    break;

                case ACTION_REGISTER_LOGIN:

                    // The registration progress dialog stays open through register and login and
                    // closes here, once the final result is in.
                    if (mRegProgressDialog != null &&
                            mRegProgressDialog.isShowing()) {
                        mRegProgressDialog.cancel();
                    }

                    // A login failure after a successful registration still shows the success
                    // dialog, but mLoginSuccess stays false, so confirming it leaves without
                    // RESULT_OK.
                    if (msg.arg1 == 0) {
                        mLoginSuccess = true;
                        showMsgDialog(getString(R.string.register_success));
                    } else if (mRegisterSuccess) {
                        showMsgDialog(getString(R.string.register_success));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public class RegisterListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            // Passes the server error code as arg1 and the message text as obj, so onEndRegister
            // runs on the handler's thread.
            Message msg = mRegHandler.obtainMessage(ACTION_REG, response.mError, 0, message);
            mRegHandler.sendMessage(msg);
        }
    }

    public class LoginListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            // Uses ACTION_REGISTER_LOGIN so the login after registration is handled apart from a
            // normal login, which goes through LoginStateListener.
            Message msg = mRegHandler.obtainMessage(ACTION_REGISTER_LOGIN, response.mError, 0, message);
            mRegHandler.sendMessage(msg);
        }
    }

    /**
     * Maps error 0 to the server_err_code_0 string and other codes to ErrorInfoConstants text,
     * falling back to the server message when the lookup is empty. A null response is ignored, so
     * endLogin is not called and the progress dialog stays until the user cancels it.
     */
    private class LoginStateListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            if (response != null) {
                int error = response.mError;
                String err = message;
                String errDesc = "";
                switch (error) {
                    case 0:
                        errDesc = mContext.getString(R.string.server_err_code_0);
                        break;

                    default:
                        errDesc = ErrorInfoConstants.getDescByErrorId(mContext, error);
                        break;
                }

                err = TextUtils.isEmpty(errDesc) ? message : errDesc;

                endLogin(error, err);
            }
        }
    }

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_REGIEST = 10;
    public static final String ANONYMOUS_USERNAME = "anonymous";
    public static final int GET_TYPE_VERIFYCODE = 102;
    public static final int GET_TYPE_REGISTER = 103;
    public static final int GET_TYPE_ACTIVATE = 104;

    private ProgressDialog mRegProgressDialog;
    private Handler mHander = new Handler();

    private RegisterHandler mRegHandler;

    private String mRegisterFcCode;
    private String mRegisterPFcCode;
    private String mFcCode;
    private String mPFcCode;
    /**
     * Read from the invite field in onBeginRegister and passed to register; it falls back to "" if
     * reading the field throws.
     */
    public String invideCode = "";
    private IRequestListener mRegListener;
    private LoginStateListener mListener;

    private EditText mEtPhoneNum;
    private EditText mRegisterPassword;
    private EditText mEtPasswordagain;

    private RegisterTextWatcher textWatcher = new RegisterTextWatcher();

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
     * Rechecks all three registration fields on every edit. The button is enabled first and each
     * failed check disables it again; for example, a valid phone with password "abc" that fails
     * isPassword shows the length hint and leaves it disabled.
     */
    private class RegisterTextWatcher implements TextWatcher {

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

            String phoneNum = mEtPhoneNum.getText().toString();
            String password = mRegisterPassword.getText().toString();
            String password2 = mEtPasswordagain.getText().toString();

            mBtnRegister.setEnabled(true);

            // While the phone is empty or invalid the password fields are not checked and their
            // hints keep their old text.
            if ("".equals(phoneNum)) {
                mTvPhoneNum.setText("");
                mBtnRegister.setEnabled(false);
            } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
                mTvPhoneNum.setText(getString(R.string.register_mobile_num_err));
                mBtnRegister.setEnabled(false);
            } else {
                mTvPhoneNum.setText("");

                // Stays true only when no non-empty password failed the format check, so the
                // mismatch hint never hides a format hint.
                boolean isConsistencyTip = true;

                if ("".equals(password))  {
                    mTvPassword.setText("");
                    mBtnRegister.setEnabled(false);
                } else if (!verifyPwd(mTvPassword, password)) {
                    isConsistencyTip = false;
                }

                if ("".equals(password2))  {
                    mTvPasswordagain.setText("");
                    mBtnRegister.setEnabled(false);
                } else if (!verifyPwd(mTvPasswordagain, password2)) {
                    isConsistencyTip = false;
                }

                // The mismatch hint goes under whichever password field has focus at the time.
                if (isConsistencyTip && !"".equals(password) && !"".equals(password2)) {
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

    /**
     * Returns true and clears the hint when the password matches the format; otherwise it sets the
     * length hint, disables the register button and returns false.
     */
    private boolean verifyPwd(TextView alertTv, String password) {
        if (!UtilsUserAccountMatcher.isPassword(password)) {
            alertTv.setText(getString(R.string.register_pwd_least_len));
            mBtnRegister.setEnabled(false);
        } else {
            alertTv.setText("");
        	return true;
        }

        return false;
    }

    /**
     * Opens a progress dialog that cannot be canceled, reads the invite code, then sends protocol
     * 149 with the trimmed phone and password; register is called only from its callback.
     */
    private void onBeginRegister() {

        mRegProgressDialog = ProgressDialog.show(this, getResources().getText(
                                 R.string.login_pd_title), getResources().getText(R.string.reg_pd_message),
                             true, false);
        EditText et = (EditText) findViewById(R.id.user_register_invide_code);
        try {
            invideCode = et.getText().toString().trim();
        } catch (Exception e) {
            WinLog.e(e);
            invideCode = "";
        }


        WinProtocol149 w149 = new WinProtocol149(this, mEtPhoneNum.getText().toString().trim(), mRegisterPassword.getText().toString().trim());
        w149.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, final Response response, String message) {

                if (mRegProgressDialog != null && mRegProgressDialog.isShowing()) {
                    mRegProgressDialog.dismiss();
                }

                switch (response.mError) {
                    case 0:
                        // Unlike the login path, this password is always hashed, whatever its
                        // length.
                        String pwd = mRegisterPassword.getText().toString().trim();
                        if (pwd != null) {
                            pwd = WinProtocolBase.hashString(pwd);
                        }
                        //注册并登录
                        mUserMgr.register(mEtPhoneNum.getText().toString().trim(), null, pwd,
                        "",
                        invideCode,
                        "",
                        "",
                        mRegListener);

                        break;
                    case 149101:
                    case 149005:
                    case 149102:
                    case 149103:
                    case 149104:
                        // Posted through the UI handler so the alert is built on the main thread
                        // whichever thread delivers the callback. Codes not listed here, other
                        // than 0, only close the dialog.
                        UtilsThread.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FC_2132_Login.this);
                                builder.setMessage(ErrorInfoConstants.getErrMsg(response.mError));
                                builder.setPositiveButton(FC_2132_Login.this.getText(R.string.confirm_promote), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                                    mMessageDialog.dismiss();
                                }

                                // The old message dialog is closed first, so mMessageDialog tracks
                                // the visible one for onDestroy.
                                mMessageDialog = builder.show();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

        });

        w149.sendRequest(true);
    }

    /**
     * On success the flag is set and the new credentials are logged in through mLoginListener; the
     * progress dialog stays open until RegisterHandler closes it. On failure the dialog closes and
     * desc is shown as a toast.
     */
    private void onEndRegister(int errCode, String desc) {
        try {
            String toast = null;

            switch (errCode) {
                case 0:
                    String pwd = null;
                    mRegisterSuccess = true;

                    if (mRegisterPassword.getText() != null) {
                        pwd = mRegisterPassword.getText().toString();
                    }

                    if (pwd != null) {

                        pwd = pwd.trim();
                        // Same rule as onBeginLogin: 32 characters after trim are sent unchanged,
                        // anything else is hashed.
                        if (pwd.length() == 32) {
                            // 密码32位的md5加密
                        } else {
                            // 32位的md5加密
                            pwd = WinProtocolBase.hashString(pwd);
                        }

                    } else {
                        pwd = "";
                    }

                    mUserMgr.login102(mEtPhoneNum.getText().toString().trim(), pwd, mLoginListener);
                    break;

                default:
                    if (mRegProgressDialog != null && mRegProgressDialog.isShowing()) {
                        mRegProgressDialog.cancel();
                    }

                    toast = desc;
                    break;
            }

            if (toast != null) {
                WinToast.show(this, toast);
            }
        } catch (Exception e) {

            WinLog.e(e);
        }
    }

    /**
     * 处理注册成功后的界面跳转
     * @param msg
     */
    private void showMsgDialog(String msg) {
        // The text always comes from register_success. On OK, RESULT_OK is set only if the
        // automatic login succeeded, then the screen jumps back either way.
        WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
        wdp.msgTxt = getString(R.string.register_success);
        wdp.onOK = new Runnable() {

            @Override
            public void run() {
                if (mLoginSuccess) {
                    setResult(Activity.RESULT_OK);

                }
                NaviEngine.doJumpBack(mContext);

            }
        };
        WinDialogHelper.showMessageDialog(this, wdp);
    }

}
