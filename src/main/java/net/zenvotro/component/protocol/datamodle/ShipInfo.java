/*
 * Holds one shipping option's default flag, description, name and system number. instance fills
 * these fields from JSON text on an object that already exists.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipInfo {

    private static final String TAG = ShipInfo.class.getSimpleName();

    private boolean idefault;

    public boolean isIdefault() {
        return idefault;
    }

    public void setIdefault(boolean idefault) {
        this.idefault = idefault;
    }

    private String shipDesc;

    public String getShipDesc() {
        return shipDesc;
    }

    public void setShipDesc(String shipDesc) {
        this.shipDesc = shipDesc;
    }

    private String shipName;

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    private String sysNo;

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    /**
     * Only keys present in the JSON overwrite fields, so values set earlier survive. On malformed
     * text the error is logged, and any fields read before it keep their new values.
     */
    public void instance(String json){
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("default")) {
                // The flag is read as text, and Boolean.parseBoolean returns true only for "true"
                // in any letter case; "1", "yes" or an empty string all give false.
                idefault = Boolean.parseBoolean(jo.getString("default"));
            }
            if (jo.has("shipDesc")) {
                shipDesc = jo.getString("shipDesc");
            }
            if (jo.has("shipName")) {
                shipName = jo.getString("shipName");
            }
            if (jo.has("sysNo")) {
                sysNo = jo.getString("sysNo");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
