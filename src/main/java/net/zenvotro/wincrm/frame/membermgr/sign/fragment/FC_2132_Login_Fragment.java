/*
 * Signs a user in with an account field (phone number or email) and a password. onCreateView
 * inflates the layout, and initView wires two controls: a forgot-password link that opens
 * FC_2142_ForgetPassword, and a login button that checks the input locally before calling
 * tryLogin. tryLogin shows a progress dialog, hashes the password and passes it to the user
 * manager's login102 call. That call's callback dismisses the dialog and then either returns
 * RESULT_OK to the caller or shows an error dialog.
 */
package net.zenvotro.wincrm.frame.membermgr.sign.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2142_ForgetPassword;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FC_2132_Login_Fragment extends Fragment {

    private String TAG = FC_2132_Login_Fragment.class.getSimpleName();

    /**
     * Set in onCreate, which runs before onCreateView, so every listener built in initView and the
     * login callback can use it for dialogs, navigation and the result.
     */
    private Activity mContext;
    private EditText mEtEmailOrPhoneNum;
    private EditText mEtPassword;
    private ProgressDialog mLoginprogressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wincrm_acvt_mmbr_fc_2132_loginfragment,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        TextView tvForgetPsw = (TextView)v.findViewById(R.id.login_tv_forget_password);
        tvForgetPsw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Logs the click with the statistics helper before navigating; the "pfc" extra
                // passes "FC_2132" to the next screen.
                WinStatUtils.AddClickEvent(mContext,"FC-2132-ForgetPwd", WinCRMConstant.getFCDescription("FC-2132-ForgetPwd"));
                Intent intent = new Intent(mContext, FC_2142_ForgetPassword.class);
                intent.putExtra("pfc", "FC_2132");
                NaviEngine.doJumpForward(mContext,intent);
            }
        });

        Button login = (Button)v.findViewById(R.id.login_btv_login);
        login.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The input is checked untrimmed here, although tryLogin trims both values before
                // sending. Both failure branches show the same invalid-user-info message, so the
                // user is not told which field was wrong.
                String user_name = mEtEmailOrPhoneNum.getText().toString();
                String password = mEtPassword.getText().toString();
                if (!UtilsUserAccountMatcher.isPhoneNum(user_name) && !UtilsUserAccountMatcher.iSEmail(user_name)) {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.login_invalid_userinfo);
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                } else if (!UtilsUserAccountMatcher.isPassword(password)) {
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = getString(R.string.login_invalid_userinfo);
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                } else {
                    UtilsInputMethod.hideInputMethod(mContext);
                    WinStatUtils.AddClickEvent(mContext,"FC-2132-Login", WinCRMConstant.getFCDescription("FC-2132-Login"));
                    tryLogin(user_name, password);
                }
            }
        });

        // These fields are assigned after the login listener is created; the listener reads them
        // only when clicked, which is after initView has returned.
        mEtEmailOrPhoneNum = (EditText) v.findViewById(R.id.phonenumeditext);
        mEtPassword = (EditText) v.findViewById(R.id.passwordeditext);
    }

    private void tryLogin(String user_name, String password) {
        // The last two arguments make the dialog indeterminate and cancelable, so the user can
        // dismiss it while the request runs; the callback checks isShowing before cancelling it.
        this.mLoginprogressDialog = ProgressDialog.show(mContext, getResources().getText(
                R.string.login_pd_title), getResources().getText(
                R.string.login_pd_message), true, true);

        // A trimmed value of exactly 32 characters is sent unchanged, as if already hashed; any
        // other length goes through WinProtocolBase.hashString. For example, an 8-character
        // password is hashed, while a 32-character one is sent as typed.
        String passwordMd5 = "";
        if (password != null) {
            password = password.trim();
            if (password.length() == 32)
                passwordMd5 = password;
            else
                passwordMd5 = WinProtocolBase.hashString(password);
        }

        WinUserManagerHelper.getUserManager(mContext).login102(user_name.trim(), passwordMd5, new IRequestListener() {

            @Override
            public void onUserRequestResult(Response response, String msg, Object result) {
                // A null response returns without closing the dialog or showing any message.
                if (response == null) {
                    return;
                }

                if (FC_2132_Login_Fragment.this.mLoginprogressDialog != null
                        && FC_2132_Login_Fragment.this.mLoginprogressDialog.isShowing()) {
                    FC_2132_Login_Fragment.this.mLoginprogressDialog.cancel();
                }

                if (response.mError == 0) {//login success
                    // manually dispatch event
                    if (mContext.getIntent().getBooleanExtra("login finished", false)) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login finished"));
                    }

                    mContext.setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mContext);

                } else if(response.mError == 102100) {
                    // Error code 102100 gets the same invalid-user-info text as the local checks.
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = mContext.getString(R.string.login_invalid_userinfo);
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                } else {
                    // The message is chosen in three steps: the error table's text for this code,
                    // otherwise the server's msg, and a bare "failure" is replaced by the
                    // localized login-failed string.
                    String errMsg = ErrorInfoConstants.getDescByErrorId(mContext, response.mError);
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = msg;
                    }
                    if ("failure".equals(errMsg)) {
                        errMsg = mContext.getString(R.string.login_failed_msg);
                    }
                    WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                    wdp.msgTxt = errMsg;
                    WinDialogHelper.showMessageDialog(mContext, wdp);
                }
            }
        });
    }

    /**
     * Parses response.mContent, takes the first element of the "customer" array and returns true
     * only if its "gender" is empty. A missing "customer" key yields false. An empty array, a
     * missing "gender" or malformed JSON throws JSONException, which is logged and also yields
     * false.
     */
    private boolean checkUserInfo(Response response) {
        // 判断性别 性别为空时返回 true
        boolean isGenderNullify = false;
        try {
            JSONObject jsonRes = new JSONObject(response.mContent);
            if (jsonRes.has("customer")) {
                JSONArray jsonArr = jsonRes.getJSONArray("customer");
                JSONObject userJson = new JSONObject(jsonArr.getString(0));
                String gender = userJson.getString("gender");
                if (TextUtils.isEmpty(gender)) {
                    isGenderNullify = true;
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return isGenderNullify;
    }
}
