/*
 * Carries the inputs for one order-related request as plain mutable fields: identifiers, payment
 * and coupon choices, device and location details, and three JSONArray lists. Nothing in the class
 * parses, validates or serializes. It is filled and read only through its setters and getters.
 * Every value except the lists is a String, so numbers such as coordinates or system numbers are
 * kept as the exact text given, and any field never set reads back as null.
 */
package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONArray;

public class M709Request {

    private String userid;
    private String addressId;
    private String areaSysNo;
    private String shipSysNo;
    private String paySysNo;
    private String invoiceSysNo;
    /**
     * couponCode holds a single code as text, while couponList below holds an array. The class
     * sets no rule on which one a caller fills, and both may be set at once.
     */
    private String couponCode;
    private String opType;

    private String orderNo;
    private String note;
    private String prodIds;
    private String payinfo;
    private String mobileType;
    private String poi;
    /**
     * The accessors repeat the underscored name as getSpbill_create_ip and setSpbill_create_ip, so
     * renaming it means changing the field, both accessors and their callers.
     */
    private String spbill_create_ip;
    private String content;
    private String backurl;
    private String inviter;
    /**
     * Each list field keeps the very JSONArray passed to its setter, and the getter returns that
     * same instance. A change made to the array after setting it, by either side, therefore shows
     * up in the request.
     */
    private JSONArray cartList;
    private JSONArray dealerList;
    private JSONArray couponList;
    /**
     * Location is kept as four independent text fields. Nothing checks that they are set together
     * or that they hold numbers; each setter stores its value as given.
     */
    private String locationAccuracy;
    private String latitude;
    private String longitude;
    private String coordinateType;

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAreaSysNo() {
        return areaSysNo;
    }

    public void setAreaSysNo(String areaSysNo) {
        this.areaSysNo = areaSysNo;
    }

    public String getShipSysNo() {
        return shipSysNo;
    }

    public void setShipSysNo(String shipSysNo) {
        this.shipSysNo = shipSysNo;
    }

    public String getPaySysNo() {
        return paySysNo;
    }

    public void setPaySysNo(String paySysNo) {
        this.paySysNo = paySysNo;
    }

    public String getInvoiceSysNo() {
        return invoiceSysNo;
    }

    public void setInvoiceSysNo(String invoiceSysNo) {
        this.invoiceSysNo = invoiceSysNo;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProdIds() {
        return prodIds;
    }

    public void setProdIds(String prodIds) {
        this.prodIds = prodIds;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackurl() {
        return backurl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public JSONArray getCartList() {
        return cartList;
    }

    public void setCartList(JSONArray cartList) {
        this.cartList = cartList;
    }

    public JSONArray getDealerList() {
        return dealerList;
    }

    public void setDealerList(JSONArray dealerList) {
        this.dealerList = dealerList;
    }

    public JSONArray getCouponList() {
        return couponList;
    }

    public void setCouponList(JSONArray couponList) {
        this.couponList = couponList;
    }
}
