package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of protocol 326 (bind or unbind a member to a BA): 0 for success, else the error code
 * (e.g. 32601, 32605) that ErrorInfoConstants turns into a message.
 */
public class Result326 {

    private static final String CODE = "code";

    /**
     * 0 means success. Any other value is an error code for ErrorInfoConstants.
     */
    private int code;

    /**
     * An empty result with code 0; a failed request sets its error code through setCode.
     */
    public Result326() {
    }

    /**
     * A successful answer; an optional "code" key in it overrides the 0. Invalid JSON is logged
     * and keeps 0.
     */
    public Result326(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            // optInt also accepts a numeric string such as "32601". A non-numeric or missing value
            // gives 0, which reads as success.
            code = jobj.optInt(CODE, 0);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
