/*
 * Builds the JSON body for request 349, which contains just the customer id stored by the
 * constructor under the key customerid.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol349 extends WinProtocolBase {
	private String mCustomerId;
	private static final String CUSTOMID = "customerid";

	public WinProtocol349(Context ct, String customId, String awardId,
			String mobilePhone) {
		super(ct);
		PROTOCOL_ID = 349;
		this.mCustomerId = customId;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		if (0 == response.mError) {

		}
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		// If put throws, the error is logged and the text of the empty object is returned.
		try {
			json.put(CUSTOMID, mCustomerId);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
