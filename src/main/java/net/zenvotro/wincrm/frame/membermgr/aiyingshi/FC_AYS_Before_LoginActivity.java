/*
 * First login step. The user enters a phone number, which WinProtocol149 checks: error 0 leads to
 * login with that phone, 149001 leads to the child-info registration page, and any other error
 * shows a request-error toast. The web-user button opens login without a phone. Login and
 * registration are both started for a result, and an OK from either closes this page with OK for
 * its own caller. Leaving through the title bar or the back key first sends a page broadcast when
 * mDectorView is set.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol149;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;

public class FC_AYS_Before_LoginActivity extends BaseWinstatActivity
        implements View.OnClickListener, WinProtocolBase.onResultCallback {

    private TitleBarView mTitleBar;
    private EditText mPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_ays_before_login_layout);
        initTitleBar();
        mPhoneView = (EditText)findViewById(R.id.ays_before_login_phone_v);
        findViewById(R.id.ays_before_login_next_v).setOnClickListener(this);
        findViewById(R.id.ays_before_login_change_v).setOnClickListener(this);
        setPageInfo("FC_LOGIN_INPUT_MOBILE", null, null, getString(R.string.login_label));
    }

    private void initTitleBar() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.login_label));
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLastPage();
                NaviEngine.doJumpBack(FC_AYS_Before_LoginActivity.this);
            }
        });
    }

    private void toLastPage() {
        // The broadcast is sent only when mDectorView is set; either way the caller still
        // navigates back afterwards.
        if(mDectorView){
            Intent intent = new Intent();
            intent.setAction("brilarex.net.zenvotro.action.ACTION_SHOW_PAGE");
            sendBroadcast(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only adds the broadcast; returning super.onKeyDown keeps the normal back
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            toLastPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ays_before_login_next_v) {

            WinStatUtils.AddClickEvent(this, "FC_LOGIN_INPUT_MOBILE_NEXT", getString(R.string.fc_login_input_mobile_next));

            doNext();
        } else if (id == R.id.ays_before_login_change_v) {

            WinStatUtils.AddClickEvent(this, "FC_LOGIN_INPUT_MOBILE_WEB_USER_LOGIN", getString(R.string.fc_login_input_mobile_web_user_login));

            toLogin(false);
        }
    }

    private void doNext() {
        // The raw text is used untrimmed: an empty value and a value that fails isMobileNum are
        // each rejected with their own toast before any request is sent.
        String phone = mPhoneView.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            WinToast.show(this, R.string.member_active_no_phone);
        } else if (!UtilsUserAccountMatcher.isMobileNum(phone)) {
            WinToast.show(this, R.string.member_active_novalid_phone);
        } else {
            showProgressDialog();
            WinProtocol149 proto = new WinProtocol149(this, phone);
            proto.setCallback(this);
            proto.sendRequest(false);
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        // The reply is handled inside a ForeTask's onFore, where the progress dialog shown in
        // doNext is hidden before the next page is chosen.
        new ForeTask(){

            @Override
            public void onFore() {
                hideProgressDialog();
                if (response.mError == 0) {
                    toLogin(true);
                } else if (response.mError == 149001){
                    // the phone number is not registered yet
                    toRegister();
                } else {
                    WinToast.show(FC_AYS_Before_LoginActivity.this, R.string.mall_request_error);
                }
            }
        }.start();
    }

    /**
     * With usePhone the entered number is passed as "mobilePhone"; otherwise only the "webUser"
     * flag is set, and login starts without a phone.
     */
    private void toLogin(boolean usePhone) {
        Intent intent = new Intent(this, FC_AYS_LoginActivity.class);
        if (usePhone) {
            String phone = mPhoneView.getEditableText().toString();
            intent.putExtra("mobilePhone", phone);
        } else {
            intent.putExtra("webUser", true);
        }
        NaviEngine.doJumpForwardWithResult(this, intent, Const.LOGIN_REQUEST_CODE);
    }

    private void toRegister() {
        String phone = mPhoneView.getEditableText().toString();
        // Registration goes through the child-info page, with the phone and the "isRegiste" flag
        // marking it as a new account.
        Intent intent = new Intent(this, FC_AYS_SetBabyInfoActivity.class);
        intent.putExtra("mobilePhone", phone);
        intent.putExtra("isRegiste", true);
        NaviEngine.doJumpForwardWithResult(this, intent, Const.REGISTER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for one of the two request codes closes this page; a cancelled login or
        // registration leaves the user here to retry.
        if (resultCode == RESULT_OK) {
            if (requestCode == Const.REGISTER_REQUEST_CODE
                    || requestCode == Const.LOGIN_REQUEST_CODE) {
                setResult(RESULT_OK);
                NaviEngine.doJumpBack(this);
            }
        }
    }

}
