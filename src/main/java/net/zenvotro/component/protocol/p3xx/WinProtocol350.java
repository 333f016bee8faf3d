/*
 * Builds the JSON body for request 350, sending the identity string passed to the constructor
 * under the key dictid.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol350 extends WinProtocolBase {

	private String personalIdentity = null;
	
	public WinProtocol350(Context context, String personalIdentity) {
		super(context);
		this.personalIdentity = personalIdentity;
		PROTOCOL_ID = 350;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		// A put failure is logged and the still-empty object is returned as text.
		try {
			json.put("dictid", this.personalIdentity);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();

	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
