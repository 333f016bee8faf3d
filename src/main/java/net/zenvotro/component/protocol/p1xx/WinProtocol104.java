/*
 * Builds the protocol 104 request body as JSON, holding a password and a customer id.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol104 extends WinProtocolBase{
	public static final String PWD = "pwd";
	public static final String CUSTOMERID = "customerId";
	
	private String mPassword;
	private String mCustomId;
	
	public WinProtocol104(Context context, String password, String customid) {
		super(context);
		PROTOCOL_ID = 104;
		
		mPassword = password;
		mCustomId = customid;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// Both values are sent as given, and org.json leaves out any that is null. An
			// exception is logged, and the partial JSON is returned.
			obj.put(PWD, mPassword);
			obj.put(CUSTOMERID, mCustomId);
		} catch (Exception e) {
			WinLog.e(e);
		}
		
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
