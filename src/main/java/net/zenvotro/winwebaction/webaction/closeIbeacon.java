/*
 * Stops the iBeacon services when a web page asks. The Cordova and jsbridge paths make the same
 * call and both report the action as handled, without sending any reply.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 关闭iBeacon服务
 * 
 * 
 */
public class closeIbeacon extends BaseWebAction {
	private static final String TAG = closeIbeacon.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback)
			throws JSONException {
		// The arguments and callback are ignored; only the activity is passed on.
		WinBeaconHelper.stopServices(mActivity);
		return true;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback)
			throws Exception {
		WinBeaconHelper.stopServices(mActivity);
		return true;
	}

}
