/*
 * Sends request 356 with a coupon id, a type and a user, and parses the JSON reply into the
 * M356Result that getResult returns. onRequestArgs copies the three constructor values into the
 * outgoing object, and onJsonResult fills the same result instance in place.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M356Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol356 extends Protocol{

    private M356Result result = new M356Result();
    private String couponid;
    private String type;
    private String user;
    
    public WinProtocol356(String couponid, String type, String user) {
        super(356, false);
        this.couponid = couponid;
        this.type = type;
        // When user is null the field keeps its default null; org.json's put then leaves the user
        // key out of the request.
        if (user != null) {
            this.user = user;
        }
    }
    
    public M356Result getResult() {
        return this.result;
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {
        jo.put("couponid", this.couponid);
        jo.put("type", this.type);
        jo.put("user", this.user);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // Cleared first, so only a zero error code followed by a parse that does not throw sets
        // success.
        this.result.success = false;
        if (errCode == 0) {
            try {
                Json.from(json, this.result);
                this.result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }

    }

}
