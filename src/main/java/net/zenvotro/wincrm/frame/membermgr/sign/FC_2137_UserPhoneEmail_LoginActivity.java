/*
 * Collects a company, a username and an email, and leads to the main tab. On creation it starts an
 * anonymous login, then goes straight to the main tab if the stored flag is true and the login
 * type is not 4. The register button shows a toast when there is no network. With all three fields
 * filled and a valid email, it registers and waits on a progress dialog; otherwise it sets the
 * flag and opens the main tab at once. A successful registration also sets the flag, while the
 * skip button opens the main tab without setting it.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.ProgressDialog;
import android.content.Context;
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
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * 用户登录界面
 */

public class FC_2137_UserPhoneEmail_LoginActivity extends WinStatBaseActivity {

	private final static String TAG = FC_2137_UserPhoneEmail_LoginActivity.class.getSimpleName();
	/**
	 * This is the shared-preference key for the flag that, once true, lets judgeIfAutoToMain skip
	 * this screen.
	 */
	public static final String CRM_IF_ACITIVATE = "crm_if_login";

	private Context mContext;
	private EditText company_edit, user_edit, email_edit;

	private IWinUserManager mUserMgr;
	/**
	 * Held by this activity instance only.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mmbr_fc_2137_userphoneemail_login);
		setPageInfo(TAG, null, null, getString(R.string.FC_2137_LOGIN));

		company_edit = (EditText) findViewById(R.id.company_edit);
		user_edit = (EditText) findViewById(R.id.user_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);

		mUserMgr = WinUserManagerHelper.getUserManager(this);
		mContext = this;

		setViewClickListener();

		/**
		 * 匿名登录
		 */
		Anonymous anony = new Anonymous(this, null);
		// The anonymous login is started before the auto-skip check, so it runs even when this
		// screen leaves at once.
		anony.anonymousLogin();
		
		judgeIfAutoToMain();
	}

	private void setViewClickListener() {
		Button register_btn = (Button) findViewById(R.id.register);
		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//统计
				WinStatUtils.AddClickEvent(FC_2137_UserPhoneEmail_LoginActivity.this, TAG, getString(R.string.FC_2137_login_action));

				String company = company_edit.getText().toString();
				String username = user_edit.getText().toString();
				String email = email_edit.getText().toString();

				// The network check comes first, so without a connection nothing is stored and the
				// screen stays open.
				if (!UtilsNetwork.isNetworkConnected(FC_2137_UserPhoneEmail_LoginActivity.this)) {
					WinToast.show(mContext, mContext.getString(R.string.chat_net_error));
				} else if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(email)
						&& UtilsUserAccountMatcher.iSEmail(email)) {

					// Registration sends no user-chosen password: the empty value is passed
					// through hashString, as the passwords are on the other screens.
					String pwd = ""; // 登录密码
					if (pwd != null) {
						pwd = WinProtocolBase.hashString(pwd);
					}

					// Only the email, the hashed password, the username and the company are filled
					// in; the other three arguments are empty strings.
					mUserMgr.register("", email, pwd, "", "", username, company, mRegListener);
					showProgressDialog();
				} else {
					/**
					 * 信息不完整也能进入到首页
					 */
					dontShowAgain();
					// Incomplete input or a malformed email also ends up here, and the flag has
					// just been set, so later launches skip this screen too.
					toMainActivity();
				}

			}
		});

		/**
		 * 跳过
		 */
		Button skip_btn = (Button) findViewById(R.id.skip);
		skip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Skipping does not set the flag, so this screen appears again on the next launch
				// unless a registration or the other branch set it earlier.
				toMainActivity();
			}
		});
	}

	private void judgeIfAutoToMain() {
		NaviHelper naviHelper = NaviHelper.getInstance(this);
		// Any login type other than 4 counts as logged in; both this and the stored flag must hold
		// before the screen is skipped.
		boolean isLogined = naviHelper.getLoginType() != 4;
		boolean crm_if_login = UtilsSharedPreference.getBooleanValue(this, CRM_IF_ACITIVATE, false);
		if (isLogined && crm_if_login) {
			toMainActivity();
		}
	}

	private IRequestListener mRegListener = new IRequestListener() {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {
			// The dialog is hidden before the result is checked, so it closes on success and on
			// failure alike.
			hideProgressDialog();
			if (response.mError == 0) {
				dontShowAgain();
				toMainActivity();
			} else {
				// A non-empty server msg replaces the description looked up by code; if both are
				// empty, no toast is shown.
				String errorStr = ErrorInfoConstants.getDescByErrorId(mContext, response.mError); // 根据错误码去取错误

				if (!TextUtils.isEmpty(msg)) {
					errorStr = msg;
				}

				if (!TextUtils.isEmpty(errorStr)) {
					WinToast.show(mContext, errorStr);
				}
			}
		}
	};

	/**
	 * 设置登陆激活为true，下一次不再显示
	 */
	private void dontShowAgain() {
		UtilsSharedPreference.setBooleanValue(FC_2137_UserPhoneEmail_LoginActivity.this, CRM_IF_ACITIVATE, true);
	}

	private void showProgressDialog() {
		// The dialog is cancelable, so Back can close it while the request keeps going, and a
		// later success still opens the main tab.
		mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.is_checking_wait_please), true, true);
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}

	private void toMainActivity() {
		WinLog.t();
		Intent intent = ResourceObjBase.getMainTabIntent(this);
		NaviEngine.doJumpForwardFinish(this, intent);

	}
}
