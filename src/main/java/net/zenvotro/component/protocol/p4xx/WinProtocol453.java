/*
 * Sends a user's health and slimming factors for protocol 453 as string fields next to the user
 * id. The values pass through as given, without parsing or range checks, and the reply is not
 * read.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol453 extends WinProtocolBase {


	private static final String HEALTH_FACTOR = "health_factor";
	private static final String SLIMMING_FACTOR = "slimming_factor";
	private static final String USERID = "userid";
	private String mHealthFactor;
	private String mSlimmingFactor;
	private String mUserId;

	public WinProtocol453(Context context,String userid,String healthfactor,String slimmingfactor) {
		super(context);
		this.mUserId = userid;
		this.mHealthFactor = healthfactor;
		this.mSlimmingFactor = slimmingfactor;
		PROTOCOL_ID = 453;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		// Any JSONException is logged, and the keys already added are still returned.
		try {
			obj.put(USERID, this.mUserId);
			obj.put(HEALTH_FACTOR, this.mHealthFactor);
			obj.put(SLIMMING_FACTOR, this.mSlimmingFactor);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		// Returns type 0, as every request here does except protocol 476.
		return 0;
	}
}
