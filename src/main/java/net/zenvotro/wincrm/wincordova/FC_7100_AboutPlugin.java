/*
 * Cordova plugin for the about page. The inherited executeAction gets each call first, and only
 * the actions it leaves unhandled are matched against this class's names. It answers a version
 * query with the installed package's version name.
 */
package net.zenvotro.wincrm.wincordova;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * About
 */
public class FC_7100_AboutPlugin extends WinBasePlugin {
	
	private static final String TAG = FC_7100_AboutPlugin.class.getSimpleName();

	private static final String VERSION = "version";
	private static final String GETVERSION = "getversion";
	private static final String USERAGREEMENT = "useragreement";
	private static final String WINCHANNELTXT = "winchanneltxt";
	private static final String WINCHANNELICON = "winchannelicon";

	private Activity mActivity;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Kept for onVersionClick, so initialize must run before execute uses it.
		mActivity = cordova.getActivity();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		WinLog.t("execute action=" + action + ",args=" + args.toString());
	
		if (!super.executeAction(this, action, args, callbackContext)) {
			// Only getversion sends a result to the callback. version just records a click, the
			// three remaining names are accepted with no callback, and any other name returns
			// false.
			if (action.equals(VERSION)) {
				onVersionClick();
			} else if (action.equals(GETVERSION)){
				callbackContext.success(getVersion());
			} else if (action.equals(USERAGREEMENT)) {
				/* do nothing 暂时不处理 */
			} else if (action.equals(WINCHANNELTXT)) {
				/* do nothing 暂时不处理 */
			} else if (action.equals(WINCHANNELICON)) {
				/* do nothing 暂时不处理 */
			} else {
				return false;
			}
		}
		// Also reached when the inherited handler took the action.
		return true;
	}

	public String getVersion() {
        String pkName = WinBase.getApplication().getPackageName();
        // Returned as is when the package lookup throws NameNotFoundException, which is only
        // logged.
        String versionName = "1.0.0";
        PackageManager pm = WinBase.getApplication().getPackageManager();
    	try {
			PackageInfo pi = pm.getPackageInfo(pkName, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			WinLog.e(e);
		}
        return versionName;
    }

	public void onVersionClick() {
		WinStatUtils.AddClickEvent(mActivity, "FC-7000-ClickVer", WinCRMConstant.getFCDescription("FC-7000-ClickVer"));
	}
}
