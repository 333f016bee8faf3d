package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WeChat payment request as a web page hands it over (goWxPay): the same keys as the weixinpay
 * and prepay parts of the 709 answer.
 */
public class MmPayResponse {

    /**
     * The keys are case-sensitive and mixed: "appid" and "partnerid" are lower case, "timeStamp",
     * "prepayId" and "nonceStr" camel case. A key spelled any other way reads as "".
     */
    private String appid;
    private String partnerid;
    private String timeStamp;
    private String prepayId;
    private String nonceStr;
    private String packagevalue;
    private String sign;

    /**
     * Missing keys give empty strings; invalid JSON is logged and leaves every field null.
     */
    public MmPayResponse(String json) {
        try {
            // Parsing is the only step that can throw. The fields are therefore either all set or
            // all left null.
            JSONObject jo = new JSONObject(json);
            appid = jo.optString("appid");
            partnerid = jo.optString("partnerid");
            timeStamp = jo.optString("timeStamp");
            prepayId = jo.optString("prepayId");
            nonceStr = jo.optString("nonceStr");
            // The wire key is "package", a Java keyword, hence the field name.
            packagevalue = jo.optString("package");
            sign = jo.optString("sign");
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getSign() {
        return sign;
    }
}
