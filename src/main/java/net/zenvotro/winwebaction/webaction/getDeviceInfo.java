/*
 * Collects device details and returns them to the JS bridge as one JSON string. The reply has the
 * keys version, device, mobileinfo, canvas, deviceId and networkType. Cordova calls are reported
 * as not handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.utils.UtilsNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getDeviceInfo extends BaseWebAction {
	private final static String TAG = getDeviceInfo.class.getSimpleName();
		
	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		return false;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
		getDeviceInfo(jsbridgecallback);
		return true;
	}
	
	/**
	 * 获取设备信息接口
	 * @param callBackFunction
	 * @throws JSONException
	 */
	private void getDeviceInfo(CallBackFunction callBackFunction) throws JSONException {
		TelephonyManager phoneMgr = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		String version = Build.VERSION.RELEASE;
		String device = Build.MANUFACTURER;
		String mobileinfo = Build.MODEL;
		// Width and height of the default display joined with "*". For a 1080 by 1920 display this
		// gives "1080*1920".
		String canvas = display.getWidth() + "*" +  display.getHeight();
		String deviceId = phoneMgr.getDeviceId();
		String networkType = UtilsNetwork.getNetworkType(mActivity);
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("version", version);
		jsonobj.put("device", device);
		jsonobj.put("mobileinfo", mobileinfo);
		jsonobj.put("canvas", canvas);
		jsonobj.put("deviceId", deviceId);
		jsonobj.put("networkType", networkType);
		// Sent as a string, so the page must parse it as JSON.
		callBackFunction.onCallBack(jsonobj.toString());
	}
}
