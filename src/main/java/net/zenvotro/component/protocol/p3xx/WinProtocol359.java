/*
 * Request 359 serialises an M359DealerAcvt into the outgoing JSON and parses the reply through
 * Result359.parseData. Callers replace the default argument with request before sending. getResult
 * returns null until a reply with error code 0 arrives.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M359DealerAcvt;
import net.zenvotro.component.protocol.datamodle.Result359;
import net.zenvotro.winbase.json.Json;

import org.json.JSONObject;

public class WinProtocol359 extends Protocol {
    public M359DealerAcvt m359DealerAcvt = new M359DealerAcvt();
    
    private Result359 result359;

    public WinProtocol359() {
        super(359, false);
    }

    /**
     * Only stores the model; it is read later, when onRequestArgs builds the request.
     */
    public void request(M359DealerAcvt point) {
        this.m359DealerAcvt = point;
    }

    @Override
    protected void onRequestArgs(JSONObject jo) throws Exception {
        Json.to(this.m359DealerAcvt, jo);
    }
    
   public Result359 getResult() {
        return result359;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if (errCode == 0) {
            result359 = Result359.parseData(json);
        }
    }

}
