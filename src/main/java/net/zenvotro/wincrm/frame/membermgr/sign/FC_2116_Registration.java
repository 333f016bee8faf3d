/*
 * Registers a member by phone number. The user asks for an SMS verification code, then submits
 * name, phone and code; when registration succeeds, the screen logs in with the same phone and a
 * password derived from the name. Each network call goes through the IWinUserManager with a
 * listener that turns the result into a Message for RegisterHandler, so results are handled on the
 * thread that created the handler. There the progress dialog is hidden and the matching onEnd
 * method runs. The calls run in order: doGetVcode, then doRegister, whose success in onEndRegister
 * starts login102, whose success in onEndLogin sets RESULT_OK and leaves. A tap on the login label
 * opens the login screen instead, and an OK result from it closes this screen the same way.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

/**
 * 图层：注册
 */
public class FC_2116_Registration extends WinStatBaseActivity implements OnClickListener {

    /**
     * Values for Message.what that RegisterHandler switches on. Each listener tags its result with
     * one; ACTION_ENABLE_GET_VERIFY_CODE comes from the delayed message posted after a code is
     * sent.
     */
    private static final int ACTION_GET_VCODE = 1;
    private static final int ACTION_REGISTER = 2;
    private static final int ACTION_ENABLE_GET_VERIFY_CODE = 3;
    private static final int ACTION_END_LOGIN = 4;

    /**
     * The mask keeps only the low 16 bits of the resource id, so for example 0x7f0b0042 becomes
     * 0x0042; onActivityResult compares against this same masked value.
     */
    private static final int REQUEST_CODE_LOGIN = R.string.login & 0xffff; // FragmentActivity takes 16 bits

    // 头部title
    private TitleBarView mTitleBar;

    // view
    private EditText mUnameView;
    private EditText mPhoneView;
    private EditText mVcodeView;
    /**
     * Disabled while a code request is pending and for 30 seconds after a successful one.
     */
    private View mGetVcodeBiew;

    // handler
    private RegisterHandler mHandler;

    // dialog
    private WinCrmProgressDialog mPrgDialog;

    // user manager
    private IWinUserManager mUserMgr;

