/*
 * Builds the protocol 656 request, whose body holds only the customer id under the lowercase key
 * "customerid".
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol656 extends WinProtocolBase{

	public WinProtocol656(Context context,String customerId) {
		super(context);
		PROTOCOL_ID = 656;
		mCustomerId = customerId;
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// A null customer id is not written, because org.json removes null-valued keys; the
			// body is then "{}".
			json.put("customerid", mCustomerId);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
	private String mCustomerId;
}
