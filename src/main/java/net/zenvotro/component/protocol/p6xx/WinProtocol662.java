/*
 * Builds the protocol 662 request, whose body holds only the order number under "orderNo".
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol662 extends WinProtocolBase{

	private String mOrderId;
	public WinProtocol662(Context context,String orderNo) {
		super(context);
		PROTOCOL_ID = 662;
		mOrderId = orderNo;
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// A null order number is not written, because org.json removes null-valued keys; the
			// body is then "{}".
			json.put("orderNo", mOrderId);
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
