/*
 * Builds request 793 from a user id and a classroom number. It sends exactly the same keys as 792,
 * with only PROTOCOL_ID set differently.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol793 extends WinProtocolBase {

    private String mUserId;
    private String mClassroomNo;

    public WinProtocol793(Context context, String userId, String classroomNo) {
        super(context);

        PROTOCOL_ID = 793;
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
			// Each null argument removes its key. With both null, the body is "{}".
			json.put("userId", mUserId);
			json.put("classroomNo", mClassroomNo);

		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

}
