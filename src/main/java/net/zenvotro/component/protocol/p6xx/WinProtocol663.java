/*
 * Builds the protocol 663 request for an order number; each request also carries the fixed
 * orderVersion "newOrder".
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol663 extends WinProtocolBase{

	private String mOrderNo;
	private String mOrderVersion;
	public WinProtocol663(Context context,String orderNo) {
		super(context);
		PROTOCOL_ID = 663;
		mOrderNo = orderNo;
		// orderVersion is set only here and no method changes it, so every 663 body sends
		// "newOrder".
		mOrderVersion = "newOrder";
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("orderNo", mOrderNo);
			json.put("orderVersion", mOrderVersion);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
