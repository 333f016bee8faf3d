/*
 * Parses a turnover summary from a raw JSON string. The constructor steps into the results object
 * through the BaseResponse helpers and copies six string metrics into fields that have getters and
 * setters. Parsing happens once, in the constructor; the setters only overwrite the stored
 * strings.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import net.zenvotro.component.protocol.datamodle.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: M216Response
 */
public class M216Response extends BaseResponse {

    private String mTotalTurnover;
    private String mTurnoverRate;
    private String mAvgTurnover;
    private String mAvgTurnoverRate;
    private String mTotalSku;
    private String mSkuRate;

    public M216Response(String json) {

        // A JSONException from any step is printed and swallowed, so any metric not yet assigned
        // stays null and callers must null-check the getters.
        try {
            JSONObject jo = new JSONObject(json);
            jo = optResponseJsonObject(jo, "results");
            mTotalTurnover = optResponse(jo, "totalTurnover");
            mTurnoverRate = optResponse(jo, "turnoverRate");
            mAvgTurnover = optResponse(jo, "avgTurnover");
            mAvgTurnoverRate = optResponse(jo, "avgTurnoverRate");
            // The wire key is upper-case totalSKU, while the field and accessors use TotalSku.
            mTotalSku = optResponse(jo, "totalSKU");
            mSkuRate = optResponse(jo, "skuRate");
            
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public String getTotalTurnover() {
        return mTotalTurnover;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.mTotalTurnover = totalTurnover;
    }

    public String getTurnoverRate() {
        return mTurnoverRate;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.mTurnoverRate = turnoverRate;
    }

    public String getAvgTurnover() {
        return mAvgTurnover;
    }

    public void setAvgTurnover(String avgTurnover) {
        this.mAvgTurnover = avgTurnover;
    }

    public String getAvgTurnoverRate() {
        return mAvgTurnoverRate;
    }

    public void setAvgTurnoverRate(String avgTurnoverRate) {
        this.mAvgTurnoverRate = avgTurnoverRate;
    }

    public String getTotalSku() {
        return mTotalSku;
    }

    public void setTotalSku(String totalSku) {
        this.mTotalSku = totalSku;
    }

    public String getSkuRate() {
        return mSkuRate;
    }

    public void setSkuRate(String skuRate) {
        this.mSkuRate = skuRate;
    }
}
