/*
 * Requests 354 with no arguments and parses the reply into an M354CarTypeResult. On success
 * onJsonResult swaps in a freshly parsed instance instead of filling the old one, so a reference
 * taken from getResult before the reply may point to the previous object.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M354CarTypeResult;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol354 extends Protocol {
    
    private M354CarTypeResult result = new M354CarTypeResult();

    public WinProtocol354() {
        super(354, false);
    }
    
    public M354CarTypeResult getResult() {
        return result;
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {

    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if (errCode == 0) {
            try {
                // A new object replaces the field; if parsing throws, the previous instance is
                // kept along with its earlier success value.
                this.result = Json.from(json, M354CarTypeResult.class);
                this.result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        else {
            // Recreates the result when the field is null, so the failure flag below always has an
            // object to be set on.
            if (null == this.result) {
                this.result = new M354CarTypeResult();
            }
            this.result.success = false;
        }
    }

}
