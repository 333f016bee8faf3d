/*
 * Drives a mobile-number registration form that also sends the baby name, birthday and gender
 * passed in through the launching Intent. The user enters a phone number, password, repeated
 * password and SMS code, and a city that comes from P396Manager or from FC_AYS_ChangeCityActivity.
 * The SMS-code and register requests go through IWinUserManager, and their listeners hand results
 * to AysRegisterHandler as messages. The handler then runs onEndGetVcode or onEndRegister on the
 * activity. After a code is sent, a self-reposting PostBtnCodeTimer counts the button label down
 * once per second, while a delayed message re-enables the button.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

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
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;

/**
 * 注册页面
 */

public class FC_AYS_RegisterActivity extends BaseWinstatActivity implements View.OnClickListener, P396Manager.P396MngListener {
	
	/**取验证码的timer*/
	private int mGetCodeTimer = 60;

	
	/**注册用手机号*/
	private EditText mPhoneView ;
	
	
	/*密码*/
	private EditText mPwdView ;
	
	/*再次输入的登录密码*/
	private EditText mChkPwdView;

	/*验证码*/
	private EditText mVcodeView;
	
	/*获取验证码*/
	private Button mGetVcodeView;
	
	/**
	 * Shows the chosen city, and clicking it opens the city selector.
	 */
	private TextView mCtView;
	
	/**
	 * City whose code is sent with the registration; doRegister refuses to submit while it is
	 * null.
	 */
	private AreaCity mCity;
	

	/**
	 * Shared manager that supplies the located city; this activity is registered as its listener
	 * between onCreate and onDestroy.
	 */
	private P396Manager mP396Mng;
	
	/**
	 * Owns the countdown runnables and the delayed enable message, which is why onDestroy clears
	 * it.
	 */
	private AysRegisterHandler mHandler;
	
	/***用户管理Manager类*/
	private IWinUserManager mUserMgr;
	/** Action: 获取验证码*/
	private static final int ACTION_GET_VCODE = 1;
	/** Action: 注册*/
	private static final int ACTION_REGISTER = 2;
	
	/** Action: 获取验证码的调用间隔结束*/
	private static final int ACTION_ENABLE_GET_CODE = 3;
	
