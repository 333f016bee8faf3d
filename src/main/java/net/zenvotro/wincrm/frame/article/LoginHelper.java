/*
 * Gates actions on the login state held by the user manager. The two detect methods open the login
 * screen when no user is logged in and return false, so the caller can skip updating its UI.
 * LoginDetect passes LOGINREQUESTCODE with its jump, while LoginNormalDetect jumps without one.
 * The LoginState overloads only report the state.
 */
package net.zenvotro.wincrm.frame.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

/**
 * 登录引擎，通过登录判断是否已经登录的情况执行默认跳转
 */
public class LoginHelper {
	/**
	 * Request code given to the login jump in LoginDetect, so a caller can recognise the login
	 * result.
	 */
	public static final int LOGINREQUESTCODE = 0x5520;

	/**
	 * @Description: LoginEngine 如果未登录，先登录. return result表示未登陆的情况无法更新UI
	 */
	public static boolean LoginDetect(Activity activity) {
		if (WinUserManagerHelper.getUserManager(activity).isLogin() == false) {
			Intent intent = new Intent(activity, FC_2132_Login.class);
			NaviEngine.doJumpForwardWithResult(activity, intent, LOGINREQUESTCODE);
			return false;
		}
		return true;
	}

	/**
	 * @Description:  LoginEngine 如果未登录，先登录,此方法不能被用在登录页面调用， return result表示未登陆的情况无法更新UI
	 */
	public static boolean LoginNormalDetect(Activity activity) {
		if (!WinUserManagerHelper.getUserManager(activity).isLogin()) {
			Intent mIntent = new Intent(activity, FC_2132_Login.class);
			NaviEngine.doJumpForward(activity, mIntent);
			return false;
		}
		return true;
	}
	/**
	 * @Function: LoginState
	 * @Description: 登录检测
	 */
	public static boolean LoginState(Activity activity) {
		return WinUserManagerHelper.getUserManager(activity).isLogin();
	}
	/**
	 * @Function: LoginState
	 * @Description: 登录检测
	 */
	public static boolean LoginState(Context content) {
		return WinUserManagerHelper.getUserManager(content).isLogin();
	}
}
