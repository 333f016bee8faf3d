/*
 * Base activity for account screens such as login, registration, password and phone changes,
 * profile loading and editing, feedback and avatar upload. Most operations follow one path: a doX
 * method may show a progress dialog, creates a default listener when the caller passes null, and
 * sends the request through the user manager or a protocol object. The listener then hides the
 * dialog and calls an overridable success or failure hook; each failure hook shows its message as
 * a toast. The class also runs the SMS-code countdown, the pick or capture then crop photo flow,
 * and the chat-service login, logout and error reporting, which all read the locally stored user
 * model.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.Result442;
import net.zenvotro.component.protocol.p1xx.WinProtocol110;
import net.zenvotro.component.protocol.p1xx.WinProtocol134;
import net.zenvotro.component.protocol.p4xx.WinProtocol442;
import net.zenvotro.component.protocol.p7xx.WinProtocol788;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsSignatureMd5;
import net.zenvotro.winbase.utils.UtilsUserAccountMatcher;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.util.DataCleanManager;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WinUserManagerActivity extends ResourceDownloaderBaseActivity {
	public static final String VALUE_FALSE = "0";

	public static final String VALUE_TRUE = "1";

	private static final String SP_NAME = "setting_config";

	/**
	 * Set in onCreate before any request can run; every doX method and most helpers call through
	 * it.
	 */
	protected IWinUserManager mUserMgr; // 用户管理

	protected Activity mContext;

	private static final String TAG = WinUserManagerActivity.class
			.getSimpleName();

	private static final int CAPTURE_CODE = 10001;

	private static final int IMAGE_CODE = 10002;

	private static final int PHOTO_REQUEST_CUT = 10003;

	/**
	 * Fixed file location for a camera capture; the CAPTURE_CODE result crops this same Uri, so it
	 * must be set before the camera starts.
	 */
	private Uri mTmpShopImgUri;

	/**
	 * Created by startSmsCodeTimer and cancelled either when the countdown reaches zero or by
	 * stopSmsCodeTimer.
	 */
	private Timer timer = null;

	/**
	 * Output file of the current crop, set by cropImg and read when PHOTO_REQUEST_CUT returns.
	 */
	private Uri mOutUri;

	private TextView tv_getphone_mess_text;

	/**
	 * Background restored on the countdown button when the countdown ends; it is kept from the
	 * last startSmsCodeTimer call.
	 */
	private int enabledBg;

	/**
	 * Seconds left in the countdown; it is decremented on the timer thread and sent to the handler
	 * in msg.arg1.
	 */
	private int AllTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before a subclass sets its content view, because Android rejects window
		// features requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUserMgr = WinUserManagerHelper.getUserManager(this);
		// With this false, onResume rebuilds the title bar on every resume unless a subclass turns
		// resource loading back on.
		mNeedLoadResource = false;
		mContext = this;
		cleanResourceImageLoader();
	}

	@Override
	protected void onResourceDownloadSuccess() {
	}

	@Override
	public void updateCurrentView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mNeedLoadResource) {
			initTitleBar();
		}
	}

	protected void initTitleBar() {
	};

	/**
	 * 启动短信验证码的倒计时
	 *
	 * @param tv
	 *            短信验证码按钮
	 * @param enabledBg
	 *            可点击背景
	 * @param disabledBg
	 *            不可点击背景
	 */
	protected void startSmsCodeTimer(TextView tv, int enabledBg, int disabledBg) {
		// The button and background are stored because the handler, not this method, re-enables
		// the button when the count hits zero.
		this.enabledBg = enabledBg;
		tv_getphone_mess_text = tv;
		tv_getphone_mess_text.setEnabled(false);
		tv_getphone_mess_text.setBackgroundResource(disabledBg);
		// The first tick fires with no delay and decrements first, so the label shows 59 at once
		// and reaches 0 after 59 more one-second ticks, about a minute in all.
		AllTime = 60;
		timer = new Timer();
		if (timer != null) {
			// The TimerTask runs on a timer thread, so it only posts what = 2 to the handler,
			// which updates the TextView.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = getmesshandler.obtainMessage(2);
					AllTime--;
					msg.arg1 = AllTime;
					getmesshandler.sendMessage(msg);
				}
			}, 0, 1000);
		}
	}

	/**
	 * 停止验证码的计时
	 */
	protected void stopSmsCodeTimer() {
		// Acts only while a countdown is running, so a second call, or a call after the countdown
		// ends, does nothing.
		if (timer != null && AllTime > 0) {
			timer.cancel();
			// Drops any queued tick before posting 0, so a stale count such as 42 cannot overwrite
			// the reset label.
			getmesshandler.removeMessages(2);
			Message msg = getmesshandler.obtainMessage(2);
			AllTime = 0;
			msg.arg1 = AllTime;
			// Reuses the handler's arg1 <= 0 branch to restore the label, the enabled state and
			// the background.
			getmesshandler.sendMessage(msg);
		}
	}

	/**
	 * Created during construction, so it handles messages on the thread that built the activity.
	 * It needs tv_getphone_mess_text, which startSmsCodeTimer sets first.
	 */
	private Handler getmesshandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// A positive count shows the retry label with the seconds left; zero or less ends
				// the countdown and makes the button clickable again.
				if (msg.arg1 > 0) {
					tv_getphone_mess_text.setText(getString(
							R.string.reget_sms_code, msg.arg1));
				} else {
					if (timer != null)
						timer.cancel();
					tv_getphone_mess_text.setText(R.string.get_sms_code);
					tv_getphone_mess_text.setEnabled(true);
					tv_getphone_mess_text.setBackgroundResource(enabledBg);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 判断字符串是否为空
	 *
	 * @param str
	 * @return 为空返回true
	 */
	protected boolean isEmpty(String str) {
		if (str == null || "".equals(str))
			return true;
		// Strings that are null or of length 0 return true above; anything else reaches this call,
		// so whitespace-only input counts as not empty.
		return TextUtils.isEmpty(str);
	}

	/**
	 * 检测手机号码信息
	 *
	 * @param num
	 * @return
	 */
	public CheckResult checkPhoneNum(String num) {
		if (isEmpty(num))
			return checkNOK(getString(R.string.check_phone_is_null));
		else if (!UtilsUserAccountMatcher.isPhoneNum(num))
			return checkNOK(getString(R.string.login_invalid_userinfo));
		else
			return checkOk();

	}

	/**
	 * 检测密码
	 *
	 * @param pwd
	 * @return
	 */
	public CheckResult checkPassword(String pwd) {
		// Accepts lengths from 6 to 20 inclusive. For example, a 5-character password fails the
		// first length check and a 21-character one fails the second.
		if (isEmpty(pwd))
			return checkNOK(getString(R.string.check_pwd_is_null));
		else if (pwd.length() < 6)
			return checkNOK("密码长度不能小于6位");
		else if (pwd.length() > 20)
			return checkNOK("密码长度不能大于20位");
		else
			return checkOk();

	}

	/**
	 * 检测两次输入的密码是否有效且一致
	 *
	 * @param pwd1
	 *            ,pwd2
	 * @return
	 */
	public CheckResult checkSamePassword(String pwd1, String pwd2) {
		// The two entries are checked in order and the method shows a toast itself for the first
		// length failure. A mismatch is only returned, so the caller must show that message.
		CheckResult CheckResult = checkPassword(pwd1);
		if (!CheckResult.isOk)
			WinToast.show(mContext, CheckResult.errorMsg);
		else {
			CheckResult = checkPassword(pwd2);
			if (!CheckResult.isOk)
				WinToast.show(mContext, CheckResult.errorMsg);
			else {
				// pwd1 is known to be non-null here because checkPassword rejected null before
				// this point.
				if (!pwd1.equals(pwd2))
					CheckResult = checkNOK("密码不一致");
				else
					CheckResult = checkOk();
			}
		}
		return CheckResult;

	}

	/**
	 * Only emptiness and the verify-code matcher decide the result.
	 */
	public CheckResult checkSmsCode(String str, int minLengh) {
		if (isEmpty(str))
			return checkNOK("请输入短信验证码");
		else if (!UtilsUserAccountMatcher.isVerifyCode(str))
			return checkNOK("验证码输入错误");
		else
			return checkOk();
	}

	public CheckResult checkIDStr(String idStr) {
		if (isEmpty(idStr))
			return checkNOK("请输入身份证号码");
		else
			if (idStr.length() != 15 && idStr.length() != 18)
				return checkNOK("身份证号码长度应该为15位或18位");
			else
				return checkOk();
	}

	/**
	 * 检测OK
	 *
	 * @return
	 */
	public CheckResult checkOk() {
		return new CheckResult(true, null);
	}

	/**
	 * 检测异常
	 *
	 * @param errorMsg
	 * @return
	 */
	public CheckResult checkNOK(String errorMsg) {
		return new CheckResult(false, errorMsg);
	}

	/**
	 * 帐户密码登录
	 *
	 * @param username
	 * @param password
	 * @param callback
	 */
	protected void doLogin102(String username, String password,
			IRequestListener callback) {
		// The dialog is hidden again by the default listener; a caller-supplied callback is
		// responsible for hiding it itself.
		showProgressDialog(R.string.login_pd_message);
		if (callback == null) {
			callback = creatLoginRequestListener();
		}
		mUserMgr.login102(username, password, callback);
	};

	/**
	 * @param username
	 *            企业ID
	 * @param password
	 *            密码
	 * @param callback
	 */
	protected void doLogin101(String username, String password,
			IRequestListener callback) {
		showProgressDialog(R.string.login_pd_message);
		if (callback == null) {
			callback = creatLoginRequestListener();
		}
		mUserMgr.loginEnterprise(username, password, callback, 0);
	};

	/**
	 * The shared result pattern: error 0 goes to the success hook; otherwise the server message is
	 * used, or the text for the error code when that message is empty.
	 */
	protected IRequestListener creatLoginRequestListener() {
		IRequestListener Listener = new IRequestListener() {
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				// All outcome handling, including hiding the dialog, is done inside ForeTask's
				// onFore instead of directly in the callback.
				new ForeTask() {
					@Override
					public void onFore() {
						hideProgressDialog();
						if (response.mError == 0) {
							loginSuccess(response);
						} else {
							String msgTemp = msg;
							if (TextUtils.isEmpty(msgTemp)) {
								msgTemp = ErrorInfoConstants.getErrMsg(response.mError);
							}
							loginFail(response.mError, msgTemp);
						}
					}
				}.start();
			}
		};
		return Listener;
	}

	/**
	 * 登录成功通知
	 *
	 * @param response
	 */
	protected void loginSuccess(final Response response) {
	}

	/**
	 * 登录失败通知
	 *
	 * @param errcode
	 * @param errMsg
	 */
	protected void loginFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 注册
	 *
	 */
	protected void doRegister(String phone, String email, String password,
			String code, String nickname, IRequestListener callback) {
		showProgressDialog(R.string.reg_pd_message);
		if (callback == null) {
			callback = creatRegisterRequestListener();
		}
		// The two empty strings fill the manager's extra register arguments that this screen does
		// not collect.
		mUserMgr.register(phone, email, password, code, "", nickname, "",
				callback);
	};

	/**
	 * Same as the overload above, except that otherProp is passed to the manager as additional
	 * registration fields.
	 */
	protected void doRegister(String phone, String email, String password,
			String code, String nickname, HashMap<String, String> otherProp,
			IRequestListener callback) {
		showProgressDialog(R.string.reg_pd_message);
		if (callback == null) {
			callback = creatRegisterRequestListener();
		}
		mUserMgr.register(phone, email, password, code, "", nickname, "",
				otherProp, callback);
	};

	protected IRequestListener creatRegisterRequestListener() {
		IRequestListener data = new IRequestListener() {

			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				new ForeTask() {
					@Override
					public void onFore() {
						hideProgressDialog();
						if (response.mError == 0) {
							registerSuccess(response);
						} else {
							String msgTemp = msg;
							if (TextUtils.isEmpty(msgTemp)) {
								msgTemp = ErrorInfoConstants
										.getErrMsg(response.mError);
							}
							registerFail(response.mError, msgTemp);
						}
					}
				}.start();
			}

		};
		return data;
	}

	/**
	 * 注册成功通知
	 *
	 * @param response
	 */
	protected void registerSuccess(final Response response) {
	}

	/**
	 * 注册失败通知
	 *
	 * @param errcode
	 * @param errMsg
	 */
	protected void registerFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 修改密码
	 *
	 * @param oldPwd
	 * @param newPwd
	 * @param callback
	 */
	protected void doModifyPwd(String oldPwd, String newPwd,
			IRequestListener callback) {
		// Unlike the other request methods, this one hides the progress dialog here instead of
		// showing it.
		hideProgressDialog();
		if (callback == null) {
			callback = creatModifyPwdRequestListener();
		}
		mUserMgr.modifyPassword(oldPwd, newPwd, callback);
	}

	protected IRequestListener creatModifyPwdRequestListener() {
		IRequestListener data = new IRequestListener() {
			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				new ForeTask() {
					@Override
					public void onFore() {
						hideProgressDialog();
						if (response.mError == 0) {
							modifyPwdSuccess(response);
						} else {
							String msgTemp = msg;
							if (TextUtils.isEmpty(msgTemp)) {
								msgTemp = ErrorInfoConstants
										.getErrMsg(response.mError);
							}
							modifyPwdSFail(response.mError, msgTemp);
						}
					}
				}.start();
			}
		};
		return data;
	}

	/**
	 * 修改密码成功通知
	 *
	 * @param response
	 */
	protected void modifyPwdSuccess(final Response response) {

	}

	/**
	 * 修改密码失败
	 *
	 * @param errcode
	 * @param errMsg
	 */
	protected void modifyPwdSFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 注册验证码
	 *
	 * @param mobilenum
	 */
	protected void doRegistSmsCode113(String mobilenum,
			IRequestListener listener) {
		if (listener == null) {
			listener = creatmsCodeRequestListener();
		}
		// Same request as doFindPwdSmsCode113, except that it passes 1 as the second argument
		// where that method passes 2.
		mUserMgr.getSmsCode(mobilenum, 1, listener);
	}

	/**
	 * Sends the request through WinProtocol110 instead of the user manager. Every result, success
	 * or failure, is passed to the listener with its message filled in from the error table when
	 * the server gives none.
	 */
	protected void doRegistSmsCode110(final String mobilenum,
			final IRequestListener listener) {

		final WinProtocol110 mProcolbase = new WinProtocol110(mContext, mobilenum);
		// The request is sent before the callback is attached.
		mProcolbase.sendRequest(false);
		mProcolbase.setCallback(new WinProtocolBase.onResultCallback() {

			@Override
			public void onProtocolResult(int type, Response response,
					String message) {
				String msgTemp = message;
				Object object = null;
					if (isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants.getErrMsg(response.mError);
					}
					IRequestListener listenerTemp = listener;
					if (listenerTemp == null) {
						listenerTemp = creatmsCodeRequestListener();
					}
					if (listenerTemp != null) {
						listenerTemp.onUserRequestResult(response, msgTemp,
								object);
					}
			}
		});
	}

	/**
	 * 忘记密码验证码
	 *
	 * @param mobilenum
	 */
	protected void doFindPwdSmsCode113(String mobilenum,
			IRequestListener listener) {
		if (listener == null) {
			listener = creatmsCodeRequestListener();
		}
		mUserMgr.getSmsCode(mobilenum, 2, listener);
	}

	/**
	 * Default listener for SMS-code requests. A failure stops the countdown so the user can ask
	 * again at once. The message comes only from the error-code table, with a fixed fallback when
	 * the table has no text. It is called directly, without ForeTask.
	 */
	protected IRequestListener creatmsCodeRequestListener() {

		IRequestListener data = new IRequestListener() {

			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				if (response.mError == 0) {
					showMsg("验证码发送成功");
				} else {
					stopSmsCodeTimer();
					String msgTemp = ErrorInfoConstants
							.getErrMsg(response.mError);
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = "验证码发送失败";
					}
					showMsg(msgTemp);
				}
			}

		};
		return data;
	}

	/**
	 * 重置密码。
	 *
	 * @param mobilenum
	 * @param smsCode
	 * @param pwd
	 */
	protected void doResetPassword(String mobilenum, String smsCode,
			String pwd, IRequestListener listener) {
		if (listener == null) {
			listener = creatmsResetPasswordListener();
		}
		mUserMgr.resetPassword(mobilenum, smsCode, pwd, listener);
	}

	/**
	 * The hooks run directly on the thread that delivers the callback, because no ForeTask is used
	 * here.
	 */
	protected IRequestListener creatmsResetPasswordListener() {
		IRequestListener data = new IRequestListener() {
			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				if (response.mError == 0) {
					resetSuccess(response);
				} else {
					String msgTemp = msg;
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					resetFail(response.mError, msgTemp);
				}
			}
		};
		return data;
	}

	/**
	 * 重置密码成功。
	 *
	 * @param response
	 */
	protected void resetSuccess(final Response response) {

	}

	/**
	 * 重置密码失败。
	 *
	 * @param errcode
	 * @param errMsg
	 */
	protected void resetFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 修改号码
	 *
	 * @param oldMobile
	 * @param newMobile
	 * @param smsCode
	 * @param callBack
	 */
	protected void doModifyPhone(String oldMobile, String newMobile,
			String smsCode, IRequestListener callBack) {
		if (callBack == null) {
			callBack = creatmsModifyPhoneListener();
		}
		// Needs a current BaUserInfo; the request goes out under that user's id together with both
		// numbers and the SMS code.
		String userid = mUserMgr.getBaUserInfo()
				.getBaid();
		mUserMgr
				.changemobilenum(userid, oldMobile, newMobile, smsCode, callBack);
	}

	/**
	 * 从后台加载用户信息。
	 */
	public void doLoadUserInfo() {
		// Both the cached model, which supplies the phone number, and the current user, which
		// supplies the id, must be present, because they are dereferenced without checks.
		BainfoModel bf = mUserMgr
				.getBaInfoModel(this);
		BaUserInfo buf = mUserMgr.getBaUserInfo();
		showProgressDialog();
		WinProtocol134 winProtocol134 = new WinProtocol134(getApplicationContext(), buf.getBaid(),null,"4");
		winProtocol134.setPhone(bf.getTelephone());
		winProtocol134.setCallback(new WinProtocolBase.onResultCallback() {

			@Override
			public void onProtocolResult(int type, Response response, String message) {
				hideProgressDialog();
				if (response.mError == 0) {
					// On success the model is rebuilt from the response content, replacing the
					// cached copy that was read at the start.
					BainfoModel bf = new BainfoModel(response.mContent,mContext);
					loadUserInfoSuccess(bf);
				} else {
					String msgTemp = message;
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					loadUserInfoFail(response.mError, msgTemp);
				}
			}
		});
		// The callback is attached before the request is sent, so the result cannot arrive before
		// a handler exists.
		winProtocol134.sendRequest(true);
	}

	/**
	 * The fresh model is stored before the chat login, so a subclass override that skips super
	 * leaves the local model stale and the chat session logged out.
	 */
	protected void loadUserInfoSuccess(BainfoModel bf) {
		mUserMgr.storeBaInfoModel(this, bf);
		loginHx(bf.getHxUsername(), bf.getHxPwd());
	}

	/**
	 * 此方法为读本地的模型
	 *
	 * @return
	 */
	protected BainfoModel readBaInfoModelLocal() {
		return mUserMgr.getBaInfoModel(this);
	}

	protected void loadUserInfoFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 更新后台用户信息。
	 *
	 * @param userInfo
	 * @param callback
	 */
	protected void doUpdateUserInfo(JSONObject userInfo,
			IRequestListener callback) {
		showProgressDialog();
		if (callback == null) {
			callback = creatUpdateUserInfoRequestListener();
		}
		// The single JSON object is wrapped in a one-element array; the other two manager
		// arguments are left null.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(userInfo);
		mUserMgr.updateUserInfo(jsonArray, null, null, callback);
	}

	protected IRequestListener creatUpdateUserInfoRequestListener() {
		IRequestListener data = new IRequestListener() {

			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				new ForeTask() {
					@Override
					public void onFore() {
						hideProgressDialog();
						if (response.mError == 0) {
							updateUserInfoSuccess(response);
						} else {
							String msgTemp = msg;
							if (TextUtils.isEmpty(msgTemp)) {
								msgTemp = ErrorInfoConstants
										.getErrMsg(response.mError);
							}
							updateUserInfoSFail(response.mError, msgTemp);
						}
					}
				}.start();
			}
		};
		return data;
	}

	protected void updateUserInfoSuccess(Response response) {

	}

	protected void updateUserInfoSFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * Tear-down order: reset the saved tab index, go to the login screen, clear the main tab's
	 * resource cache and finish that tab, then drop the account, the chat session and the manager
	 * session, and finally wipe the shared preferences through DataCleanManager.
	 */
	protected void logout() {
		UtilsSharedPreference.setIntValue(mActivity, "page_index", 0);
		NaviEngine.doJumpToLogin(this, -1);
		MainTabActivity activity = (MainTabActivity) WinBase
				.getMainTabActivity();
		// The main tab may not exist, for example when logging out from a screen opened outside
		// it, so the cache is cleared only when it is present.
		if (activity != null) {
			activity.getResourceObj();
			ResourceObject.clearCache(activity
					.getResourceObj().getTreeCode());
			activity.finish();
		}

		AccountHelper.getInstance(this).removeCurAccount();
		logoutHx();
		mUserMgr.logout(this);
		UtilsSharedPreference.setStringValue(mActivity, "startpage_ad", "");
		DataCleanManager.cleanSharedPreference(mActivity);

	}

	/**
	 * 修改号码请求实例
	 *
	 * @return
	 */
	protected IRequestListener creatmsModifyPhoneListener() {
		IRequestListener data = new IRequestListener() {

			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				if (response.mError == 0) {
					modifyPhoneSuccess(response);
				} else {
					String msgTemp = msg;
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					modifyPhoneFail(response.mError, msgTemp);
				}
			}
		};
		return data;

	}

	/**
	 * 修改号码成功响应
	 *
	 * @param response
	 */
	protected void modifyPhoneSuccess(final Response response) {

	}

	/**
	 * 修改号码错误响应
	 *
	 * @param errcode
	 * @param errMsg
	 */
	protected void modifyPhoneFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * 建议反馈
	 *
	 * @param title
	 * @param detail
	 * @param userid
	 */
	protected void suggestionSubmin(final String title, final String detail,
			final String userid) {
		// Success is read from the parsed Result442 flag rather than from response.mError, so the
		// two can disagree and only the flag decides.
		final WinProtocol442 p = new WinProtocol442(title, detail, null, userid);
		p.setCallback(new WinProtocolBase.onResultCallback() {
			@Override
			public void onProtocolResult(int type, Response response,
					String message) {
				Result442 r = p.getResult();
				if (r.success) {
					suggestionSubminSuccess(response);
				} else {
					String msgTemp = message;
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					suggestionSubminFail(response.mError, msgTemp);
				}
			}
		});
		p.sendRequest(true);
	}

	/**
	 * 建议反馈成功响应
	 *
	 * @param response
	 */
	protected void suggestionSubminSuccess(final Response response) {

	}

	protected void suggestionSubminFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	/**
	 * Sets the shared temp Uri too, although the gallery result is taken from the returned intent
	 * data, not from this file.
	 */
	protected void openGallery() {
		// 选好图片后,截图编辑
		File f = new File(DirConstants.DEFAULT_IMG_DIR, "myphoto.jpg");
		mTmpShopImgUri = Uri.fromFile(f);
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		NaviEngine.doJumpForwardWithResult(mContext, i, IMAGE_CODE);
	}

	protected void openCammera() {
		File f = new File(DirConstants.DEFAULT_IMG_DIR, "myphoto.jpg");
		mTmpShopImgUri = Uri.fromFile(f);

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image straight to the temp file, so the result intent
		// carries no image data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpShopImgUri);
		NaviEngine.doJumpForwardWithResult(mContext, intent, CAPTURE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so no hook runs and no message is shown.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_CODE) {
				if (data != null) {
					// 得到图片的全路径
					Uri uri = data.getData();
					cropImg(uri);
				}
			} else if (requestCode == CAPTURE_CODE) {
				// Relies on mTmpShopImgUri having been set by openCammera before the camera
				// started.
				cropImg(mTmpShopImgUri);
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// mOutUri is set only by cropImg, so a crop result that arrives without it is
				// ignored.
				if (mOutUri == null)
					return;
				String filePath = mOutUri.getPath();
				File f = new File(mOutUri.getPath());
				if (f.exists()) {
					// The cropped file is fully decoded into memory; at 320 by 320 this stays
					// small.
					Bitmap bm = BitmapFactory.decodeFile(filePath);
					takePictureSuccess(filePath, bm);
				} else {
					showMsg("文件不存在");
				}
			}
		}
	}

	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 320 by 320 JPEG. With return-data
	 * false, the image comes back only as the file at mOutUri and not in the result intent. Any
	 * exception is logged and swallowed, so takePictureSuccess then never runs.
	 */
	private void cropImg(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("outputFormat", "JPEG");
			// Each crop writes a new timestamped file, so the crop never overwrites its own source
			// in myphoto.jpg.
			mOutUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR,
					getImageName()));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutUri);
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", false);
			NaviEngine.doJumpForwardWithResult(mContext, intent, PHOTO_REQUEST_CUT);
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	public String getImageName() {
		// For example, a clock of 123456 ms gives "photo123456.jpg"; two calls in the same
		// millisecond give the same name.
		return "photo" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 专门为子类存在的方法
	 *
	 * @param path
	 * @param bitmap
	 */
	protected void takePictureSuccess(String path, Bitmap bitmap) {

	}

	protected void takePictureSubminFail() {
		showMsg("获取图片失败");
	}

	/**
	 * 更新后台用户的头像。
	 *
	 * @param fileByte
	 * @param callback
	 */
	protected void doUploadBaPhoto(byte[] fileByte, IRequestListener callback) {
		doUploadBaPhoto(null, fileByte, callback);
	}

	/**
	 * @param baid
	 *            用户ID， 传null的时候使用当前用户的ID
	 * @param fileByte
	 * @param callback
	 */
	protected void doUploadBaPhoto(String baid, byte[] fileByte,
			IRequestListener callback) {
		showProgressDialog();
		if (callback == null) {
			callback = creatUploadBaPhotoListener();
		}
		// A null or empty baid falls back to the current user's id, which requires a logged-in
		// BaUserInfo.
		if (isEmpty(baid)) {
			BaUserInfo baUserInfo = mUserMgr
					.getBaUserInfo();
			baid = baUserInfo.getBaid();
		}
		// The upload name is a random UUID with a .png suffix whatever the image's actual format.
		mUserMgr.updateBaInfo(baid, fileByte, UUID.randomUUID().toString()
				+ ".png", callback);
	}

	protected IRequestListener creatUploadBaPhotoListener() {
		IRequestListener data = new IRequestListener() {

			@Override
			public void onUserRequestResult(final Response response,
					final String msg, Object result) {
				// The dialog is hidden directly on the callback's thread, without ForeTask.
				hideProgressDialog();
				if (response.mError == 0) {
					uploadBaPhotoSuccess(response);
				} else {
					String msgTemp = msg;
					if (TextUtils.isEmpty(msgTemp)) {
						msgTemp = ErrorInfoConstants
								.getErrMsg(response.mError);
					}
					uploadBaPhotoFail(response.mError, msgTemp);
				}
			}
		};
		return data;
	}

	protected void uploadBaPhotoSuccess(Response response) {

	}

	protected void uploadBaPhotoFail(int errcode, String errMsg) {
		showMsg(errMsg);
	}

	protected void showMsg(String msg) {
		WinToast.show(mContext, msg);
	}

	/**
	 * @param arrayString
	 * @return MD5加密
	 */
	public String getMd5(String arrayString) {
		// Uses the platform's default charset for the bytes and upper-cases the digest text. A
		// null argument throws.
		return UtilsSignatureMd5.getMessageDigest(arrayString.getBytes())
				.toUpperCase();
	}

	protected void saveSettingValue(String key, String value) {
		// Both setting methods use the same "setting_config" file. commit writes synchronously and
		// returns only after the value is stored.
		SharedPreferences settings = mContext.getSharedPreferences(SP_NAME,
				MODE_MULTI_PROCESS);
		settings.edit().putString(key, value).commit();
	}

	protected String getSettingValue(String key, String defaultV) {
		SharedPreferences settings = mContext.getSharedPreferences(SP_NAME,
				MODE_MULTI_PROCESS);
		return settings.getString(key, defaultV);
	}

	/**
	 * 此方法需要登录帐户
	 */
	protected void loginHx() {
		// Does nothing when no user model is stored locally, so a user must have logged in and had
		// the model saved first.
		BainfoModel baInfoModelLocal = readBaInfoModelLocal();
		if (baInfoModelLocal != null) {
			loginHx(baInfoModelLocal.getHxUsername(),
					baInfoModelLocal.getHxPwd());
		}
	}

	/**
	 * 间接调用环信SDK进行登录
	 */
	protected void loginHx(String hx_id, String hx_pwd) {
		WinLog.t("hxID", "hxID = " + hx_id);
		// 不把密码写入日志，只记录是否为空
		WinLog.t("hx_pwd", "hx_pwd =" + (TextUtils.isEmpty(hx_pwd) ? hx_pwd : "***"));
		// Only attempts a login when the chat SDK reports no active session, so repeated calls
		// while logged in do nothing.
		if (!ZenvotroHXReflectHelper.isLogined()) {
			if (!TextUtils.isEmpty(hx_id) && !TextUtils.isEmpty(hx_pwd)) {
				ZenvotroHXReflectHelper.login(hx_id, hx_pwd);
			} else {
				// Missing credentials are not sent to the SDK; they are reported to the server
				// with code 99 instead.
				reportHxError(99, "hxid:" + hx_id + ",hxpwd:" + hx_pwd
						+ " isEmpty");// 环信登录失败上报
			}
		}
	}

	protected void logoutHx() {
		// Logs out only when a session exists, so logout can call this unconditionally.
		if (ZenvotroHXReflectHelper.isLogined()) {
			ZenvotroHXReflectHelper.logout(true);
		}
	}

	/**
	 * 环信登录失败上报
	 *
	 * @param error
	 * @param dic
	 */
	protected void reportHxError(int error, String dic) {
		// Reads the stored model again, so it must exist, and sends its user id and chat
		// credentials along with the error code and description.
		BainfoModel bm = WinUserManagerHelper
				.getUserManager(this).getBaInfoModel(this);
		WinProtocol788 p = new WinProtocol788(this, bm.getUserid(),
				bm.getHxUsername(), bm.getHxPwd(), error + "", dic);
		p.setCallback(new WinProtocolBase.onResultCallback() {

			@Override
			public void onProtocolResult(int type, Response response,
										 String message) {
				// Failures of the report itself are only logged, and only when the error table has
				// text for the code.
				if (response.mError != 0) {
					String errMsgmsg = ErrorInfoConstants
							.getErrMsg(response.mError);
					if (!TextUtils.isEmpty(errMsgmsg)) {
						WinLog.t(errMsgmsg);
					}
				}
			}
		});
		p.sendRequest(true);
	}

	/**
	 * Result of the check methods: isOk true means valid with a null message, and false always
	 * carries the text to show.
	 */
	public static class CheckResult {

		public CheckResult() {
			this(true, null);
		}

		public CheckResult(boolean isOk, String errorMsg) {
			this.isOk = isOk;
			this.errorMsg = errorMsg;
		}

		public boolean isOk;

		public String errorMsg;

	}

	/**
	 * 圆形
	 *
	 * @return
	 */
	public static DisplayImageOptions getRountDisplayImageOptions() {
		// Images that fail to load fall back to the default portrait. RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888. The large corner radius of 360 (180 * 2) draws a
		// square image as a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.wincrm_ic_wr_dealer_portrait_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(180 * 2)).build();
		return options;
	}


}
