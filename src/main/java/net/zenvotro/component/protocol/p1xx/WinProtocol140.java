/*
 * Sends a user id and an isba value, both strings from the constructor, as the JSON body of
 * protocol 140. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol140 extends WinProtocolBase{

	public static final String USERID = "userid";
	public static final String ISBA = "isba";
	private String mUserId;
	private String mIsba;

	/**
	 * Arguments arrive as isba then userid, the reverse of the order in which they are written to
	 * the request.
	 */
	public WinProtocol140(Context context, String isba, String userid) {
		super(context);
		mUserId = userid;
		mIsba = isba;
        PROTOCOL_ID = 140;
	}
	
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put(USERID, mUserId);
			object.put(ISBA, mIsba);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
