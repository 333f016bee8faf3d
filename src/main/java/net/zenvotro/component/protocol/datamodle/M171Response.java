package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One employee of a user (protocol 171 "items", and the answer of 170). toJson writes the same
 * keys the constructor reads, so the cached list reads back unchanged.
 */
public class M171Response {

    /**
     * The constructor and toJson share these keys, so editing one here changes both reading and
     * writing together, and the cache still round-trips.
     */
    private static final String S_ID = "customerid";
    private static final String S_NICKNAME = "nickname";
    private static final String S_MOBILE = "mobile";
    private static final String S_IDENTITY = "identity";
    private static final String S_ADDRESS = "address";

    private String id;
    private String nickname;
    private String mobile;
    private String identity;
    private String address;

    /**
     * optString yields "" for missing keys, so the getters never return null.
     */
    public M171Response(JSONObject json) {
        // The id is read from "customerid", not from "id".
        id = json.optString(S_ID);
        nickname = json.optString(S_NICKNAME);
        mobile = json.optString(S_MOBILE);
        identity = json.optString(S_IDENTITY);
        address = json.optString(S_ADDRESS);
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAddress() {
        return address;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // The fields are never null, because the constructor used optString, so put writes every
        // key.
        try {
            json.put(S_ID, id);
            json.put(S_NICKNAME, nickname);
            json.put(S_MOBILE, mobile);
            json.put(S_IDENTITY, identity);
            json.put(S_ADDRESS, address);
        } catch (JSONException e) {
            // After a failure, the object filled so far is still returned.
            WinLog.e(e);
        }
        return json;
    }
}
