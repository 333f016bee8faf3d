/*
 * Runs the member activation screen, where the user enters a phone number, an SMS verification
 * code and a password typed twice, may ask for the code, and then submits activation. A single
 * text watcher is attached to all four inputs; it revalidates the form on every edit and toggles
 * the two buttons and the inline error labels. Both requests go through the user manager with
 * listeners that post the error code and message to a Handler, so the result methods run on the
 * main thread. There the progress dialog is dismissed and a toast or dialog is shown. The activity
 * result stays RESULT_CANCELED unless activation succeeds and the user confirms the success
 * dialog.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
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
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * 2121 激活
 */
public class FC_2121_ActivateUser extends WinStatBaseActivity {

    private static final String TAG = FC_2121_ActivateUser.class.getSimpleName();

    /**
     * Codes of the messages posted to the Handler, telling it which result method to call.
     */
    private final static int ACTION_GET_VCODE = 1;
    private final static int ACTION_ACTIVATE = 2;
    
    /**
     * Intent extras: a phone number to prefill into the phone field, and an int telling how the
     * screen was reached.
     */
    public static final String EXTRA_PHONENUMBER = "phonenumber"; // 手机号字段
    public static final String EXTRA_FLAG = "flag"; // 判断是否是短信登记界面
    public static final int FLAG_FROM_SMS = 0; // 从短信界面过来
    public static final int FLAG_FROM_NETWORK = 1; // 弱网普通激活

    /**
     * Shared by all four inputs, so any edit revalidates the whole form, not only the field that
     * changed.
     */
    protected ActivateTextWatcher activateTextWatcher = new ActivateTextWatcher();

    private EditText mEdtVerifyCode;
    private EditText mEditPwd;
    private EditText mEdtPhoneNumber;
    private EditText mEditPwdagain;
    private TextView mTvPhoneNumber;
    private Button mBtnRequestVerifyCode;
    private Button mBtnRequestActivate;
    private TextView mTvcode;
    private TextView mTvPwd;
    private TextView mTvPwdagain;

    private Activity mContext;
    private IWinUserManager mUserMgr;

    private ObtainSMSCodeListener mObtainSMSCodeListener;
    private AcitvateCounterUserListener mAcitvateCounterUserListener;

    /**
     * Created in onCreate on the main thread, so messages posted from the request listeners are
     * handled there.
     */
    private Handler mActivateHandler;

