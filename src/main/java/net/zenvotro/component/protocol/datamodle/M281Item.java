/*
 * Holds one record with dealerid, dealername and phone strings, filled from a JSON string by the
 * second constructor or through the setters after the empty one.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class M281Item implements Serializable {

    private String dealerid;
    private String dealername;
    private String phone;

    public M281Item() {
    }

    public String getDealerid() {
        return dealerid;
    }

    public void setDealerid(String dealerid) {
        this.dealerid = dealerid;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    /**
     * Each key is copied only when present, so an absent key leaves its field null; JSON text that
     * cannot be parsed is logged through WinLog and gives an object with all three fields null.
     */
    public M281Item(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("dealerid")) {
                this.setDealerid(object.getString("dealerid"));
            }

            if (object.has("dealername")) {
                this.setDealername(object.getString("dealername"));
            }

            if (object.has("phone")) {
                this.setPhone(object.getString("phone"));
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }

    }
}
