/*
 * Signs a user in with a phone number or, in web-user mode, a user name, plus a password. onCreate
 * picks the mode: a "mobilePhone" extra pre-fills and locks the field and forces phone mode;
 * otherwise the "webUser" extra decides. doLogin validates the input, hashes the password unless
 * it is 32 characters long, and calls login102. The listener runs endLogin inside a ForeTask, and
 * on success endLogin broadcasts the change, runs AysLoginUtil.do4AysUserInit, sets RESULT_OK and
 * leaves. onActivityResult passes RESULT_OK through only for AysLoginUtil.ACTIV_REQ_CODE.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2142_ForgetPassword;

public class FC_AYS_LoginActivity extends BaseWinstatActivity
		implements View.OnClickListener {

	private EditText mPhoneView;
	private EditText mPwdView;

	private IWinUserManager mUserMng;

	private TitleBarView mTitleBar;

	/**
	 * When true, the phone-format check is skipped and the field's input type and hint change. It
	 * is read from the intent only when no phone was supplied.
	 */
	private boolean mWebUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wincrm_acvt_mmbr_ays_login_layout);

		mUserMng = WinUserManagerHelper.getUserManager(this);

		String mobilePhone = getIntent().getStringExtra("mobilePhone");

		initTitleBar();

		mPhoneView = (EditText) findViewById(R.id.ays_login_phone_v);

		// A supplied phone takes priority: the field is locked and the webUser extra is ignored.
		if (!TextUtils.isEmpty(mobilePhone)) {
			mPhoneView.setText(mobilePhone);
			mPhoneView.setEnabled(false);
			mWebUser = false;
		} else {

			mWebUser = getIntent().getBooleanExtra("webUser", false);
		}

		if (mWebUser) {
			mPhoneView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mPhoneView.setHint(R.string.user_name_label);
		}

		mPwdView = (EditText) findViewById(R.id.ays_login_pwd_v);

		findViewById(R.id.ays_login_2_findpwd_v).setOnClickListener(this);
		findViewById(R.id.ays_login_v).setOnClickListener(this);

		setPageInfo("FC_LOGIN", null, null,
				getString(R.string.login_label));

	}

	private void initTitleBar() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);

		mTitleBar.setTitle(getString(R.string.login_label));

		mTitleBar.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(FC_AYS_LoginActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ays_login_2_findpwd_v: {

			WinStatUtils.AddClickEvent(this, "FC_LOGIN_FORGET_PASSWORD",
					this.getString(R.string.fc_login_forget_password));
			Intent intent = new Intent(this, FC_2142_ForgetPassword.class);
			// Passes whatever is typed, even empty or badly formed text, on to the forgot-password
			// screen.
			intent.putExtra("mobilePhone",
					mPhoneView.getEditableText().toString());
			NaviEngine.doJumpForward(this, intent);
			break;
		}

		case R.id.ays_login_v: {
			// 埋点：点击登陆按钮
			WinStatUtils.AddClickEvent(this, "FC_LOGIN_LOGIN",
					this.getString(R.string.fc_login_login));

			doLogin();
			break;
		}
		default:
			break;
		}
	}

	private void doLogin() {

		// Unlike the password, this value is not trimmed, so spaces reach isPhoneNum and login102
		// exactly as typed.
		String phone = mPhoneView.getEditableText().toString();

		if (mWebUser) {
			if (TextUtils.isEmpty(phone)) {
				WinToast.show(this, R.string.mmbr_input_uname);
				return;
			}
		} else {
			if (TextUtils.isEmpty(phone)) {
				WinToast.show(this, R.string.member_active_no_phone);
				return;

			}

			else if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
				WinToast.show(this, R.string.member_active_novalid_phone);
				return;
			}
		}

		String password = mPwdView.getEditableText().toString();

		// Emptiness is checked before trimming, so an all-space password passes here, trims to
		// empty, and is then hashed.
		if (password.length() == 0) {
			WinToast.show(this, R.string.please_input_pwd);

		} else {
			

			// Hidden again in onFore once the request returns.
			showProgressDialog(R.string.login_pd_message);

			password = password.trim();

			// a 32-character value is taken as already hashed
			if (password.length() != 32) {
				// For example, "secret123" (9 characters) goes through hashString, whereas a typed
				// 32-character password reaches login102 unchanged.
				password = WinProtocolBase.hashString(password);
			}

			// The result arrives only through mUserRequestListener.
			mUserMng.login102(phone, password, mUserRequestListener);

		}
	}

	private IRequestListener mUserRequestListener = new IRequestListener() {

		@Override
		public void onUserRequestResult(final Response response,
				final String msg, final Object result) {

			// The toasts and navigation in endLogin run from this task's onFore, not directly in
			// the callback.
			new ForeTask() {
				@Override
				public void onFore() {

					hideProgressDialog();
					// msg is passed as endLogin's type and becomes the toast text for errors other
					// than the two listed codes.
					endLogin(response, msg);
				}

			}.start();

		}
	};

	private void endLogin(final Response response, final String type) {

		if (response.mError == 0) {
			WinToast.show(this, R.string.login_success_msg);

			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("USER_INFO_CHANGED"));

			// Runs after the broadcast and before setResult and the jump back.
			AysLoginUtil.do4AysUserInit(FC_AYS_LoginActivity.this);

			setResult(Activity.RESULT_OK);
			NaviEngine.doJumpBack(this);

		} else if (response.mError == 102100
				|| response.mError == 102101) {

			WinToast.show(this, ErrorInfoConstants.getErrMsg(response.mError));

		} else {
			// Any other error shows the message passed to the listener.
			WinToast.show(this, type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for ACTIV_REQ_CODE is passed on. Any other result leaves without
		// calling setResult here, so the caller gets the result set earlier, or RESULT_CANCELED if
		// none was set.
		if (Activity.RESULT_OK == resultCode
				&& requestCode == AysLoginUtil.ACTIV_REQ_CODE) {

			setResult(Activity.RESULT_OK);
		}

		// Leaves for every returned result, including cancels.
		NaviEngine.doJumpBack(FC_AYS_LoginActivity.this);
	}
}
