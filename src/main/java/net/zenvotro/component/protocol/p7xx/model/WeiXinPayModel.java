/*
 * Holds four payment settings (an app id, a partner id and two keys), filled from JSON text by
 * instance and read back through getters. Nothing here does more with them than store them.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayModel {
    private static final String TAG = WeiXinPayModel.class.getSimpleName();
    private String appid;
    private String partnerid;
    private String partner_key;
    private String pay_sign_key;


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartner_key() {
        return partner_key;
    }

    public void setPartner_key(String partner_key) {
        this.partner_key = partner_key;
    }

    public String getPay_sign_key() {
        return pay_sign_key;
    }

    public void setPay_sign_key(String pay_sign_key) {
        this.pay_sign_key = pay_sign_key;
    }

    /**
     * Each key overwrites its field only when it is present, so absent keys keep their earlier
     * values. Invalid JSON is logged and leaves every field as it was. An exception raised after
     * some keys are read keeps the ones already assigned.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("appid")) {
                appid = jo.getString("appid");
            }
            if (jo.has("partnerid")) {
                partnerid = jo.getString("partnerid");
            }
            if (jo.has("partner_key")) {
                partner_key = jo.getString("partner_key");
            }
            if (jo.has("pay_sign_key")) {
                pay_sign_key = jo.getString("pay_sign_key");
            }

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }


}
