/*
 * Builds request 791, whose body holds only the user id, under "userId" with a capital I.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol791 extends WinProtocolBase {

    private static final String TAG = WinProtocol791.class.getSimpleName() ;
    private String mUserId;

    public WinProtocol791(Context context, String userId) {
    	super(context);

    	PROTOCOL_ID = 791;
    	mUserId = userId;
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
		JSONObject json = new JSONObject();
		try {
			// A null user id removes the key, so the body becomes "{}".
			json.put("userId", mUserId);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

}
