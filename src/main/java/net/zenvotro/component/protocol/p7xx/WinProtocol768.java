/*
 * Turns an M768Request into the body of request 768: customer id, mobile, activity code and
 * scanned QR code URL. The request object is kept by reference and read only when getRequestInfo
 * runs, so changes made to it after construction show up in the body.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M768Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol768 extends WinProtocolBase {

	private M768Request m768Request;

	public WinProtocol768(Context context, M768Request request) {
		super(context);
		PROTOCOL_ID = 768;
		this.m768Request = request;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int type, Response response,
			String message) {

	}

	@Override
	public String getRequestInfo() {
		// A null request makes the first getter throw NullPointerException. The JSONException
		// catch does not stop that.
		JSONObject json = new JSONObject();
		try {
			json.put("customerid", m768Request.getCustomerId());
			json.put("mobile", m768Request.getMobile());
			json.put("activitycode", m768Request.getActivityCode());
			json.put("scanqrcodeurl", m768Request.getScanqrcodeurl());
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

}
