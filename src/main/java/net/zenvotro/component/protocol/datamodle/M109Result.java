/*
 * Builds lists of payment and shipping options from a JSON response. The arrays under payTypes and
 * shippingTypes are fetched with the getJSONArray helper inherited from M7xxBaseResponse.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p7xx.model.M7xxBaseResponse;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M109Result extends M7xxBaseResponse {

    private static final String TAG = M109Result.class.getSimpleName();

    private List<PayInfo> payInfos;
    private List<ShipInfo> shipInfos;

    public List<PayInfo> getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(List<PayInfo> payInfos) {
        this.payInfos = payInfos;
    }

    public List<ShipInfo> getShipInfos() {
        return shipInfos;
    }

    public void setShipInfos(List<ShipInfo> shipInfos) {
        this.shipInfos = shipInfos;
    }

    /**
     * A missing or empty array leaves its list null rather than empty, so callers must check for
     * null. Each element's text is passed to PayInfo or ShipInfo instance. A JSONException is
     * logged: entries parsed so far are kept, and a failure among payment entries skips shipping
     * entirely.
     */
    public M109Result(JSONObject json) {
        JSONArray payArray = null;
        try {
            payArray = getJSONArray(json, "payTypes");
            if (payArray != null && payArray.length() > 0) {
                payInfos = new ArrayList<PayInfo>();
                for (int i = 0; i < payArray.length(); i++) {
                    PayInfo pi = new PayInfo();
                    pi.instance(payArray.getString(i));
                    if (pi != null) {
                        payInfos.add(pi);
                    }
                }
            }

            JSONArray shipArray = getJSONArray(json, "shippingTypes");
            if (shipArray != null && shipArray.length() > 0) {
                shipInfos = new ArrayList<ShipInfo>();
                for (int i = 0; i < shipArray.length(); i++) {
                    ShipInfo si = new ShipInfo();
                    si.instance(shipArray.getString(i));
                    if (si != null) {
                        shipInfos.add(si);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
