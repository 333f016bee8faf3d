package net.zenvotro.component.protocol.p3xx.model;

import org.json.JSONObject;

/**
 * One video filter of a 399 "list": a tag and its value. A missing key becomes an empty string.
 */
public class M399VideoFilterResponse {
    private String tag;
    private String value;

    /**
     * obj must not be null. optString never throws, so no JSONException is declared.
     */
    public M399VideoFilterResponse(JSONObject obj) {
        tag = obj.optString("tag");
        value = obj.optString("value");
    }
}
