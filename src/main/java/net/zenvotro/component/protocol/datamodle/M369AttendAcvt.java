/*
 * Request to join promotion activities, sending an operation code, customer id, coordinates and
 * activity type as @JsonColumn strings.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * 参与促销活动
 */
public class M369AttendAcvt extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String opCode = "";

    @JsonColumn
    public String custId = "";

    @JsonColumn
    public String longitude = "";

    @JsonColumn
    public String latitude = "";

    @JsonColumn
    public String acvtType = "";

    public M369AttendAcvt() {}

    /**
     * Fixes opCode to "SalesPromotionActivities". acvtType keeps its empty default until
     * setAcvtType is called.
     */
    public M369AttendAcvt(String longitude, String latitude, String uid) {
        this.custId = uid;
        this.opCode = "SalesPromotionActivities";
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setAcvtType(String acvtType) {
        this.acvtType = acvtType;
    }
}
