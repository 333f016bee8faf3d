/*
 * Plain holder for the parameters of a trade-list query: user id, time type, start and end dates,
 * area code and page, all kept as strings. It does no validation or formatting; whatever builds
 * the request reads these values back through the getters.
 */
package net.zenvotro.component.protocol.p2xx.modle;

/**
 * @ClassName: M217Request
 */
public class M217Request {

    private String mUserId;
    private String mTimeType;
    private String mStartDate;
    private String mEndDate;
    private String mAreaCode;
    /**
     * Page number is held as text, not as an int.
     */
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
}
