/*
 * Runs protocol 881 through Protocol. The M881Request is serialized into the request arguments. On
 * error 0 the result is replaced by a newly parsed M881Result and marked successful; any other
 * code keeps the existing result and marks it unsuccessful.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M881Request;
import net.zenvotro.component.protocol.datamodle.M881Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol881 extends Protocol {

    /**
     * Starts non-null, so getResult has a value before any response arrives.
     */
    private M881Result result = new M881Result();
    private M881Request request;

    public WinProtocol881(M881Request req) {

        super(881, false);
        this.request = req;
    }

    public M881Result getResult() {

        return this.result;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {

        try {

            if (errCode == 0) {

                // A new object is assigned, so older references from getResult keep the old data.
                // If parsing throws, the previous result and its flag remain.
                this.result = Json.from(json, M881Result.class);
                this.result.success = true;
            }
            else {

                // Guards against a null result before setting the flag.
                if (this.result == null) {

                    this.result = new M881Result();
                }
                this.result.success = false;
            }
        }
        catch (Exception ex) {

            WinLog.e(ex);
        }
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {

        Json.to(this.request, json);
    }

}
