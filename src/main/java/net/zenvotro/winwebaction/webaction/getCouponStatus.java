/*
 * Checks a coupon's status with WinProtocol356 and returns status, count and leftCount to Cordova.
 * getCouponStatus normalises the arguments. getcouponstatus checks login and sends the request. On
 * success, the result callback packs the three fields into one "@"-joined string, and onResult
 * splits it back into JSON. JS-bridge calls are not handled.
 */
package net.zenvotro.winwebaction.webaction;

import android.text.TextUtils;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p3xx.WinProtocol356;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断优惠券状态
 *
 */
public class getCouponStatus extends BaseWebAction {

	private final static String TAG = getCouponStatus.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		getCouponStatus(args);
		return true;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
		return false;
	}

	/**
	 * 获取优惠券状态
	 * @param args
	 * @throws JSONException
	 */
	private void getCouponStatus(JSONArray args) throws JSONException {
		String couponid = null;
		String source = null;
		// Needs at least two entries; otherwise both values fall back to empty strings and the
		// request still goes ahead.
		if (args != null && args.length() > 1) {
			couponid = args.get(0).toString();
			source = args.get(1).toString();
		}
		if (couponid == null) {
			couponid = "";
		}
		if (source == null) {
			source = "";
		}
		getcouponstatus(couponid, source);
	}

	/**
	 * Example: "1@5@3" becomes {"status":"1","count":"5","leftCount":"3"}. Replies through the
	 * base class field mCordovaCallback.
	 */
	public void onResult(String result) {
		JSONObject json = new JSONObject();
		try {
			String[] status = result.split("@");
			json.put("status",status[0]);
			json.put("count",status[1]);
			json.put("leftCount",status[2]);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		mCordovaCallback.success(json);
	}

	/**
	 *
	 * @param couponid 优惠券ID
	 */
	public void getcouponstatus(String couponid,String source) {
		IWinUserInfo userInfo= WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		// When source is "1", the request is sent even without a login. Otherwise a logged-out
		// user is sent to the login screen and no reply is sent to the page.
		if(!TextUtils.equals("1",source) && !WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
			NaviEngine.doJumpToLogin(mActivity, 0);
		} else {
			// When no user info is available, a null user id is passed to the protocol.
			final WinProtocol356 mWinProtocol356 = new WinProtocol356(couponid,source,userInfo == null ? null : userInfo.getId());
			mWinProtocol356.setCallback(new WinProtocolBase.onResultCallback() {
			@Override
			public void onProtocolResult(int type, Response response,String message) {
				if (response.mError == 0) {
					onResult(mWinProtocol356.getResult().status+"@"+mWinProtocol356.getResult().count+"@"+mWinProtocol356.getResult().leftCount);
				} else if (response.mError == -1) {
					WinToast.show(mActivity, R.string.load_acvt_no_nw);
				} else {
					String msg = ErrorInfoConstants.getErrMsg(response.mError);
					if(!TextUtils.isEmpty(msg)){
						WinToast.show(mActivity,msg);
					}
				}
			}
		});
			mWinProtocol356.sendRequest(true);
		}
	}
}
