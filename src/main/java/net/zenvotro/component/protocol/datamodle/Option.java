package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer option of a StudentQuestion. The title starts with the option's letter, e.g.
 * "AThe sea"; isRight is the flag the challenge submits as its status.
 */
public class Option {

    private String title;
    private String isRight;

    public String getTitle() {
        return title;
    }

    /**
     * isRight is kept as text, not a boolean. It is "" when the key is missing.
     */
    public String getIsRight() {
        return isRight;
    }

    /**
     * Missing keys give empty strings; invalid JSON is logged and leaves the fields null.
     */
    public void instance(String json) {
        // Each call overwrites both fields. A later call with invalid JSON keeps the values from
        // the earlier call.
        try {
            JSONObject js = new JSONObject(json);
            title = js.optString("title");
            isRight = js.optString("isRight");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
