/*
 * Builds the protocol 423 request as a JSON object carrying the admin ID and user ID given to the
 * constructor; onResult does nothing with the response.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol423 extends WinProtocolBase {
    private static final String ADMINID = "adminID";
    private static final String USERID = "userID";

	private String mAdminID;
	private String mUserID;

	public WinProtocol423(Context context, String adminID, String userID) {
		super(context);
		PROTOCOL_ID = 423;
		mAdminID = adminID;
		mUserID = userID;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}
    @Override
    public String getRequestInfo() {
        // A null ID leaves its key out of the body; any exception is logged and the object is
        // still serialised.
        JSONObject obj = new JSONObject();

        try {
            obj.put(ADMINID, mAdminID);
            obj.put(USERID, mUserID);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }
}
