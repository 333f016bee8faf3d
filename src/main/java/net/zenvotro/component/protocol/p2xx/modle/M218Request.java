/*
 * Parameter holder for a per-unit turnover query. Unlike M217Request it carries a single unit date
 * instead of a start and end range, alongside user id, time type, area code and page, all as
 * strings.
 */
package net.zenvotro.component.protocol.p2xx.modle;

/**
 * @ClassName: M218Request
 */
public class M218Request {

    private String mUserId;
    private String mTimeType;
    /**
     * Holds one date that selects the unit; no format is enforced here.
     */
    private String mUnitDate;
    private String mAreaCode;
    private String mPage;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getTimeType() {
        return mTimeType;
    }

    public void setTimeType(String timeType) {
        this.mTimeType = timeType;
    }

    public String getUnitDate() {
        return mUnitDate;
    }

    public void setUnitDate(String unitDate) {
        this.mUnitDate = unitDate;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public String getPage() {
        return mPage;
    }

    public void setPage(String page) {
        this.mPage = page;
    }
}
