/*
 * Wraps a JSON object built by the caller under the preUserInfo key as the body of protocol 131.
 * The reply is not processed here.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol131 extends WinProtocolBase{

    private static final String PREUSERINFO = "preUserInfo";
    private JSONObject mPreUserInfo;

    /**
     * @param context
     * @param preUserInfo
     */
	public WinProtocol131(Context context, JSONObject preUserInfo) {
		super(context);
		PROTOCOL_ID = 131;
		mPreUserInfo = preUserInfo;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// The object is nested as a child, not merged, so its fields appear inside
			// preUserInfo, for example {"preUserInfo":{"name":"x"}}.
			object.put(PREUSERINFO, mPreUserInfo);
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
