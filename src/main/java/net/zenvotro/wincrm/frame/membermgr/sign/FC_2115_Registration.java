/*
 * Runs a phone-number registration screen in three steps: request an SMS code for a validated
 * number, activate the account with that code, then log in and move on to the member info page.
 * Each network call goes through IWinUserManager with a listener that only turns the response into
 * a Message for RegisterHandler. The handler then calls onEndGetVerifyCode, onEndActivate or the
 * inline login branch, so UI changes happen in handleMessage. mPhoneNumber is the shared state
 * across these steps. Activation needs a successful code request first, and login needs a
 * successful activation.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.anonymous.Anonymous;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsInputMethod;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2201_MemberInfo;

public class FC_2115_Registration extends WinStatBaseActivity {

	/**
	 * Intent extra key read in onCreate and passed on unchanged to the member info page in
	 * AddUserInfo.
	 */
	public static final String INIT_LOGIN = "init_login";

	public static final String TAG = FC_2115_Registration.class.getSimpleName();
	/**
	 * Bundle key under which onSaveInstanceState stores mPhoneNumber, so a rotated or recreated
	 * screen keeps the number a code was sent to.
	 */
	private static final String USER_MOBILE = "user_mobile";

	private EditText mEtPhoneNum;
	private EditText mEtVerifyCode;
	private EditText mEtInviter;
	private TextView mTvInviter;
	private TextView mTvInviterResult;

	private ProgressDialog mRegProgressDialog;

	private ObtainSMSCodeListener mObtainSMSCodeListener;
	private AcitvateCounterUserListener mAcitvateCounterUserListener;
	private LoginListener mLoginListener;

	private TextView mActiveResult;
	private ImageView mActiveResultIcon;
	private ProgressBar mActiveResultProgress;

	private TextView mGetVerifyCodeResult;
	private ImageView mGetVerifyCodeIcon;
	private ProgressBar mGetVerifyCodeProgress;

	private Button mBtnGetVerifyCode;
	private Button mBtnActiveUser;

	private IWinUserManager mUserMgr;

	private RegisterHandler mRegHandler;

	private String mFcCode;
	private String mPFcCode;
	private Activity mContext;
	/**
	 * Number the last code request was sent for. It is set just before that request and cleared
	 * when the request fails. Activation and login both use it as the account and as the source of
	 * the password.
	 */
	private String mPhoneNumber;

	private boolean mGetVerifyCodeSuccess;

	private boolean mInitLogin;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_mmbr_fc_2115_register_layout);

		mUserMgr = WinUserManagerHelper.getUserManager(this);
		mLoginListener = new LoginListener();

		// Created in onCreate, so the handler posts to the main thread's looper. It keeps the
		// activity only through a weak reference.
		mRegHandler = new RegisterHandler(this);
		mGetVerifyCodeSuccess = false;
		mContext = this;

		mFcCode = "FC_2115";
		Intent intent = getIntent();
		if (null != intent) {
			// The caller's page code, reported with this page's code through setPageInfo and not
			// used elsewhere here.
			mPFcCode = intent.getStringExtra("pfc");
			mInitLogin = intent.getBooleanExtra(FC_2115_Registration.INIT_LOGIN, false);
		}

		setPageInfo(mFcCode, null, mPFcCode);
		setPageDesp(getString(R.string.login_btv_register));

		// 标题栏
		initTitleBar();

		mObtainSMSCodeListener = new ObtainSMSCodeListener();
		mAcitvateCounterUserListener = new AcitvateCounterUserListener();
		mLoginListener = new LoginListener();

		mActiveResult = (TextView) findViewById(R.id.activate_result_txt);
		mActiveResultIcon = (ImageView) findViewById(R.id.activate_result_icon);
		mActiveResultProgress = (ProgressBar) findViewById(R.id.activate_result_progress);

		mGetVerifyCodeResult = (TextView) findViewById(R.id.get_activate_code_result_txt);
		mGetVerifyCodeIcon = (ImageView) findViewById(R.id.get_activate_code_result_icon);
		mGetVerifyCodeProgress = (ProgressBar) findViewById(R.id.get_activate_code_result_progress);

		mBtnGetVerifyCode = (Button) findViewById(R.id.get_activate_code);
		mBtnGetVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UtilsInputMethod.hideInputMethod(mContext);
				onBeginGetVerifyCode();
			}
		});

		mEtPhoneNum = (EditText) findViewById(R.id.input_mobile_number);
		mEtPhoneNum.setTextColor(Color.rgb(0xc2, 0xc2, 0xc2));

		mBtnActiveUser = (Button) findViewById(R.id.do_register);
		mBtnActiveUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UtilsInputMethod.hideInputMethod(mContext);
				onBeginActivate();
			}
		});
		// Activation stays disabled until a code request succeeds or a saved phone number is
		// restored.
		mBtnActiveUser.setEnabled(false);

		mEtVerifyCode = (EditText) findViewById(R.id.input_activate_code);
		mEtVerifyCode.setTextColor(Color.rgb(0xc2, 0xc2, 0xc2));

		initTextViewForUserAgreement();

		mEtInviter = (EditText)findViewById(R.id.input_friend_phone);
		mTvInviter = (TextView)findViewById(R.id.friend_title);
		mTvInviterResult = (TextView)findViewById(R.id.friend_phone_result_txt);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

    	outState.putString(USER_MOBILE, mPhoneNumber);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    	super.onRestoreInstanceState(savedInstanceState);

		// A restored number means a code was already requested for it, so the field is refilled
		// and activation is enabled again without a new request.
		mPhoneNumber = savedInstanceState.getString(USER_MOBILE);
		if (null != mPhoneNumber) {
			mEtPhoneNum.setText(mPhoneNumber);
			mBtnActiveUser.setEnabled(true);
		}
    }

	private void initTextViewForUserAgreement() {

		TextView userAgree = ((TextView) findViewById(R.id.user_agreement));
		userAgree.setTextColor(Color.rgb(51, 51, 51));

		TextView protectInfo = (TextView) findViewById(R.id.protect_your_info);
		protectInfo.setTextColor(Color.rgb(51, 51, 51));

		// Only the fixed character range 27 to 32 (end index 33 is exclusive) of the agreement
		// string becomes a link. setSpan throws if the string is shorter than 33 characters, so
		// the text and these indexes must change together.
		String str = mContext.getString(R.string.user_agreement);
		Spannable spStr = new SpannableString(str);
		spStr.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {

				Intent intent;
				// When no web-view activity is available, tapping the link does nothing.
				Class<?> clsWebview = WinCordovaHelper.getWebViewLocalActivity();
				if (null != clsWebview) {

					intent = new Intent(mContext, clsWebview);
					intent.putExtra("type", "pifzer_agreement");
					NaviEngine.doJumpForward(mContext, intent);
				}
			}

		}, 27, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		userAgree.setLinkTextColor(Color.rgb(51, 51, 51));
		// The ClickableSpan receives taps only with LinkMovementMethod set on the TextView.
		userAgree.setMovementMethod(LinkMovementMethod.getInstance());
		userAgree.setText(spStr);
	}

	/**
	 * Called only after activation succeeds, with the phone number as both user and password. A
	 * trimmed password exactly 32 characters long is sent unchanged, any other length is hashed
	 * with WinProtocolBase.hashString, and null becomes an empty string. For example, an 11-digit
	 * number is hashed, which gives the same value activation set as the password. user must not
	 * be null because it is trimmed.
	 */
	private void onBeginLogin(String user, String pwd) {

		String password;
		if (null != pwd) {

			password = pwd.trim();
			if ((password.length() != 32)) {
				password = WinProtocolBase.hashString(password);
			}
		} else
			password = "";

		mUserMgr.login102(user.trim(), password, mLoginListener);
	}

	private void onBeginActivate(){

		String activecode = mEtVerifyCode.getText().toString().trim();

		// An empty code only shows an error on the activation line. Nothing is sent and the
		// progress bar is not shown.
		if (TextUtils.isEmpty(activecode)) {
			// 验证码是空的
			mActiveResultIcon.setVisibility(View.VISIBLE);
			mActiveResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
			mActiveResult.setText(getString(R.string.member_active_no_code));

			return;
		}

		String inviter = null;

		mActiveResultProgress.setVisibility(View.VISIBLE);
		mActiveResultIcon.setVisibility(View.GONE);
		mActiveResult.setTextColor(Color.rgb(0x6f, 0xba, 0x46));
		mActiveResult.setText(getString(R.string.active_pd_message));

		// The new account's password is the hash of mPhoneNumber. onBeginLogin later hashes the
		// same number, so the two values match. This relies on mPhoneNumber having been set by a
		// successful code request.
		String pwd = WinProtocolBase.hashString(mPhoneNumber);
		mUserMgr.activeBy122(
				mPhoneNumber, activecode, null, pwd, null, inviter, mAcitvateCounterUserListener);
	}

	private void onBeginGetVerifyCode(){

		// Checks run in order: empty input shows the no-phone message, then a failed isPhoneNum
		// check shows the invalid-phone message. Either case returns before the button is disabled
		// or a request is made.
		String phoneNum = mEtPhoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {

			// 手机号是空的
			mGetVerifyCodeIcon.setVisibility(View.VISIBLE);
			mGetVerifyCodeResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
			mGetVerifyCodeResult.setText(getString(R.string.member_active_no_phone));

			return;

		} else {

			if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {

				mGetVerifyCodeIcon.setVisibility(View.VISIBLE);
				mGetVerifyCodeResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
				mGetVerifyCodeResult.setText(getString(R.string.member_active_novalid_phone));

				return;
			}
		}

		// The button stays disabled until a failed result re-enables it or, after a success, the
		// 30-second timer does.
		mBtnGetVerifyCode.setEnabled(false);

		mGetVerifyCodeResult.setTextColor(Color.rgb(0x6f, 0xba, 0x46));
		mGetVerifyCodeResult.setText(getText(R.string.forget_pwd_wait_verifycode));

		mGetVerifyCodeIcon.setVisibility(View.GONE);
		mGetVerifyCodeProgress.setVisibility(View.VISIBLE);

		// Stored before the request, so activation uses the number the code was sent to even if
		// the field is edited later.
		mPhoneNumber = phoneNum;

		WinProtocolBase protocol =  new WinProtocol110(mContext, phoneNum);

		mUserMgr.acquireCounterActivateSMSCode(protocol, mObtainSMSCodeListener);
	}

	@Override
	public void onDestroy() {

		if (null != mRegProgressDialog && mRegProgressDialog.isShowing()) {
			mRegProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setBackTitle("");
		titleBarView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBack();
			}
		});
		titleBarView.setBackBtnVisiable(View.VISIBLE);
		titleBarView.setTitle(getString(R.string.member_active_user));
	}

	private void onBack() {

		WinDialogHelper.WinConfirmDialogParam wdp
		= new WinDialogHelper.WinConfirmDialogParam();

		wdp.msgTxt = getString(R.string.quit_app);
		wdp.onOK = new Runnable() {

			@Override
			public void run() {

				// Confirming logs in anonymously before navigating back.
				Anonymous user = new Anonymous(mContext, null);
				user.anonymousLogin();

				NaviEngine.doJumpBack(mContext);
			}
		};

		WinDialogHelper.showConfirmDialog(mContext, wdp);
	}

	/**
	 * errCode 0 marks success: it enables activation, shows the success text and starts the
	 * 30-second lock. Any other code clears mPhoneNumber, disables activation and re-enables the
	 * get-code button. Exceptions are logged and not rethrown.
	 */
	private void onEndGetVerifyCode(int errCode, String desc) {

		try {

			if (mRegProgressDialog != null && mRegProgressDialog.isShowing()) {
				mRegProgressDialog.cancel();
			}

			switch (errCode) {

			case 0: {

				mGetVerifyCodeSuccess = true;
				mBtnActiveUser.setEnabled(true);
				mGetVerifyCodeProgress.setVisibility(View.GONE);
				mGetVerifyCodeIcon.setVisibility(View.GONE);
				mGetVerifyCodeResult.setTextColor(Color.rgb(0x6f, 0xba, 0x46));
				mGetVerifyCodeResult.setText(R.string.active_get_smscode_success);

				this.disableGetActiveCodeBtnFor30S();
				break;
			}

			default: {
				mPhoneNumber = null;
				mBtnActiveUser.setEnabled(false);
				mBtnGetVerifyCode.setEnabled(true);
				mGetVerifyCodeProgress.setVisibility(View.GONE);
				mGetVerifyCodeIcon.setVisibility(View.VISIBLE);
				mGetVerifyCodeResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
				mGetVerifyCodeResult.setText(R.string.active_get_smscode_failed);
				break;
			}
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	/**
	 * 获取激活码 按钮禁用30s
	 */
	public void disableGetActiveCodeBtnFor30S() {

		mBtnGetVerifyCode.setEnabled(false);
		// Posts ACTION_ENABLE_GET_VERIFY_CODE after 30 * 1000 = 30000 ms. The handler then calls
		// enableGetActiveCodeBtn, which also relabels the button for a repeat request. The message
		// is dropped if the activity has been collected.
		mRegHandler.sendEmptyMessageDelayed(ACTION_ENABLE_GET_VERIFY_CODE, 30 * 1000);
	}

	/**
	 * 启用获取验证码按钮
	 */
	public void enableGetActiveCodeBtn() {
		// Besides re-enabling the button, this switches its label to the re-request text.
		mBtnGetVerifyCode.setEnabled(true);
		mBtnGetVerifyCode.setText(getString(R.string.reget_register_code));
	}

	/**
	 * -1 only shows a no-network toast and leaves the activation line as it was. 0 starts login
	 * with the phone number as both user and password. Any other code is mapped to text by
	 * ErrorInfoConstants.getErrMsg and shown in the activation result line.
	 */
	private void onEndActivate(int errCode, String msg) {

		try {

			switch (errCode) {

			case -1:
				WinToast.show(mContext, R.string.load_acvt_no_nw);
				break;

			case 0:
				this.onBeginLogin(mPhoneNumber, mPhoneNumber);
				break;

			default: {

				if (mRegProgressDialog != null && mRegProgressDialog.isShowing()) {
					mRegProgressDialog.dismiss();
				}

				String result = ErrorInfoConstants.getErrMsg(errCode);
				mActiveResultProgress.setVisibility(View.GONE);
				mActiveResultIcon.setVisibility(View.VISIBLE);
				mActiveResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
				mActiveResult.setText(result);
			}
			}

		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	private void AddUserInfo() {

		// Forwards the source page code, a "from" value of 0 and the init_login flag received in
		// onCreate.
		Intent intent = new Intent(mContext, FC_2201_MemberInfo.class);
		intent.putExtra("pfc", mFcCode);
		intent.putExtra("from", 0);
		intent.putExtra(FC_2115_Registration.INIT_LOGIN, mInitLogin);

		NaviEngine.doJumpForwardFinish(mContext, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed here, so leaving always goes through the same confirm dialog as
		// the title bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Message codes for RegisterHandler. Listeners put the response error code in arg1 and the
	 * message text in obj.
	 */
	private static final int ACTION_GET_VCODE = 1;
    private static final int ACTION_ACTIVATE = 2;
    private static final int ACTION_LOGIN = 3;
    private static final int ACTION_ENABLE_GET_VERIFY_CODE = 4;

	static class RegisterHandler extends Handler{

		private WeakReference<FC_2115_Registration> mref;

		public RegisterHandler(FC_2115_Registration acvt) {
			mref = new WeakReference<FC_2115_Registration>(acvt);
		}

		@Override
		public void handleMessage(Message msg) {

			if (null == mref) {
				return;
			}

			FC_2115_Registration activity = mref.get();
			// The activity may already be collected when a late network result arrives. The result
			// is then ignored.
			if (null == activity) {
				return;
			}

			switch (msg.what) {

			case ACTION_GET_VCODE:
				activity.onEndGetVerifyCode(msg.arg1, (String) msg.obj);
				break;

			// The login result is handled inline: 0 goes to AddUserInfo and -1 shows the
			// no-network toast. Other codes show their error text in the activation line, just
			// like a failed activation.
			case ACTION_LOGIN:

				if ((activity.mRegProgressDialog != null) && activity.mRegProgressDialog.isShowing()) {
					activity.mRegProgressDialog.cancel();
				}

				switch (msg.arg1) {

				case -1:
					WinToast.show(activity, R.string.load_acvt_no_nw);
					break;

				case 0:
					activity.AddUserInfo();
					break;

				default: {

					if (activity.mRegProgressDialog != null && activity.mRegProgressDialog.isShowing()) {
						activity.mRegProgressDialog.dismiss();
					}

					String result = ErrorInfoConstants.getErrMsg(msg.arg1);
					activity.mActiveResultProgress.setVisibility(View.GONE);
					activity.mActiveResultIcon.setVisibility(View.VISIBLE);
					activity.mActiveResult.setTextColor(Color.rgb(0xff, 0x50, 0x03));
					activity.mActiveResult.setText(result);
				}
				}
				break;

			case ACTION_ACTIVATE:
				activity.onEndActivate(msg.arg1, (String) msg.obj);
				break;

			case ACTION_ENABLE_GET_VERIFY_CODE:
				activity.enableGetActiveCodeBtn();
				break;
			}
		}
	}

	/**
	 * Each of the three listeners only converts the response into a handler message with its own
	 * code, so the result is processed by handleMessage on the main thread.
	 */
	public class LoginListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {

			Message message = mRegHandler.obtainMessage(
					ACTION_LOGIN, response.mError, 0, msg);
			mRegHandler.sendMessage(message);
		}
	}

	private class ObtainSMSCodeListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {

			Message message = mRegHandler.obtainMessage(
					ACTION_GET_VCODE, response.mError, 0, msg);
			mRegHandler.sendMessage(message);
		}
	}

	private class AcitvateCounterUserListener implements IRequestListener {

		@Override
		public void onUserRequestResult(Response response, String msg, Object result) {

			Message message = mRegHandler.obtainMessage(
					ACTION_ACTIVATE, response.mError, 0, msg);
			mRegHandler.sendMessage(message);
		}
	}
}
