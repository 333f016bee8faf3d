package net.zenvotro.wincrm.frame.common.fcactivity.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a points ranking ("rankList"): rank, points and the member's name, mobile and
 * picture. Missing keys give empty strings.
 */
public class RankUserModel {

    private String rank;
    private String point;
    private String custName;
    private String custMobile;
    private String custImg;

    public String getRank() {
        return rank;
    }

    public String getPoint() {
        return point;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getCustImg() {
        return custImg;
    }

    /**
     * Throws JSONException for text that is not a JSON object, which ends the caller's list.
     */
    public void instance(String json) throws JSONException {
        // The parse comes before any assignment, so a failure leaves every field as it was.
        JSONObject jobj = new JSONObject(json);
        // A value that is not a string comes back as its text, so 12 gives "12".
        rank = jobj.optString("rank");
        point = jobj.optString("point");
        custName = jobj.optString("custName");
        custMobile = jobj.optString("custMobile");
        custImg = jobj.optString("custImg");
    }
}
