/*
 * Runs protocol 385 through Protocol. The whole M385PoiRequest is serialized into the request
 * arguments, and on success a new M385PoiResult is parsed from the response. getResult returns
 * whatever object the last callback left.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M385PoiRequest;
import net.zenvotro.component.protocol.datamodle.M385PoiResult;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 *	搜索POI列表协议
 */
public class WinProtocol385 extends Protocol {

    /**
     * Starts non-null, so getResult has a value before any response arrives.
     */
    private M385PoiResult result = new M385PoiResult();
    private M385PoiRequest request;

    public WinProtocol385(M385PoiRequest req) {

        super(385, false);
        this.request = req;
    }

    public M385PoiResult getResult() {

        return this.result;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {

        try {

            if (errCode == 0) {

                // Replaces the object, so references taken earlier from getResult do not see the
                // new data. If parsing throws, the old result and its flag stay as they were.
                this.result = Json.from(json, M385PoiResult.class);
                this.result.success = true;
            }
            else {

                // Guards against a null result before setting the flag. Earlier data is kept and
                // only marked unsuccessful.
                if (this.result == null) {

                    this.result = new M385PoiResult();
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
