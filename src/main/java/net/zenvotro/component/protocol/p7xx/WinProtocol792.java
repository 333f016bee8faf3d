/*
 * Builds request 792 from a user id and a classroom number, both sent as strings. The body has the
 * same keys as 793's, and only PROTOCOL_ID tells the two apart.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol792 extends WinProtocolBase {

    private String mUserId;
    private String mClassroomNo;

    public WinProtocol792(Context context, String userId, String classroomNo) {
        super(context);

        PROTOCOL_ID = 792;
        mUserId = userId;
        mClassroomNo = classroomNo;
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
			// For example, ("5", "A1") gives {"userId":"5","classroomNo":"A1"}. A null value drops
			// its key.
			json.put("userId", mUserId);
			json.put("classroomNo", mClassroomNo);

		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

}
