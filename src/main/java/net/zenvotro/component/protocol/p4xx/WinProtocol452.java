/*
 * Builds the protocol 452 request, one JSON object holding the user id and the friend id given to
 * the constructor. The reply is ignored and the type is 0.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol452 extends WinProtocolBase {


	private static final String FRIEND_ID = "friend_id";
	private static final String USERID = "userid";
	private String mFriendId;
	private String mUserId;

	public WinProtocol452(Context context,String userid,String friendid) {
		super(context);
		this.mUserId = userid;
		this.mFriendId = friendid;
		PROTOCOL_ID = 452;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(USERID, this.mUserId);
			// In org.json a null value removes the key, so a null friend id yields an object with
			// only "userid".
			obj.put(FRIEND_ID, this.mFriendId);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
