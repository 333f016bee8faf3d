package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One points-for-coupon rule (protocol 743 "results", and the "ruleInfo" of a 745 record): name,
 * HTML description, picture, points needed and whether it can be exchanged (status 1). Passed to
 * the detail screen as a Serializable extra.
 */
public class M743Response extends M7xxBaseResponse implements Serializable {

    /**
     * A fixed id; changing it makes rules written with the old id fail to read back as this class.
     */
    private static final long serialVersionUID = 1L;

    private String sysNo;
    private String ruleName;
    private String ruleDesc;
    private String imgUrl;
    private long needPoint;
    private int status;
    private boolean nothing;

    /**
     * Missing keys leave null, or 0 for the numbers.
     */
    public M743Response(JSONObject json) throws JSONException {
        sysNo = getString(json, "sysNo");
        ruleName = getString(json, "ruleName");
        ruleDesc = getString(json, "ruleDesc");
        imgUrl = getString(json, "imgUrl");
        needPoint = getLong(json, "needPoint");
        // A missing status reads as 0, which is not 1, so such a rule counts as not exchangeable.
        status = getInt(json, "status", 0);
    }

    /**
     * An empty grid cell; isNothing() tells it apart from a real rule.
     */
    public M743Response(boolean nothing) {
        this.nothing = nothing;
    }

    public boolean isNothing() {
        return nothing;
    }

    public String getSysNo() {
        return sysNo;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getNeedPoint() {
        return needPoint;
    }

    public int getStatus() {
        return status;
    }
}
