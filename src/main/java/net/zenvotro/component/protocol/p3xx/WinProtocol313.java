/*
 * Requests data for one contract id and fills a Result313 from the JSON reply. The argument is
 * registered in the constructor through addArg, so onRequestArgs adds nothing.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.Result313;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol313 extends Protocol {

    private Result313 result = new Result313();

    public WinProtocol313(String contractid) {
        super(313, false);
        addArg("contract_id", contractid);
    }

    public Result313 getResult() { return result; }

    @Override
    protected void onRequestArgs(JSONObject jargs) throws Exception { }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        // success is reset first and set true only when Json.from finishes without throwing; the
        // error code and message are not consulted.
        result.success = false;
        try {
            Json.from(json, result);
            result.success = true;
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
