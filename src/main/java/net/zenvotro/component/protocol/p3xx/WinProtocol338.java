/*
 * Sends an M338AcceptInvite built from the uid and mobile number. On a successful reply with a
 * non-empty "friends" array, it caches that array's text in the SerialMap store "proto338", table
 * "invite_"+uid, keyed by uid. loadInvite reads the cached text back and rebuilds the shared
 * static result's friends list from each entry's invite_tel. loadInvite returns null until an
 * earlier successful reply has written the cache.
 */
package net.zenvotro.component.protocol.p3xx;

import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M338AcceptInvite;
import net.zenvotro.component.protocol.datamodle.M338Result;
import net.zenvotro.component.protocol.datamodle.M338ResultItem;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * us_14_2_accept_invite_friends 接受、更新被邀友好请求好友
 * 
 */
public class WinProtocol338 extends Protocol {

	private String mMobileNum;
	/**
	 * This result is static, so every instance shares one friends list and loadInvite refills
	 * it.
	 */
	public static final M338Result result = new M338Result();
	private static final String DBNAME = "proto338";

	/**
	 * Names both the SerialMap table and the entry key, so each user's friends are cached
	 * separately.
	 */
	private String muid;

	public WinProtocol338(String uid, String mobilenum) {
		super(338, false);
		muid = uid;
		// addContacts can still replace this object before the request is built.
		contacts = new M338AcceptInvite(uid, mobilenum);
	}

	/**
	 * 获取Protocol返回
	 */
	public M338Result getResult() {
		return result;
	}

	@Override
	protected void onRequestArgs(JSONObject json) throws Exception {
		Json.to(contacts, json);
	}

	public M338AcceptInvite contacts;

	public void addContacts(M338AcceptInvite point) {
		contacts = point;
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) {
		if (errCode == 0) {
			try {
				JSONObject jsona = new JSONObject(json);
				// "friends" is read as text and parsed again only to check its length; the text is
				// what gets cached. An empty array leaves the earlier cache as it was.
				String friends = jsona.getString("friends");
				JSONArray jsonx = new JSONArray(friends);

				if (jsonx.length() > 0) {
					addSyncLocal(friends);
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}

		}
	}

    private void addSyncLocal(String result) {

        SerialMap map = null;
        try {
            map = new SerialMap(getContext(), DBNAME, "invite_" + muid);
            // Removes the old entry before writing the new one under the same key.
            map.remove(muid);
            map.put(muid, result);
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            // The map is closed in finally, so it is closed even when remove or put throws.
            if (map != null) {
                map.close();
            }
        }

    }

	public ArrayList<M338ResultItem> loadInvite() throws JSONException {

		SerialMap map = new SerialMap(getContext(), DBNAME, "invite_" + muid);
		String temp = map.get(muid, "");
		map.close();
		// A missing or empty cache returns null, not an empty list, and leaves result.friends
		// unchanged.
		if (!TextUtils.isEmpty(temp)) {
			JSONArray jsonx = new JSONArray(temp);
			// The list is cleared before refilling, so it ends up holding only the cached entries.
			// The returned list is the shared static list itself.
			result.friends.clear();
			for (int i = 0; i < jsonx.length(); i++) {
				// Each element must be an object with an invite_tel value; otherwise the cast or
				// getString throws out of the method.
				JSONObject jsonxx = (JSONObject) jsonx.get(i);
				String invite_tel = jsonxx.getString("invite_tel");
				M338ResultItem entity = new M338ResultItem();
				entity.invite_tel = invite_tel;
				result.friends.add(entity);
			}
			return result.friends;
		}
		return null;
	}
}