    /**
     * Holds the current progress dialog; each request replaces it, and the result methods and
     * onDestroy dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private ImageView backimage2;
    /**
     * The caller's code taken from the pfc extra, passed with this screen's own code to
     * setPageInfo.
     */
    private String mFcCode;
    private String mPFcCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2121_user_layout);

        mContext = this;
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        mActivateHandler = new ActivateHanlder();
        mFcCode = "FC_2121";
        Intent intent = getIntent();
        if (intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }
        setPageInfo(mFcCode, null, mPFcCode);
        setPageDesp(getString(R.string.activate_tv_member_active));
        initTitleBar();

        backimage2 = (ImageView) findViewById(R.id.backimg2);
        // 判断是否显示线下激活会员入口
        String active_offline_member_flag = UtilsConfigProperties.getActiveOfflineMember();
        // Only the exact value "0" hides the offline activation entry; an empty or any other value
        // leaves it visible.
        if (!TextUtils.isEmpty(active_offline_member_flag) && active_offline_member_flag.equals("0")) {
            backimage2.setVisibility(View.GONE);
        }

        mEdtPhoneNumber = (EditText) findViewById(R.id.activate_tv_reg_phone);
        mTvPhoneNumber = (TextView) findViewById(R.id.activate_tv_reg_phone_valid);
        mEdtPhoneNumber.addTextChangedListener(activateTextWatcher);

        mEdtVerifyCode = (EditText) findViewById(R.id.activate_edv_vcode);
        mEdtVerifyCode.addTextChangedListener(activateTextWatcher);

        mTvcode = (TextView) findViewById(R.id.activate_tv_get_vcode);

        mBtnRequestVerifyCode = (Button) findViewById(R.id.activate_btn_get_vcode);
        mBtnRequestVerifyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Record the click on the get-verification-code button
                WinStatUtils.AddClickEvent(mContext, "FC-2121-GetVerifyCode",
                    WinCRMConstant.getFCDescription("FC-2121-GetVerifyCode"));
                onBeginRequestVerifyCode();
            }
        });
        // Starts disabled; the text watcher enables it once the phone field holds a valid number.
        mBtnRequestVerifyCode.setEnabled(false);

        mBtnRequestActivate = (Button) findViewById(R.id.activate_btn_active);
        mBtnRequestActivate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Activation is gated on the get-code button being enabled, which the watcher does
                // only for a valid phone number. A hidden button keeps its enabled state, so this
                // check still works when a flag hides it.
                if (mBtnRequestVerifyCode.isEnabled()) {
                    UtilsInputMethod.hideInputMethod(mContext);
                    WinStatUtils.AddClickEvent(mContext, "FC-2121-Active",
                        WinCRMConstant.getFCDescription("FC-2121-Active"));
                    onBeginActivate();
                }
            }
        });

        mEditPwd = (EditText) findViewById(R.id.activate_edv_pwd);
        mTvPwd = (TextView) findViewById(R.id.activate_edv_pwd_valid);
        mEditPwd.addTextChangedListener(activateTextWatcher);

        mEditPwdagain = (EditText) findViewById(R.id.activate_edv_pwd_again);
        mTvPwdagain = (TextView) findViewById(R.id.activate_edv_pwd_again_valid);
        mEditPwdagain.addTextChangedListener(activateTextWatcher);

        mBtnRequestActivate.setEnabled(false);

        mObtainSMSCodeListener = new ObtainSMSCodeListener();
        mAcitvateCounterUserListener = new AcitvateCounterUserListener();
        int flag = 0;
        if (intent != null) {
            flag = intent.getIntExtra(EXTRA_FLAG, -1);
        }
        String phoneNum = null;
        if (intent != null) {
            phoneNum = intent.getStringExtra(EXTRA_PHONENUMBER);
        }

        // FLAG_FROM_SMS and FLAG_FROM_NETWORK both hide the get-code button; any other value,
        // including the -1 default for a missing extra, leaves it shown.
        switch (flag) {
            case FLAG_FROM_SMS:
            case FLAG_FROM_NETWORK: {
                mBtnRequestVerifyCode.setVisibility(View.GONE);
                break;
            }
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            // Setting the text fires the watcher, so a prefilled valid number enables the get-code
            // button at once.
            mEdtPhoneNumber.setText(phoneNum.trim());
        }


        // Default result for the caller; only the OK action of the success dialog replaces it with
        // RESULT_OK.
        this.setResult(RESULT_CANCELED);
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mContext);
            }
        });
        titleBar.setBackBtnVisiable(View.VISIBLE);
        titleBar.setTitle(getString(R.string.activate_tv_member_active));
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog still on screen, for example when the activity is destroyed before a
        // request result arrives.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void onBeginActivate() {
        // Indeterminate and not cancelable, so the user cannot act again until onEndActivate
        // dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.active_pls_wait_active), true,
            false);

        String phone = mEdtPhoneNumber.getEditableText().toString().trim();
        String vcode = mEdtVerifyCode.getEditableText().toString().trim();

        String pwd1 = mEditPwd.getEditableText().toString();
        // The password is sent only in hashed form.
        String pwd = WinProtocolBase.hashString(pwd1);

        // The null arguments fill the optional slots; the result comes back through
        // AcitvateCounterUserListener and the Handler as ACTION_ACTIVATE.
        mUserMgr.activeBy122(phone, vcode, null, pwd, null, null, mAcitvateCounterUserListener);
    }

    private void onEndActivate(int errCode, String msg) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }

            // An error code of 0 is success; any other code shows the message that came with the
            // response.
            switch (errCode) {
                case 0: {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.active_success);
                    // The result is set to RESULT_OK before jumping back, so the caller sees it
                    // when this screen closes.
                    wdp.onOK = new Runnable() {
                        @Override
                        public void run() {
                            mContext.setResult(Activity.RESULT_OK);
                            NaviEngine.doJumpBack(mContext);
                        }
                    };
                    WinDialogHelper.showMessageDialog(this, wdp);
                    break;
                }
                default: {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = msg;
                    WinDialogHelper.showMessageDialog(this, wdp);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // A failure while dismissing or showing dialogs is logged here instead of escaping
            // from the Handler.
            WinLog.e(ex);
        }
    }

    private void onBeginRequestVerifyCode() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.active_pls_wait_get_smscode), true,
            false);
        // Builds the SMS code request from the trimmed phone text; the result returns as
        // ACTION_GET_VCODE.
        WinProtocolBase protocol = new WinProtocol110(this, mEdtPhoneNumber.getText().toString().trim());
        mUserMgr.acquireCounterActivateSMSCode(protocol, mObtainSMSCodeListener);
    }

    private void onEndRequestVerifyCode(int errCode, String msg) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            String toast = null;
            // Only success versus failure matters here: the response message is not shown, and
            // every nonzero code gives the same failure toast.
            switch (errCode) {
                case 0: {
                    toast = getString(R.string.active_get_smscode_success);
                    break;
                }
                default: {
                    toast = getString(R.string.active_get_smscode_failed);
                    break;
                }
            }

            if (toast != null) {
                WinToast.show(this, toast);
            }
        }
        catch (Exception ex)
        {
            WinLog.e(ex);
        }
    }

    private class ObtainSMSCodeListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Copies the response error code into arg1 and the message into obj, so the result is
            // handled on the Handler's thread rather than the listener's.
            Message message = mActivateHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0,
                msg);
            mActivateHandler.sendMessage(message);
        }
    }

    private class AcitvateCounterUserListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String msg, Object result) {
            // Same hand-off as the SMS listener, tagged ACTION_ACTIVATE so the Handler calls
            // onEndActivate.
            Message message = mActivateHandler.obtainMessage(ACTION_ACTIVATE, response.mError, 0,
                msg);
            mActivateHandler.sendMessage(message);
        }
    }

    private class ActivateHanlder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what code are ignored.
            switch (msg.what) {
                case ACTION_GET_VCODE: {
                    onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                    break;
                }
                case ACTION_ACTIVATE: {
                    onEndActivate(msg.arg1, (String) msg.obj);
                    break;
                }
            }
        }
    }

    private class ActivateTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
            // The phone check sets only its label and the get-code button's state; an empty or
            // malformed number disables both buttons.
            String counterphone = mEdtPhoneNumber.getText().toString().trim();
            if ("".equals(counterphone)) {
                mTvPhoneNumber.setText("");
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnRequestActivate.setEnabled(false);
            } else {

                if (UtilsUserAccountMatcher.isPhoneNum(counterphone)) {
                    mTvPhoneNumber.setText("");
                    mBtnRequestVerifyCode.setEnabled(true);
                } else {
                    mTvPhoneNumber.setText(getString(R.string.active_not_valid_phone_number));
                    mBtnRequestVerifyCode.setEnabled(false);
                    mBtnRequestActivate.setEnabled(false);
                }
            }

            String vcode = mEdtVerifyCode.getText().toString().trim();
            String pwd = mEditPwd.getText().toString().trim();
            String pwd2 = mEditPwdagain.getText().toString().trim();
            // Activate is enabled again here and then disabled by any failing check below, so the
            // phone check's disabling does not carry over; phone validity is instead checked on
            // click through the get-code button.
            mBtnRequestActivate.setEnabled(true);
            if ("".equals(vcode)) {
                mTvcode.setText("");
                mBtnRequestActivate.setEnabled(false);
            } else if (!UtilsUserAccountMatcher.isVerifyCode(vcode)) {
                mTvcode.setText(getString(R.string.active_pls_input_password));
                mBtnRequestActivate.setEnabled(false);
            } else {
                mTvcode.setText("");
                // Cleared when either password fails the format check, so the mismatch hint never
                // replaces a format error message.
                boolean isConsistencyTip = true;
                if ("".equals(pwd)) {
                    mTvPwd.setText("");
                    mBtnRequestActivate.setEnabled(false);
                } else if (!UtilsUserAccountMatcher.isPassword(pwd)) {
                    isConsistencyTip = false;
                    mTvPwd.setText(getString(R.string.active_not_valid_password));
                    mBtnRequestActivate.setEnabled(false);
                } else {
                    mTvPwd.setText("");
                }

                if ("".equals(pwd2)) {
                    mTvPwdagain.setText("");
                    mBtnRequestActivate.setEnabled(false);
                } else if (!UtilsUserAccountMatcher.isPassword(pwd2)) {
                    isConsistencyTip = false;
                    mTvPwdagain.setText(getString(R.string.active_not_valid_password));
                    mBtnRequestActivate.setEnabled(false);
                } else {
                    mTvPwdagain.setText("");
                }

                // For example, if "abc123" and "abc12" both pass the password check but differ,
                // activation is disabled. The mismatch hint goes only under the focused field,
                // while the other field keeps the label set above.
                if(isConsistencyTip && !"".equals(pwd) && !"".equals(pwd2) && !pwd.equals(pwd2)) {
                    mBtnRequestActivate.setEnabled(false);
                    if(mEditPwd.isFocused()) {
                        mTvPwd.setText(getString(R.string.active_password_not_consistent));
                    }
                    if(mEditPwdagain.isFocused()) {
                        mTvPwdagain.setText(getString(R.string.active_password_not_consistent));
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
