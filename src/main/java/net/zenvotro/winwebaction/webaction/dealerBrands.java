/*
 * Opens the dealer-brands page from a Cordova call, passing the dealer id and name in a Bundle.
 * The JS-bridge entry point does not handle the action.
 */
package net.zenvotro.winwebaction.webaction;

import android.os.Bundle;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviTreecodeJump;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转到经销商品牌页面
 */
public class dealerBrands  extends BaseWebAction {
	private final String TAG = dealerBrands.class.getSimpleName();

	/**
	 * Always reports the call as handled, even when the arguments are too short and no jump
	 * happens.
	 */
	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		dealerBrands(args);
		return true;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback)
			throws Exception {
		return false;
	}


	/**
	 * 参数：经销商ID、（未使用）、经销商名称
	 */
	public void dealerBrands(JSONArray args) throws JSONException {
		// Needs at least three entries. Index 1 is skipped and only indexes 0 and 2 are read. A
		// null or shorter array does nothing.
		if (args != null && args.length() >= 3) {
			String dealerId = args.getString(0);
			String dealerName = args.getString(2);
			Bundle b = new Bundle();
			b.putSerializable("key_dealer", dealerId);
			b.putSerializable("key_dealer_name", dealerName);
			NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
			// Opens the page registered under this fixed treecode, with the dealer extras
			// attached.
			jump.setExtraBundle(b).doJump("jxszizhushangjiapinpai");
		}
	}

}
