/*
 * Request 361 sends an M361AttendFeedback built from the constructor string and parses the JSON
 * reply into an M361Result. Both fields are public, so callers can change the feedback before the
 * request is built, or read the result directly as well as through getResult.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M361AttendFeedback;
import net.zenvotro.component.protocol.datamodle.M361Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol361 extends Protocol {
    public static final String ACVT_WAIT_APROVAL = "0";
    public static final String ACVT_APROVED = "2";
    public static final String ACVT_DONE = "1";
    
    public M361Result result = new M361Result();
    public M361AttendFeedback m361AttendFeedback;

    public WinProtocol361(String bi) {
        super(361, false);
        this.m361AttendFeedback = new M361AttendFeedback(bi);
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {
        Json.to(this.m361AttendFeedback, jo);
    }

    public M361Result getResult() {
        return this.result;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Only a zero error code triggers parsing into the existing result; an exception is logged
        // and otherwise ignored, and no success flag is set here.
        if (errCode == 0) {
            try {
                Json.from(json, this.result);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }
}
