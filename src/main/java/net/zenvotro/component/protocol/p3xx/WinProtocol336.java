/*
 * Sends whatever M336UserInvite is held in contacts as the protocol 336 request, copying it into
 * the JSON with Json.to. The reply is parsed into the M336Result that getResult returns.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M336Result;
import net.zenvotro.component.protocol.datamodle.M336UserInvite;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_14_1_invite_friends_list 邀请好友列表
 * 
 */
public class WinProtocol336 extends Protocol {

	public M336Result result = new M336Result();

	public WinProtocol336() {
		super(336, false);
	}

	/**
	 * 获取Protocol返回
	 */
	public M336Result getResult() {
		return result;
	}

	@Override
	protected void onRequestArgs(JSONObject json) throws Exception {
		Json.to(contacts, json);

	}

	/**
	 * Starts as an empty M336UserInvite, which is what gets sent if addContacts is never called.
	 * addContacts replaces the whole object.
	 */
	public M336UserInvite contacts = new M336UserInvite();

	public void addContacts(M336UserInvite point) {
		contacts = point;
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) {
		// success is reset to false on each reply and is set to true only once parsing finishes.
		result.success = false;
		if (errCode == 0) {
			try {
				Json.from(json, result);
				result.success = true;
			} catch (Exception e) {
				WinLog.e(e);
			}

		}
	}

}
