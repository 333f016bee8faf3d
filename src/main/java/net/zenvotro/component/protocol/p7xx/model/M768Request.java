/*
 * Carries a request's customer id, activity code, scanned QR code URL and mobile number. It can be
 * filled through the four-argument constructor or through the setters; neither checks the values.
 */
package net.zenvotro.component.protocol.p7xx.model;

public class M768Request {
    private String customerId;
    private String activityCode;
    private String scanqrcodeurl;
    private String mobile;

    public M768Request() {
    }

    /**
     * Arguments are stored as given, so a null stays null.
     */
    public M768Request(String customerId, String activityCode, String scanqrcodeurl, String mobile) {
        super();
        this.customerId = customerId;
        this.activityCode = activityCode;
        this.scanqrcodeurl = scanqrcodeurl;
        this.mobile = mobile;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getScanqrcodeurl() {
        return scanqrcodeurl;
    }

    public void setScanqrcodeurl(String scanqrcodeurl) {
        this.scanqrcodeurl = scanqrcodeurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