    /*
     * 注册： 1.get vcode 2.register 3.login,verify identity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_fc2116_layout);
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        // Created here on the activity's thread, so the messages the listeners send are handled on
        // that thread.
        mHandler = new RegisterHandler();
        initViews();
        initTitleBar();

        String pageNo = "FC_2116";
        String pageName = getString(R.string.mmbr_register);
        setPageInfo(pageNo, null, null, pageName);
    }

    private void initViews() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mUnameView = (EditText) findViewById(R.id.acvt_mmbr_fc2116_username); // 用户姓名
        mPhoneView = (EditText) findViewById(R.id.acvt_mmbr_fc2116_phone); // 电话
        mVcodeView = (EditText) findViewById(R.id.acvt_mmbr_fc2116_vcode); // 验证码
        mGetVcodeBiew = findViewById(R.id.acvt_mmbr_fc2116_getVcode); // 获取验证码

        findViewById(R.id.acvt_mmbr_fc2116_regis).setOnClickListener(this); // 注册
        findViewById(R.id.acvt_mmbr_fc2116_getVcode).setOnClickListener(this); // 获取验证码
        findViewById(R.id.acvt_mmbr_fc2116_to_login_label).setOnClickListener(this); // 点击立即登录

        // add star
        addStar(R.string.user_name_label, R.id.name_label);
        addStar(R.string.login_tv_emailorphone, R.id.phone_label);
    }

    /**
     * Sets TextView resid to a star in mmbr_default_star_color followed by string txtid. The span
     * covers only index 0 to 1 and is exclusive at both ends, so the appended label text keeps its
     * own colour.
     */
    private void addStar(final int txtid, final int resid) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString tmp = new SpannableString("*");
        tmp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mmbr_default_star_color)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(tmp);
        builder.append(getString(txtid));

        TextView tv = (TextView)findViewById(resid);
        tv.setText(builder);
    }

    private void initTitleBar() {
        mTitleBar.setBackTitle("");
        mTitleBar.setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button leaves without setting a result.
                NaviEngine.doJumpBack(FC_2116_Registration.this);
            }
        });
        mTitleBar.setTitle(getString(R.string.mmbr_register));
        mTitleBar.setRightBtnVisiable(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acvt_mmbr_fc2116_regis) {
            doRegister();
        } else if (id == R.id.acvt_mmbr_fc2116_getVcode) {
            doGetVcode();
        } else if (id == R.id.acvt_mmbr_fc2116_to_login_label) {
            // Opens login with REQUEST_CODE_LOGIN; onActivityResult closes this screen when that
            // login returns RESULT_OK.
            NaviEngine.doJumpToLogin(this, REQUEST_CODE_LOGIN);
        }
    }

    private void doGetVcode() {
        String phone = mPhoneView.getEditableText().toString().trim();
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(this, R.string.member_active_novalid_phone);
        } else {
            // The button stays disabled until onEndGetVcode re-enables it on failure, or until the
            // delayed ACTION_ENABLE_GET_VERIFY_CODE message arrives after a success.
            mGetVcodeBiew.setEnabled(false);
            showPrgDialog(R.string.forget_pwd_wait_verifycode);
            WinProtocolBase protocol = new WinProtocol110(this, phone);
            mUserMgr.acquireCounterActivateSMSCode(protocol, mGetVcodeListener);
        }
    }

    private void doRegister() {
        // user name
        String name = mUnameView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            WinToast.show(this, R.string.member_hint_name);
            return;
        }
        // phone number
        String phone = mPhoneView.getEditableText().toString().trim();
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(this, R.string.member_active_novalid_phone);
            return;
        }
        // verify code
        String vcode = mVcodeView.getEditableText().toString();
        if (TextUtils.isEmpty(vcode)) {
            WinToast.show(this, R.string.activate_tv_input_vcode_hint);
            return;
        }
        // do register
        showPrgDialog(R.string.active_pd_message);
        // The password sent is the hashString value of the trimmed name; onEndRegister recomputes
        // it from the name field for the login.
        String pwd = WinProtocolBase.hashString(name);
        mUserMgr.activeBy122(phone, vcode, null, pwd, name, null, mActiveListener);
    }

    private void onEndRegister(final int errorCode, final String msg) {
        if (errorCode == 0) {
            // RegisterHandler hid the dialog before calling this, so it is shown again for the
            // login request.
            showPrgDialog(R.string.login_pd_message);
            String phone = mPhoneView.getEditableText().toString().trim();
            String pwd = mUnameView.getEditableText().toString().trim();
            // A trimmed name of exactly 32 characters is passed to login102 as it stands, without
            // hashing.
            if (pwd.length() != 32) {
                pwd = WinProtocolBase.hashString(pwd);
            }
            mUserMgr.login102(phone, pwd, mLoginListener);
        } else {
            WinToast.show(this, msg);
        }
    }

    private void onEndGetVcode(final int errorCode, final String msg) {
        if (errorCode == 0) {
            WinToast.show(this, R.string.active_get_smscode_success);
            // Re-enables the button 30000 ms later through the handler; a failed request
            // re-enables it at once instead.
            mHandler.sendEmptyMessageDelayed(ACTION_ENABLE_GET_VERIFY_CODE, 30000L);
        } else {
            mGetVcodeBiew.setEnabled(true);
            WinToast.show(this, R.string.active_get_smscode_failed);
        }
    }

    private void onEndLogin(final int errorCode, final String msg) {
        if (errorCode == 0) {
            WinToast.show(this, R.string.login_success_msg);
            setResult(RESULT_OK);
            NaviEngine.doJumpBack(this);
        } else if (errorCode == 102100) {
            WinToast.show(this, ErrorInfoConstants.getErrMsg(errorCode));
        } else { // 其他错误暂未作特殊处理
            WinToast.show(this, msg);
        }
    }

    /**
     * Creates the dialog once and reuses it. It cannot be cancelled by back or by a touch outside,
     * so it stays until hidePrgDialog; a second call while it is showing only changes the message.
     */
    private void showPrgDialog(final int msg) {
        if (mPrgDialog == null) {
            mPrgDialog = new WinCrmProgressDialog(this);
            mPrgDialog.setCancelable(false);
            mPrgDialog.setCanceledOnTouchOutside(false);
        }
        mPrgDialog.setMessage(msg);
        if (!mPrgDialog.isShowing())
            mPrgDialog.show();
    }

    private void hidePrgDialog() {
        if (mPrgDialog != null && mPrgDialog.isShowing()) {
            mPrgDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still open from an unanswered request before the activity is destroyed.
        hidePrgDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login opened with REQUEST_CODE_LOGIN passes the OK
        // result back and closes this screen; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            setResult(RESULT_OK);
            NaviEngine.doJumpBack(this);
        }
    }

    /**
     * 注册Handler，处理各请求结果
     */
    @SuppressLint("HandlerLeak")
    private class RegisterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including the delayed re-enable one, so each result ends the
            // current progress dialog before its handler may show a new one.
            hidePrgDialog();
            switch (msg.what) {
            case ACTION_ENABLE_GET_VERIFY_CODE:
                mGetVcodeBiew.setEnabled(true);
                break;
            case ACTION_REGISTER:
                onEndRegister(msg.arg1, (String) msg.obj);
                break;
            case ACTION_GET_VCODE:
                onEndGetVcode(msg.arg1, (String) msg.obj);
                break;
            case ACTION_END_LOGIN:
                onEndLogin(msg.arg1, (String) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 注册结果回调
     */
    private IRequestListener mActiveListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            // arg1 carries response.mError, with 0 meaning success, and obj carries the message
            // text; arg2 is unused.
            Message msg = mHandler.obtainMessage(ACTION_REGISTER, response.mError, 0, message);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 获取验证码结果接口
     */
    private IRequestListener mGetVcodeListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String message, Object result) {
            // Same form as the register result: arg1 is the error code, 0 on success, and obj the
            // message text.
            Message msg = mHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0, message);
            mHandler.sendMessage(msg);
        }

    };

    /**
     * 登录结果处理接口
     */
    private IRequestListener mLoginListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(final Response response, final String message, Object result) {
            // Unlike the other two listeners, this one builds and sends its message from inside a
            // ForeTask instead of directly in the callback.
            new ForeTask() {
                @Override
                public void onFore() {
                    Message msg = mHandler.obtainMessage(ACTION_END_LOGIN, response.mError, 0, message);
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
    };
}
