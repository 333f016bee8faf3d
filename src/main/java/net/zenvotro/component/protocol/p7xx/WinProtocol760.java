/*
 * Builds the protocol 760 request body from a customer id and an integer order flag;
 * getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol760 extends WinProtocolBase {

	private int mOrderflag;

	private String mUserId;

	public WinProtocol760(Context context, String userid, int orderFlag) {
		super(context);
		PROTOCOL_ID = 760;
		mUserId = userid;
		mOrderflag = orderFlag;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject jsChannelList = new JSONObject();

		try {
			// The flag is sent as a decimal string, so 1 becomes "1"; the userid argument goes out
			// under customerid.
			jsChannelList.put("orderflag", Integer.toString(mOrderflag));
			jsChannelList.put("customerid", mUserId);
		} catch (JSONException e) {
			// Logged only; the object is returned as built so far.
			WinLog.e(e);
		}

		return jsChannelList.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
