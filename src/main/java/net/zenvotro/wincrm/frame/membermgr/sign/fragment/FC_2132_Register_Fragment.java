/*
 * Registers a new account from a phone number, a password typed twice and an optional invite code.
 * initView wires several controls: an underlined agreement link that opens a web page, a checkbox
 * that enables or greys out the register button, and text watchers that refresh inline hints as
 * each field changes. The button calls tryRegist, which repeats the checks on trimmed input, shows
 * a non-cancelable progress dialog, hashes the password and calls the user manager's register
 * method. On success the callback sets RESULT_OK and shows a confirm dialog that either goes back
 * or jumps to the "student_certificate_task" tree code.
 */
package net.zenvotro.wincrm.frame.membermgr.sign.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class FC_2132_Register_Fragment extends Fragment {
    private String TAG = FC_2132_Register_Fragment.class.getSimpleName();

    /**
     * Set in onCreate, before onCreateView runs; all listeners and the register callback use it
     * for toasts, dialogs, navigation and the result.
     */
    private Activity mContext;
    private EditText mEtPhoneNum;
    private TextView mAgreeTv;
    private EditText mRegisterPassword;
    private EditText mEtPasswordagain;
    private Button mRegisterBt;
    private ProgressDialog mRegProgressDialog;
    /**
     * Inline hint views beside each field; the text watchers fill them with an error string or
     * clear them to "".
     */
    private TextView mPhoneHint;
    private TextView mPswHint;
    private TextView mPswAgainHint;
    private EditText metInvideCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wincrm_acvt_mmbr_fc_2132_registerfragment,container,false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mAgreeTv = (TextView)v.findViewById(R.id.user_regiseter_agree_url);
        // Html.fromHtml wraps the agreement title in an underline tag so it looks like a link.
        // Clicking it opens the agreement URL string in a web content activity titled with the
        // same string.
        mAgreeTv.setText(Html.fromHtml
                ("<u>" +getString(R.string.register_userinfos_agreement)+ "</u>"));
        mAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinCordovaHelper.startWebContentActivity(
                        mContext,
                        getString(R.string.register_userinfos_agreement_url),
                        getString(R.string.register_userinfos_agreement));
            }
        });

        mPhoneHint = (TextView)v.findViewById(R.id.activate_edv_phonenum_valid);
        mPswHint = (TextView)v.findViewById(R.id.activate_edv_pwd_valid);
        mPswAgainHint = (TextView)v.findViewById(R.id.active_tv_pwd_again_valid);

        mRegisterBt = (Button)v.findViewById(R.id.activate_btv_active);
        mRegisterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button handler does no validation itself; it logs the click, hides the
                // keyboard and leaves every check to tryRegist.
                WinStatUtils.AddClickEvent(mContext,"FC-2132-Registe", WinCRMConstant.getFCDescription("FC-2132-Registe"));
                UtilsInputMethod.hideInputMethod(mContext);
                tryRegist();
            }
        });


        CheckBox ckb = (CheckBox)v.findViewById(R.id.user_regiseter_agree);
        ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the agreement box restores the normal background and enables the button.
                // Unticking greys it and disables it, so tryRegist cannot be reached while the box
                // is clear.
                if (isChecked) {
                    mRegisterBt.setBackgroundResource(
                            R.drawable.wincrm_bg_login_btn);
                    mRegisterBt.setEnabled(true);
                } else {
                    mRegisterBt.setBackgroundResource(
                            R.drawable.wincrm_bg_login_btn_grey);
                    mRegisterBt.setEnabled(false);
                }
            }
        });

        mEtPhoneNum = (EditText)v.findViewById(R.id.activate_edv_phonenum);//手机
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit on the untrimmed text, so the hint reflects raw input
                // while tryRegist later checks the trimmed value; a valid number clears the hint.
                String phoneNum = mEtPhoneNum.getText().toString();
                if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
                    mPhoneHint.setText(getString(R.string.register_mobile_num_err));
                } else {
                    mPhoneHint.setText("");
                }
            }
        });

        mRegisterPassword = (EditText)v.findViewById(R.id.activate_edv_pwd);
        mRegisterPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for the password: if isPassword fails, the minimum-length hint is
                // shown.
                String password = mRegisterPassword.getText().toString();
                if (!UtilsUserAccountMatcher.isPassword(password)) {
                    mPswHint.setText(getString(R.string.register_pwd_least_len));
                } else {
                    mPswHint.setText("");
                }

            }
        });

        mEtPasswordagain = (EditText)v.findViewById(R.id.activate_edv_pwd_again);
        mEtPasswordagain.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = mRegisterPassword.getText().toString();
                String pwdAgain = mEtPasswordagain.getText().toString();
                // The order of checks means a repeat that fails isPassword shows the length hint
                // before any mismatch hint. Only a valid repeat equal to the first password clears
                // it, and this runs only when the repeat field itself changes.
                if (!UtilsUserAccountMatcher.isPassword(pwdAgain)) {
                    mPswAgainHint.setText(getString(R.string.register_pwd_least_len));
                } else if(!TextUtils.equals(psw, pwdAgain)) {
                    mPswAgainHint.setText(getString(R.string.register_pwd_not_cosistent));
                } else {
                    mPswAgainHint.setText("");
                }
            }
        });

        metInvideCode = (EditText)v.findViewById(R.id.user_register_invide_code);
    }


    private void tryRegist() {
        //邀请码可为空
        String invideCode = "";
        // Any exception while reading is logged and the invite code stays "", which the request
        // then sends as is.
        try {
            invideCode = metInvideCode.getText().toString().trim();
        } catch (Exception e) {
            WinLog.e(e);
        }

        // The order of checks decides which toast appears: phone format, then empty password, then
        // empty repeat, then isPassword on both, then equality. Each failure shows one toast and
        // returns before any dialog or request. For example, a bad phone with an empty password
        // reports only the phone.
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

        String pwdagain = mEtPasswordagain.getText().toString().trim();
        if (TextUtils.isEmpty(pwdagain)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_null));
            return;
        }

        if (!UtilsUserAccountMatcher.isPassword(pwd) || !UtilsUserAccountMatcher.isPassword(pwdagain)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_least_len));
            return;
        }

        if(!TextUtils.equals(pwd, pwdagain)) {
            WinToast.show(mContext, mContext.getString(R.string.register_pwd_not_cosistent));
            return;
        }

        // The last argument is false, unlike in login, so the user cannot dismiss the dialog; it
        // stays until the callback cancels it.
        this.mRegProgressDialog = ProgressDialog.show(mContext, getResources().getText(
                R.string.login_pd_title), getResources().getText(R.string.reg_pd_message), true, false);

        if (pwd != null) {
            // pwd is never null after trim, so the password is always hashed here, with no
            // 32-character passthrough as in the login method.
            pwd = WinProtocolBase.hashString(pwd);
        }

        // Only the phone, the hashed password and the invite code carry user input; the other
        // arguments are null or empty strings.
        WinUserManagerHelper.getUserManager(mContext).register(phone, null, pwd, "", invideCode,"","",
                new IRequestListener() {

                    @Override
                    public void onUserRequestResult(Response response, String msg, Object result) {
                        // The whole callback sits inside try/catch. A null response
                        // (NullPointerException on mError), or a getString call after the fragment
                        // has detached, is therefore logged rather than thrown.
                        try {
                            if (FC_2132_Register_Fragment.this.mRegProgressDialog != null
                                    && FC_2132_Register_Fragment.this.mRegProgressDialog.isShowing()) {
                                FC_2132_Register_Fragment.this.mRegProgressDialog.cancel();
                            }

                            switch (response.mError) {
                                case 0:
                                    // The result is set before the dialog appears, so it stands
                                    // whichever button the user picks.
                                    mContext.setResult(Activity.RESULT_OK);

                                    if (mContext.getIntent().getBooleanExtra("login finished", false)) {
                                        // manually dispatch event
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                                                new Intent("login finished"));
                                    }

                                    WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                                    wdp.titleTxt = getString(R.string.register_auth_title);
                                    wdp.msgTxt = getString(R.string.register_auth_msg);
                                    wdp.cancelBtnTxt = getString(R.string.secrap_cancel);
                                    // When the activity is already finishing, onCancel and onOK
                                    // are null and the buttons carry no action. Otherwise, cancel
                                    // navigates back, and OK jumps to the
                                    // "student_certificate_task" tree code and finishes.
                                    wdp.onCancel = mContext.isFinishing() ? null : new Runnable() {

                                        @Override
                                        public void run() {
                                            NaviEngine.doJumpBack(mContext);
                                        }
                                    };

                                    wdp.okBtnTxt = getString(R.string.register_auth);
                                    wdp.onOK = mContext.isFinishing() ? null : new Runnable() {
                                                @Override
                                                public void run() {
                                                    new NaviTreecodeJump(mContext).doJumpAndFinish(mContext,
                                                            "student_certificate_task");
                                                }
                                            };

                                    WinDialogHelper.showConfirmDialog(mContext, wdp);
                                    break;
                                // Both codes show the same verification-code error toast.
                                case 103234:
                                case 103235:
                                    WinToast.show(mContext,
                                            getString(R.string.register_mobile_vcode_error));
                                    break;
                                default:
                                    // Shows the server-supplied msg directly, with no error-table
                                    // lookup like the one the login callback does.
                                    WinToast.show(mContext, msg);
                                    break;
                            }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                });
    }
}
