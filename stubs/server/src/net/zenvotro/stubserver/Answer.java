/*
 * Stand-in for the CRM back end (stubs/server): the answer to one request.
 */
package net.zenvotro.stubserver;

import org.json.JSONObject;

/**
 * An error code (0 = success) and the JSON the app gets as the response content.
 */
public final class Answer {
    public final int error;
    public final JSONObject content;

    private Answer(int error, JSONObject content) {
        this.error = error;
        this.content = content == null ? new JSONObject() : content;
    }

    public static Answer ok(JSONObject content) {
        return new Answer(0, content);
    }

    public static Answer error(int code) {
        return new Answer(code, null);
    }

    public static Answer error(int code, JSONObject content) {
        return new Answer(code, content);
    }
}
