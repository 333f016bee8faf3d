/*
 * Returns a badge count to a web page through the jsbridge callback, choosing the source from the
 * first argument. "0" gives the chat SDK's unread messages for a named user, "1" the shop cart
 * count, and "2" unread records. The Cordova path is not handled.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.common.MallLocalizeUtil;
import net.zenvotro.component.libadapter.hxhelper.ZenvotroHXReflectHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.download.TagHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字

 * 
 */
public class badge extends BaseWebAction {

	private static final String TAG = badge.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback)
			throws JSONException {

		return false;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback)
			throws Exception {
		getBadgeCount(data, jsbridgecallback);
		return true;
	}

	private void getBadgeCount(String data, CallBackFunction function)
			throws JSONException {
		int count = 0;
		JSONObject joMain = new JSONObject(data);
		JSONArray args = joMain.getJSONArray("getInterfaceInfo");
		String badgeType = args.getString(0); // 0 环信未读消息 1 购物车数量 2 未读记录数
		String toChatUsername = null;
		// The user name at index 1 is read only for type "0", so the other types can send a
		// one-entry array.
		if(badgeType.equals("0"))
		   toChatUsername = args.getString(1); // toChatUsername需要监听的用户
		if (badgeType.equals("0")) {
			count = ZenvotroHXReflectHelper
					.getHXSdkUnreadMsgCount(toChatUsername);
		}else if(badgeType.equals("1")){
			count = MallLocalizeUtil.getShopCartCount();
		}else if(badgeType.equals("2")){
			count = TagHandler.getInstance(mActivity).getRecordUnCount();
		}
		// Any other type string leaves count at 0, so the page receives "0". The count is sent as
		// a plain string, not as JSON.
		function.onCallBack(count + "");
	}
}
