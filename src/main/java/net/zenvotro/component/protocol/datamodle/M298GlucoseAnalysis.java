/*
 * Carries a begin date, an end date and a customer id as JsonColumn string fields, which the
 * constructor sets from startTime, endTime and uid in that order.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M298GlucoseAnalysis extends JsonModel {
    private static final long serialVersionUID = 1L;
    @JsonColumn
    public String begindate;
    @JsonColumn
    public String enddate;

    @JsonColumn
    public String customerid;

    public M298GlucoseAnalysis(String startTime, String endTime, String uid) {
        this.begindate = startTime;
        this.enddate = endTime;
        this.customerid = uid;
    }
}
