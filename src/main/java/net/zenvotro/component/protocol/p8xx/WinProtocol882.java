/*
 * Wraps protocol 882 around an M882Request and an M882Result. The request is written into the
 * outgoing arguments through Json.to. A reply with errCode 0 is parsed into a new M882Result that
 * is marked successful. Any other errCode marks the current result as failed.
 */
package net.zenvotro.component.protocol.p8xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M882Request;
import net.zenvotro.component.protocol.datamodle.M882Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol882 extends Protocol {

    /**
     * Created eagerly, so getResult returns a non-null object with default fields before any reply
     * has arrived.
     */
    private M882Result result = new M882Result();
    private M882Request mReq;

    public WinProtocol882(M882Request req) {
        super(882, false);
        mReq = req;
    }
    
    public M882Result getResult() {
        return result;
    }
    
    /**
     * If parsing fails when errCode is 0, the previous result object is kept with its earlier
     * success flag. Only a nonzero errCode forces success to false.
     */
    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if(errCode == 0) {
            try {
                result = Json.from(json, M882Result.class);
                result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }else {
            // result can only be null here if an earlier Json.from call returned null. In that
            // case the next line threw, and the exception was logged.
            if (result == null) {
                result = new M882Result();
            }
            result.success = false;
        }
    }

    @Override
    protected void onRequestArgs(JSONObject obj) throws Exception {
        Json.to(mReq, obj);
    }

}
