package net.zenvotro.component.protocol.p7xx.model;

/**
 * Request model for protocol 754 (dealers of a brand near a position). updateDft asks to change
 * the default dealer; otherwise dft asks for the default dealer only.
 */
public class M754Request {
    private String brandCode;
    private String userId;
    /**
     * Longitude and latitude are kept as text and passed on without parsing or range checks.
     */
    private String longtitude;
    private String latitude;
    private String dealerId;
    /**
     * Both flags start false, which asks neither for a change nor for the default dealer only.
     */
    private boolean updateDft;
    private boolean dft;

    public String getBrandCode() {
        return brandCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDealerId() {
        return dealerId;
    }

    public boolean isUpdateDft() {
        return updateDft;
    }

    public boolean isDft() {
        return dft;
    }
}
