/*
 * Sends a user's contacts for protocol 455. The JSONArray built by the caller is placed under
 * "contacts" next to the user id, and the reply is ignored.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol455 extends WinProtocolBase {


	private static final String USERID = "userid";
	private static final String CONTACTS = "contacts";
	private String mUserid;
	private JSONArray mContacts;

	public WinProtocol455(Context context,String userid,JSONArray contacts) {
		super(context);
		this.mUserid = userid;
		this.mContacts = contacts;
		PROTOCOL_ID = 455;
	}

	@Override
	public void onResult(int type, Response response, String message) {

		return;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(USERID, this.mUserid);
			// The array is nested as the same object, so its contents when toString runs are what
			// gets sent. A null array drops the key.
			obj.put(CONTACTS, this.mContacts);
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
