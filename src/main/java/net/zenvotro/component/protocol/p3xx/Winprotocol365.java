/*
 * Sends a glucose query under the Protocol base. The M365GlucoseQuery, which setmQuery can
 * replace, is serialized into the request arguments, and a successful response is parsed into the
 * existing result object. No success flag is set. On a failure or a parse error, result keeps its
 * earlier contents.
 */
package net.zenvotro.component.protocol.p3xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M365GlucoseAnalysisResult;
import net.zenvotro.component.protocol.datamodle.M365GlucoseQuery;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class Winprotocol365 extends Protocol {

    private M365GlucoseQuery mQuery = new M365GlucoseQuery();

    private M365GlucoseAnalysisResult result = new M365GlucoseAnalysisResult();

    /**
     * Lets the caller choose the id and the post flag. The no-argument constructor uses 365 and
     * false.
     */
    public Winprotocol365(int typeId, boolean post) {
        super(typeId, post);
    }

    public Winprotocol365() {
        super(365, false);
    }


    @Override
    protected void onRequestArgs(JSONObject json) throws Exception {

        // Reads the query through the getter, so a query set through setmQuery before sending is
        // the one serialized.
        Json.to(this.getmQuery(), json);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {

        if (errCode == 0) {

            try {
                // Fills this.result in place and ignores the return value.
                Json.from(json, this.result);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }


    public M365GlucoseAnalysisResult getResult() {
        return result;
    }


    public M365GlucoseQuery getmQuery() {
        return mQuery;
    }

    public void setmQuery(M365GlucoseQuery mQuery) {
        this.mQuery = mQuery;
    }
}
