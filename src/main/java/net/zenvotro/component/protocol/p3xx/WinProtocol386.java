/*
 * Fetches one POI's details by id under protocol 386, sending the id as poiId through addArg. On
 * success the parsed M386PoiInfoResult replaces result. On failure the existing result is kept but
 * marked unsuccessful. Both paths stamp the result with the requested id.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M386PoiInfoResult;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol386 extends Protocol {

    private M386PoiInfoResult result = new M386PoiInfoResult();
    private String poiId;

    public WinProtocol386(String id) {

        super(386, false);
        this.poiId = id;
    }

    public M386PoiInfoResult getResult() {

        return this.result;
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {

        // The failure path returns early and never reaches the parse.
        if (errCode != 0) {

            if (this.result == null) {

                this.result = new M386PoiInfoResult();
            }
            this.result.id = this.poiId;
            this.result.success = false;
            return;
        }

        try {

            this.result = Json.from(json, M386PoiInfoResult.class);
            // The requested id overwrites any id the response carried.
            this.result.id = this.poiId;
            this.result.success = true;
        }
        catch (Exception ex) {

            WinLog.e(ex);
        }
    }

    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {

        // The argument goes through addArg, and the json parameter is left untouched.
        addArg("poiId", this.poiId);
    }

}
