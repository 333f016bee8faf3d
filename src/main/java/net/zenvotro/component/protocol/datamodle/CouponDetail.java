package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon of a member card, as the 132 "couponList" sends it and as the coupon_info table
 * keeps it.
 */
public class CouponDetail {

    private static final String COUPON_ID = "couponId";
    private static final String COUPON_NO = "couponNo";
    private static final String COUPON_NAME = "couponName";
    private static final String EXPIRE_DATE = "expireDate";
    private static final String STATUS = "status";
    private static final String CARD_NO = "cardNo";

    /**
     * The local coupon_info row id. It is not part of the JSON and stays 0 until setRowId.
     */
    private long rowId;
    private String couponId;
    private String couponNo;
    private String couponName;
    private String expireDate;
    private String status;
    private String cardNo;

    public CouponDetail() {
    }

    /**
     * Keys that are absent leave their fields null; invalid JSON is logged.
     */
    public CouponDetail(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            // A non-string value is stored as text, e.g. a couponId of 88 becomes "88".
            couponId = jobj.optString(COUPON_ID, null);
            couponNo = jobj.optString(COUPON_NO, null);
            couponName = jobj.optString(COUPON_NAME, null);
            expireDate = jobj.optString(EXPIRE_DATE, null);
            // status is kept as text, whatever the server sends.
            status = jobj.optString(STATUS, null);
            cardNo = jobj.optString(CARD_NO, null);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * There is no setter; only the JSON constructor fills cardNo.
     */
    public String getCardNo() {
        return cardNo;
    }
}
