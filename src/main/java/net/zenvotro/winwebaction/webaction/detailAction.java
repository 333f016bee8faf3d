/*
 * Opens the page for a product treecode passed from web code. It stores the caller's arguments in
 * TempData under that treecode so the target page can read them. Both entry points read an array
 * of the form [treecode, value, optional third value]. The Cordova path reads it directly. The
 * JS-bridge path reads it from the "getInterfaceInfo" key of a JSON string. When the second value
 * is "0", the current page is closed right after the new one is opened.
 */
package net.zenvotro.winwebaction.webaction;

import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detailAction extends BaseWebAction {
	private final String TAG = detailAction.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		detailAction(args);
		return true;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
		detailAction(data);
		return true;
	}

	/**
	 * Parses the bridge payload, then follows the same steps as the array overload. This overload
	 * does not copy the third value into the Bundle.
	 */
	private void detailAction(String param) throws JSONException {
		JSONObject json = new JSONObject(param);
		JSONArray args = json.getJSONArray("getInterfaceInfo");
		String productTreecode = args.get(0).toString();
		Bundle bundle = new Bundle();
		// An empty treecode is only logged. A treecode with fewer than two arguments is skipped
		// without any log.
		if (!TextUtils.isEmpty(productTreecode)) {
			if (args.length() >= 2) {
				boolean isCloseDo = false;
				// Stores the third value only when there are exactly three entries. Any entries
				// after index 2 are ignored.
				if (args.length() == 3) {
					String arg3 = args.getString(2);
					TempData.put(productTreecode + "_arg3", arg3);
				}
				if ("0".equals(args.getString(1))) {
					isCloseDo = true;
				}
				// Example: ["P01","0","B9"] stores P01 → "0" and P01_arg3 → "B9", opens P01, then
				// jumps back.
				TempData.put(productTreecode, args.get(1).toString());
				bundle.putString("data_source", productTreecode);
				NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
				jump.setExtraBundle(bundle);
				jump.doJump(productTreecode);
				// Jumps back only after doJump, so the new page is already open when the current
				// one is closed.
				if (isCloseDo) {
					NaviEngine.doJumpBack(mActivity);
				}
			}
		} else {
			WinLog.t(TAG, "There is no producttreecode");
		}
	}
	
	private void detailAction(JSONArray args) throws JSONException {
		String productTreecode = args.get(0).toString();
		NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(productTreecode)) {
			if (args.length() >= 2) {
				boolean isCloseDo = false;
				if (args.length() == 3) {
					String brandCode = args.getString(2);
					TempData.put(productTreecode + "_arg3", brandCode);
					// Unlike the string overload, this one also passes the third value to the
					// target page as "brandCode".
					bundle.putString("brandCode", args.getString(2));
				}
				if ("0".equals(args.getString(1))) {
					isCloseDo = true;
				}
				TempData.put(productTreecode, args.get(1).toString());
				bundle.putString("data_source", productTreecode);
				jump.setExtraBundle(bundle);
				jump.doJump(productTreecode);
				if (isCloseDo) {
					NaviEngine.doJumpBack(mActivity);
				}	
			}
		} else {
			WinLog.t(TAG, "There is no producttreecode");
		}
	}
}