	/**
	 * Masks the resource id to its low 16 bits so it is accepted as a request code, e.g. an id of
	 * 0x7f0a0123 gives 0x0123.
	 */
	private static final int CITY_REQUEST_CODE = R.string.city_selector_ok & 0xffff; // FragmentActivity takes 16 bits
	
	
	/** 验证码冷却时间*/
	private static final int GET_CODE_COOLING = 60;
	/**
	 * Baby fields are read from the launching Intent's extras, and any of them may be null.
	 */
	private String mBabyName;
	private String mBabyBirth;
	private String mBabyGender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_mmbr_ays_register_layout);
		setPageInfo("FC_AYS_REGISTER", null, null, getString(R.string.login_regist));
		// The listener must be added before initViews, because onLoadedCities may later refresh
		// mCity.
		mP396Mng = P396Manager.getInstance();
		mP396Mng.addListener(this);
		mBabyName = getIntent().getStringExtra("babyName");
		mBabyBirth = getIntent().getStringExtra("birthday");
		mBabyGender = getIntent().getStringExtra("gender");
		mUserMgr = WinUserManagerHelper.getUserManager(this);
		mHandler = new AysRegisterHandler(this);
		initTitleBar();
		initViews();
		setPageInfo("FC_REGISTER", null, null, getString(R.string.login_regist));
	}
	
	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar() {
		TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
		titlebar.setTitle(getString(R.string.login_regist));
		titlebar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back navigation goes through NaviEngine rather than finish().
				NaviEngine.doJumpBack(FC_AYS_RegisterActivity.this);
			}
		});
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 手机号
		mPhoneView = (EditText)findViewById(R.id.ays_reg_mobile_v);
		// Keeps the get-code button enabled only while the field holds a valid mobile number.
		mPhoneView.addTextChangedListener(mPhoneWatcher);
		// 输入的密码
		mPwdView = (EditText)findViewById(R.id.ays_reg_pwd_v);
		// 再次输入的密码
		mChkPwdView = (EditText)findViewById(R.id.ays_reg_chk_pwd_v);
		// 验证码
		mVcodeView = (EditText)findViewById(R.id.ays_reg_vcode_v);
		// 获取验证码的按钮
		mGetVcodeView = (Button)findViewById(R.id.ays_reg_get_vcode_v);
		// Starts disabled because the phone field is empty at this point.
		mGetVcodeView.setEnabled(false);
		mGetVcodeView.setOnClickListener(this);
		
		mCtView = (TextView) findViewById(R.id.ays_reg_city_v);
		mCtView.setOnClickListener(this);
		// May return null if cities are not loaded yet; onLoadedCities then fills it in.
		mCity = mP396Mng.getLoctedCity(null);
		showCity();
		// 注册按钮
		findViewById(R.id.ays_reg_btn).setOnClickListener(this);
		// A phone number passed in is locked, and the get-code button is enabled at once, since
		// the watcher only reacts to later edits.
		String phone = getIntent().getStringExtra("mobilePhone");
		if (!TextUtils.isEmpty(phone)) {
			mPhoneView.setText(phone);
			mPhoneView.setEnabled(false);
			mGetVcodeView.setEnabled(true);
		}
	}
	
	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks on any other view are ignored.
		int id = v.getId();
		if (id == R.id.ays_reg_get_vcode_v) {
			// 获取验证码
			WinStatUtils.AddClickEvent(this, "FC_REGISTER_GET_CODE", getString(R.string.fc_register_get_code));
			doGetVcode();
		} else if (id == R.id.ays_reg_btn) {
			// 注册
			WinStatUtils.AddClickEvent(this, "FC_REGISTER_REGISTER", getString(R.string.fc_register_register));
			doRegister();
		} else if (id == R.id.ays_reg_city_v) {
			Intent cityIntent = new Intent(this, FC_AYS_ChangeCityActivity.class);
			// Result comes back in onActivityResult under the same request code.
			NaviEngine.doJumpForwardWithResult(this, cityIntent, CITY_REQUEST_CODE);
		}
	}
	
	/**
	 * Intentionally empty; only onLoadedCities updates this page.
	 */
	@Override
	public void onCityChanged(AreaCity city) {
	}
	
	@Override
	public void onDiffCity(AreaCity city, boolean toCalledCity) {
	}
	
	/**
	 * Re-reads the located city after loading, which overwrites any city the user picked before.
	 */
	@Override
	public void onLoadedCities(List<AreaProvince> provinces) {
		mCity = mP396Mng.getLoctedCity(null);
		showCity();					
	}
	
	/**
	 * Leaves the previous text unchanged when no city is known.
	 */
	private void showCity() {
		if (mCity != null) {
			mCtView.setText(getString(R.string.member_info_city) + mCity.getName());
		}
	}
	
	/**取得电话号码输入框内容*/
	private String getPhone() {
		Editable editable = mPhoneView.getEditableText();
		// Trimmed, so surrounding spaces do not fail the mobile-number check.
		return editable.toString().trim();
	}
	
	/**获取手机验证码请求*/
	private void doGetVcode() {
		
		// 检测电话号码
		String phone = getPhone();
		// Validated again here even though the button is enabled only for valid numbers. On
		// success the button stays disabled and a progress dialog shows until the handler receives
		// ACTION_GET_VCODE.
		if (!UtilsUserAccountMatcher.isMobileNum(phone)) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.member_active_novalid_phone);
			return;
		}
		
		// 设置提交控件状态
		mGetVcodeView.setEnabled(false);
		
		// 显示等待
		showProgressDialog(R.string.forget_pwd_wait_verifycode);
		
		// 请求发送
		mUserMgr.getSmsCode(phone, 1, mGetVcodeListener);
	}
	
	
	/**
	 * 手机号改变监听
	 */
	private TextWatcher mPhoneWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so deleting one digit from a valid number disables the button
			// again.
			if (!UtilsUserAccountMatcher.isMobileNum(getPhone())) {
				mGetVcodeView.setEnabled(false);
			} else {
				mGetVcodeView.setEnabled(true);
			}
		}
	};
	
	
	/**获取手机验证码结果监听*/
	private IRequestListener mGetVcodeListener = new IRequestListener(){
		public void onUserRequestResult(Response response, String message,
				Object result) {
			// Only the error code (arg1) and message (obj) are forwarded; result is dropped.
			// Posting to mHandler moves handling onto the thread the handler was created on.
			Message msg = mHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0, message);
			mHandler.sendMessage(msg);
		}
	};
	
	/**注册结果监听*/
	private IRequestListener mRegListener = new IRequestListener(){
		public void onUserRequestResult(Response response, String message,
				Object result) {
			// Same pattern as the SMS listener, but tagged ACTION_REGISTER.
			Message msg = mHandler.obtainMessage(ACTION_REGISTER, response.mError, 0, message);
			mHandler.sendMessage(msg);
		}
	};
	
	/**注册请求*/
	private void doRegister() {
		// Checks run in a fixed order and stop at the first failure with a toast: phone, password
		// present, password format, repeat present, match, code, city.
		String phone = getPhone();
		if (!UtilsUserAccountMatcher.isMobileNum(phone)) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.member_active_novalid_phone);
			return;
		}
		
		// 登录密码
		String pwd = mPwdView.getEditableText().toString();
		
		// 登录密码输入检测
		if ("".compareTo(pwd) == 0) {
			// The comparison with "" is true only for an exactly empty password; spaces count as
			// input here.
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.activate_tv_input_pwd);
			return;
		}
		
		// 登录密码长度检测
		if (!UtilsUserAccountMatcher.isPassword(pwd)) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.register_pwd_least_len);
			return;
		}
		
		// 再次密码输入检测
		String chkpwd = mChkPwdView.getEditableText().toString();
		// The repeated password is not trimmed, so it must match character for character.
		if ("".compareTo(chkpwd) == 0) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.activate_tv_input_pwd_again);
			return;
		}
		
		// 密码一致性检测
		if (pwd.compareTo(chkpwd) != 0) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.register_pwd_not_cosistent);
			return;
		}
		
		// Unlike the passwords, the code is trimmed before the empty check.
		String vcode = mVcodeView.getEditableText().toString().trim();
		// 验证码输入检测
		if (TextUtils.isEmpty(vcode)) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.activate_tv_input_vcode_hint);
			return;
		}
		// City can be null if no located city was loaded and none was picked.
		if (mCity == null) {
			WinToast.show(FC_AYS_RegisterActivity.this, R.string.member_hint_city);
			return;
		}
		// Empty birthday and gender are normalised to "" before the request.
		if (TextUtils.isEmpty(mBabyBirth)) {
			mBabyBirth = "";
		}
		if (TextUtils.isEmpty(mBabyGender)) {
			mBabyGender = "";
		}
		// The dialog is dismissed by the handler when ACTION_REGISTER arrives.
		showProgressDialog(R.string.reg_pd_message);
		
		// The password is sent only in hashed form.
		if (pwd != null) {
			pwd = WinProtocolBase.hashString(pwd);
		}
		
		String cityCode = mCity.getCode();
		mUserMgr.registerWithBaby(phone, pwd, vcode, cityCode, mBabyName, mBabyBirth, mBabyGender, mRegListener);
	}
	
	/***
	 * 取验证码定时器
	 *
	 */
	static class PostBtnCodeTimer implements Runnable {
		/**
		 * Weak reference so a pending tick does not keep a destroyed activity alive.
		 */
		private WeakReference<FC_AYS_RegisterActivity> mref;
		public PostBtnCodeTimer(FC_AYS_RegisterActivity ref) {
			mref = new WeakReference<FC_AYS_RegisterActivity>(ref);
		}
		@Override
		public void run() {
			// Skips the tick if the activity has been collected.
			FC_AYS_RegisterActivity acvt = mref.get();
			if(acvt != null) {
				acvt.postBtnCodeTimer();
			}
		}
	}
	
	/**
	 * <Activity销毁>
	 */
	@Override
	protected void onDestroy() {
		// Drops pending ticks, the enable message and unhandled results so nothing touches views
		// after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// Unregisters from the singleton manager, which would otherwise keep calling back into
		// this activity.
		mP396Mng.removeListener(this);
		super.onDestroy();
	}
	
	///////////////////////////// UI消息处理/////////////////////////////
	
	private void onEndGetVcode(int error, String msg) {
		// On success the toast shows the 60-second cooldown. The label countdown and the re-enable
		// message are then started side by side.
		if (error == 0) {
			WinToast.show(this, getString(R.string.active_get_smscode_success_2, Long.toString(GET_CODE_COOLING)));
			// 获取验证码按钮设置为不可用
			mGetVcodeView.setEnabled(false);
			
			/**开始取验证码定时器*/
			mGetCodeTimer = GET_CODE_COOLING;
			// First tick after 1 s, e.g. 60 becomes 59 and the label shows "(59)".
			PostBtnCodeTimer verify = new PostBtnCodeTimer(this);
			mHandler.postDelayed(verify, 1000);
			// 开始60秒计时
			mHandler.sendEmptyMessageDelayed(ACTION_ENABLE_GET_CODE, GET_CODE_COOLING * 1000);
		} else {
			// 获取验证码按钮设置为可用
			mGetVcodeView.setEnabled(true);
			// This one code is shown with its ErrorInfoConstants text; any other failure gets a
			// generic toast.
			if (error == 113003) {
				WinToast.show(this, ErrorInfoConstants.getErrMsg(error));
			} else {
				WinToast.show(this, R.string.active_get_smscode_failed);
			}
		}
	}
	
	/**结束注册*/
	private void onEndRegister(int error, String msg) {
		// On success the activity returns RESULT_OK to its caller and navigates back.
		if (error == 0) {
			WinToast.show(this, R.string.register_success_only);
			setResult(RESULT_OK);
			NaviEngine.doJumpBack(this);
		} else if (error == 103234 || error == 103235) {
			WinToast.show(this, ErrorInfoConstants.getErrMsg(error));
		} else {
			WinToast.show(this, msg);
		}
	}
	
	/**
	 * Static with a weak reference so queued messages do not hold the activity.
	 */
	static class AysRegisterHandler extends Handler {
		
		private WeakReference<FC_AYS_RegisterActivity> activities;
		
		public AysRegisterHandler(FC_AYS_RegisterActivity activity) {
			activities = new WeakReference<FC_AYS_RegisterActivity>(activity);
		}
		public void handleMessage(Message msg) {
			FC_AYS_RegisterActivity activity = activities.get();
			if (activity != null) {
				// Hides the progress dialog for every message, including ACTION_ENABLE_GET_CODE.
				activity.hideProgressDialog();
				switch (msg.what) {
					
					case ACTION_GET_VCODE: {
						activity.onEndGetVcode(msg.arg1, (String) msg.obj);
						break;
					}
					
					case ACTION_REGISTER: {
						activity.onEndRegister(msg.arg1, (String) msg.obj);
						break;
					}
					
					// Arrives 60 s after a successful code request and re-enables the button
					// regardless of the label countdown.
					case ACTION_ENABLE_GET_CODE: {
						activity.mGetVcodeView.setEnabled(true);
						break;
					}
					
					default:
						break;
				}
			}
		}
	};
	
	/***
	 * 周期设置按钮显示
	 */
	private void setBtnCodeTimerText() {
		// Appends the remaining seconds in parentheses, e.g. "(42)".
		mGetVcodeView.setText(getString(R.string.get_register_code)+"("+mGetCodeTimer+")");
	}
	
	/***
	 * 周期更新按钮显示
	 */
	private void postBtnCodeTimer() {
		// Decrements before testing, so a start of 60 gives labels from 59 down to 1 and then
		// resets at 0.
		--mGetCodeTimer;
		// Each tick schedules the next one, and the chain stops once the count reaches zero.
		if(mGetCodeTimer > 0) {
			PostBtnCodeTimer verify = new PostBtnCodeTimer(this);
			mHandler.postDelayed(verify, 1000);
			setBtnCodeTimerText();
		} else {
			// Restores the plain label; the button's enabled state is left to
			// ACTION_ENABLE_GET_CODE.
			mGetVcodeView.setText(getString(R.string.get_register_code));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector or missing data leaves the current city unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == CITY_REQUEST_CODE) {
				if (data != null) {
					// The selector returns the chosen AreaCity under this extra key.
					mCity = (AreaCity) data.getSerializableExtra("expandablecitiesactivity.selected.city");
					showCity();
				}
			}
		}
	}
}
