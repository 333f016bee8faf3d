/*
 * Stand-in for the CRM back end (stubs/server): one decoded request.
 */
package net.zenvotro.stubserver;

import org.json.JSONObject;

/**
 * One request as the app sent it: the protocol type, the request JSON (the protocol's own keys
 * plus the public ones: token, grp, ver, platform, imei, did, lang...) and, for an upload, the
 * file that came with it.
 */
public final class Request {
    public final int type;
    public final JSONObject info;
    public final byte[] file;
    public final StubData data;

    Request(int type, JSONObject info, byte[] file, StubData data) {
        this.type = type;
        this.info = info == null ? new JSONObject() : info;
        this.file = file;
        this.data = data;
    }

    /**
     * @return the account whose token the request carries, or null
     */
    public JSONObject account() {
        return data.accountByToken(info.optString("token", null));
    }

    public String str(String key) {
        return info.optString(key, "");
    }
}
