/*
 * Holds one entry of a reduction list as three string fields, which instance fills from JSON text
 * using the getString helper inherited from M7xxBaseResponse.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class M709OtherReduceItem extends M7xxBaseResponse {

    public String payDiscount;
    public String payType;
    public String reduceType;

    public String getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.payDiscount = payDiscount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReduceType() {
        return reduceType;
    }

    public void setReduceType(String reduceType) {
        this.reduceType = reduceType;
    }

    /**
     * Parses jsonData and overwrites all three fields. If parsing fails, the exception is only
     * logged through WinLog and is not rethrown, so the caller gets no signal and any field not
     * yet assigned keeps its old value.
     */
    public void instance(String jsonData) {

        try {
            JSONObject jo = new JSONObject(jsonData);

            payDiscount = getString(jo, "payDiscount");
            reduceType = getString(jo, "reduceType");
            payType = getString(jo, "payType");

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
