/*
 * Builds request 794 for a user, a form id and a classroom number, each sent as a string under
 * "userId", "formId" and "classroomNo".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol794 extends WinProtocolBase {

	private String mUserId;
	private String mFormId;
	private String mClassroomNo;
	
	public WinProtocol794(Context context, String userId, String formId, String classroomNo) {
		super(context);
		
		PROTOCOL_ID = 794;
		mUserId = userId;
		mFormId = formId;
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
		// The keys match 792 and 793, with "formId" added. A null argument drops its key rather
		// than sending null.
		JSONObject json = new JSONObject();
		try {
			json.put("userId", mUserId);
			json.put("formId", mFormId);
			json.put("classroomNo", mClassroomNo);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}
	
}
