/*
 * Sends the mobile number given to the constructor as the single srMobile field of protocol 130's
 * JSON request, and onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol130 extends WinProtocolBase{

    private static final String SRMOBILE = "srMobile";
	private String mSrMobile;

    /**
     * @param context
     * @param mobile
     */
	public WinProtocol130(Context context, String mobile) {
		super(context);
		PROTOCOL_ID = 130;
		mSrMobile = mobile;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// A JSONException here is logged and the object is still serialized, so the caller
			// receives a string rather than an error.
			object.put(SRMOBILE, mSrMobile);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
