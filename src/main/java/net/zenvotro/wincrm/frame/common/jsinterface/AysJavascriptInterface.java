/*
 * Gives JavaScript in a WebView methods to check login, probe payment options, open the login
 * screen and start a payment through MallPayManager. Subclasses implement onResponse, which the
 * payment listener calls with null once a payment finishes.
 */
package net.zenvotro.wincrm.frame.common.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.MmPayResponse;
import net.zenvotro.winbase.pay.mmpay.MmResultListener;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.mall.manager.MallPayManager;

public abstract class AysJavascriptInterface {

	private static final String TAG = AysJavascriptInterface.class.getSimpleName();
	private Activity mActivity;
	private MmPayResponse mPayResponse;

	public AysJavascriptInterface(Activity activity, WebView webview) {
	    mActivity = activity;
    }

	public AysJavascriptInterface(Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	public boolean checklogin(){
		// The login state is read from the user manager on every call, never cached.
		IWinUserManager mUserManager = WinUserManagerHelper.getUserManager(mActivity);
		return mUserManager.isLogin();
	}

	@JavascriptInterface
	public boolean checkAysApp(){
		return true;
	}

	@JavascriptInterface
	public boolean checkWXpay(){
		boolean b = false;
		try {
			// The SDK is reached by reflection, so this works without compiling against it. The
			// result is true only when the app is installed, the API is supported and its API
			// level is at least PAY_SUPPORTED_SDK_INT. Any exception, including absent classes,
			// leaves the result false.
			Class<?> wxapiFactory = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
			Method createWXAPIMethod = wxapiFactory
					.getMethod("createWXAPI", Context.class,
							String.class, boolean.class);
			Object iwxapi = createWXAPIMethod.invoke(null,
					mActivity,
					"",
					false);

			Class<?> iwxapiclz = Class
					.forName("com.tencent.mm.sdk.openapi.IWXAPI");
			Method isWXAppInstalledMethod = iwxapiclz
					.getDeclaredMethod("isWXAppInstalled");
			Method isWXAppSupportAPIMethod = iwxapiclz
					.getDeclaredMethod("isWXAppSupportAPI");
			Method getWXAppSupportAPIMethod = iwxapiclz
					.getDeclaredMethod("getWXAppSupportAPI");
			boolean resultIsWXInstall = (boolean) isWXAppInstalledMethod
					.invoke(iwxapi);
			boolean resultIsWXSupportAPI = (boolean) isWXAppSupportAPIMethod
					.invoke(iwxapi);

			int resultgetWXAppSupportAPI = (int) getWXAppSupportAPIMethod
					.invoke(iwxapi);

			Class<?> buildclz = Class
					.forName("com.tencent.mm.sdk.constants.Build");

			Field f = buildclz
					.getDeclaredField("PAY_SUPPORTED_SDK_INT");
			// 为Field对象设置访问权限
			f.setAccessible(true);
			// The field is static, so it is read with a null instance.
			int buildInt = (int) f.get(null);

			if (resultIsWXInstall && resultIsWXSupportAPI
					&& (resultgetWXAppSupportAPI >= buildInt)) {
				b = true;
			}
		} catch (Exception e) {
			// 应该打印日志，表明执行失败
			WinLog.e(e);
		}
		return b;
	}

	@JavascriptInterface
	public boolean checkAliPay(){
		// Always false, so pages see this payment route as unavailable.
		return false;
	}
	
	@JavascriptInterface
	public void GoAppLogin(){
		// REQUEST_RELOAD_CODE (2) is the request code passed along with the login jump.
		NaviEngine.doJumpToLogin(mActivity, REQUEST_RELOAD_CODE);
	}
	
	@JavascriptInterface
	public void goWxPay(String response) {
    	// The response string is parsed into MmPayResponse and kept in a field; the outcome comes
    	// back through mmResultListener.
    	mPayResponse = new MmPayResponse(response);
    	MallPayManager.doPayByMmpay(mActivity, mPayResponse, mmResultListener);
	}
    
	@JavascriptInterface
	public void goAliPay(String response) {
	}
	
	private String getString(int idRes) {
		return mActivity.getString(idRes);
	}
	
	public abstract void onResponse(String response);
	
	private static final int REQUEST_RELOAD_CODE = 2;
	
	private MmResultListener mmResultListener = new MmResultListener() {
		
		@Override
		public void mmResult(int errorcode) {
			// The error code is ignored: every payment outcome calls onResponse with null.
			onResponse(null);
		}
	};
}
