/*
 * Parameter holder that adds a query type and an SR id to the user id, time type, date range, area
 * code and page fields also found in M217Request. All values are kept as strings with no
 * validation, and they are read back unchanged through the getters.
 */
package net.zenvotro.component.protocol.p2xx.modle;

/**
 * @ClassName: M22XBrandRequest
 */
public class M22XBrandRequest {

    private String mUserId;
    private String mQueryType;
    private String mTimeType;
    private String mStartDate;
    private String mEndDate;
    private String mAreaCode;
    /**
     * Page is kept as text, like the other request classes.
     */
    private String mPage;
    /**
     * The SR id is the only field here with no counterpart in M217Request.
     */
    private String mSrId;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getQueryType() {
        return mQueryType;
    }

    public void setQueryType(String queryType) {
        this.mQueryType = queryType;
    }

    public String getTimeType() {
        return mTimeType;
    }

    public void setTimeType(String timeType) {
        this.mTimeType = timeType;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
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

    public String getSrId() {
        return mSrId;
    }

    public void setSrId(String srId) {
        this.mSrId = srId;
    }
}
