/*
 * Signs a member in using a name and a phone number. doLogin validates both fields, shows a
 * non-cancelable progress dialog, turns the name into a password value and calls login102. The
 * listener hands the response to a ForeTask, which hides the dialog and runs endLogin. On success
 * this screen sets RESULT_OK and jumps back. Registration is started for a result, and a RESULT_OK
 * from it also finishes this screen with RESULT_OK, while the forget link opens
 * FC_2142_ForgetPassword.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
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

public class FC_2136_LoginActivity extends WinStatBaseActivity implements View.OnClickListener {

	/**
	 * This page code is passed to setPageInfo and, as the source code, to the registration jump.
	 */
	private static final String FCCODE = "FC_2136";
	
    /**
     * This request code lets onActivityResult tell the registration result apart from other
     * results.
     */
    public static final int REQUEST_CODE_REGIS = 2136;

    private TitleBarView mTitleBar;

    private EditText mNameView;

    private EditText mPhoneView;

    private Button mLoginView;

    private View mRegView;

    private IWinUserManager mUserMng;

    private WinCrmProgressDialog mPrgDialog;

    /**
     * Holds the "pfc" extra from the launching intent, which is passed to setPageInfo; it stays
     * null when no such extra is given.
     */
    private String mPFcCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cmmn_fc2136_login_layout);
        initViews();
        mUserMng = WinUserManagerHelper.getUserManager(this);

        Intent intent = getIntent();
        if(intent != null) {
            mPFcCode = intent.getStringExtra("pfc");
        }

        setPageInfo(FCCODE,null,mPFcCode);

        setPageDesp(getString(R.string.login_label));
    }

    /**
     * The method is to init all views for this activity.
     */
    private void initViews() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mPhoneView = (EditText) findViewById(R.id.acvt_cmmn_fc2136_phone);
        mNameView = (EditText) findViewById(R.id.acvt_cmmn_fc2136_name);
        mLoginView =(Button) findViewById(R.id.acvt_cmmn_fc2136_login);
        mLoginView.setOnClickListener(this);
        mRegView = findViewById(R.id.acvt_cmmn_fc2136_register);
        mRegView.setOnClickListener(this);
        findViewById(R.id.acvt_cmmn_fc2136_forget).setOnClickListener(this);

        initTitleBar();
    }

    /**
     * The method is to initiate TitleBar for this activity.
     */
    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.login_label));
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_2136_LoginActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if(viewId == R.id.acvt_cmmn_fc2136_register) {
            NaviEngine.doJumpToRegisterWithResult(this, REQUEST_CODE_REGIS,FCCODE);
        } else if(viewId == R.id.acvt_cmmn_fc2136_login) {
            doLogin();
        } else if(viewId ==  R.id.acvt_cmmn_fc2136_forget) {
            Intent intent = new Intent(this, FC_2142_ForgetPassword.class);
            NaviEngine.doJumpForward(this, intent);
        }  
    }

    /**
     * 用户登录
     */
    private void doLogin() {
        String name = mNameView.getEditableText().toString();
        // The checks run in order (name, then empty phone, then phone format), and the first
        // failure shows its toast and stops the login.
        if(TextUtils.isEmpty(name)) {
            WinToast.show(this, R.string.member_hint_name);
            return;
        }

        String phone = mPhoneView.getEditableText().toString();
        if(TextUtils.isEmpty(phone)) {
            WinToast.show(this, R.string.member_active_no_phone);
            return;
        }
        
        boolean isPhone = UtilsUserAccountMatcher.isPhoneNum(phone);
        if(!isPhone) {
            WinToast.show(this, R.string.member_active_novalid_phone);
            return;
        }
        
        // The dialog is shown before the request is sent, and it is only hidden again in the
        // response handling.
        showPrgDialog(R.string.login_pd_message);
        
        // The name is the password: a trimmed 32-character value is used as is, and anything
        // else is hashed, as the other login screens send it.
        String pwd = name;

        pwd = pwd.trim();
        // For example, "  abc " trims to "abc", which has length 3 and is hashed, while a trimmed
        // value of exactly 32 characters is sent unchanged.
        if(pwd.length() != 32) {
            pwd = WinProtocolBase.hashString(pwd);
        }
        
        // The phone number is the account for login102, and the name-derived value is the
        // password.
        mUserMng.login102(phone, pwd, mUserRequestListener);
    }

    /** User info request listener */
    private IRequestListener mUserRequestListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(final Response response, final String msg, final Object result) {
            // The response is not handled on the callback itself: the ForeTask's onFore hides the
            // dialog and then calls endLogin.
            new ForeTask() {
                @Override
                public void onFore() {
                    hidePrgDialog();
                    endLogin(response, msg);
                }
            }.start();
        }
    };

    private void endLogin(Response response, String msg) {
        // mError 0 is success. For 102100 the toast text comes from ErrorInfoConstants, and for
        // any other nonzero code the msg that came with the response is shown.
        if (response.mError == 0) {
            WinToast.show(this, R.string.login_success_msg);
            setResult(RESULT_OK);
            NaviEngine.doJumpBack(this);
        } else {
            if (response.mError == 102100) {
                WinToast.show(this,ErrorInfoConstants.getErrMsg(response.mError));
            } else {
                WinToast.show(this, msg);
            }
        }
    }

    private void showPrgDialog(int msg) {
        // The dialog is created once and reused. It cannot be dismissed with Back or an outside
        // touch, so it closes only through hidePrgDialog.
        if(mPrgDialog == null) {
            mPrgDialog = new WinCrmProgressDialog(this);
            mPrgDialog.setCancelable(false);
            mPrgDialog.setCanceledOnTouchOutside(false);
        }

        mPrgDialog.setMessage(msg);
        // Checking isShowing lets a repeated login tap update the message without showing the same
        // dialog twice.
        if(!mPrgDialog.isShowing()) { 
            mPrgDialog.show();
        }
    }

    private void hidePrgDialog() {
        if(mPrgDialog != null && mPrgDialog.isShowing()) {
            mPrgDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the screen is destroyed is dismissed here.
        hidePrgDialog();
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful registration also ends the login screen with RESULT_OK, so the caller sees
        // success either way.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGIS) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
