package net.zenvotro.component.protocol.p8xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M883Request;
import net.zenvotro.component.protocol.datamodle.M883Result;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 根据手机查询用户信息
 */
public class WinProtocol883 extends Protocol {

    /**
     * Starts as an empty result so that getResult never returns null before a reply arrives.
     */
    private M883Result result = new M883Result();
    private M883Request mReq;

    public WinProtocol883(M883Request req) {
        super(883, false);
        mReq = req;
    }

    public M883Result getResult() {
        return result;
    }
    @Override
    protected void onRequestArgs(JSONObject obj) throws Exception {
        Json.to(mReq, obj);
    }
    /**
     * A reply with errCode 0 replaces the result with the parsed object. If that parse throws, the
     * old result is kept and the failure is only logged.
     */
    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if(errCode == 0) {
            try {
                result = Json.from(json, M883Result.class);
                result.success = true;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }else {
            // Guards against a null result, because Json.from may have assigned null on an earlier
            // call.
            if (result == null) {
                result = new M883Result();
            }
            result.success = false;
        }
    }
}
