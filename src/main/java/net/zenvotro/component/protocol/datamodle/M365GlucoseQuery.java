/*
 * Query model for glucose history that sends the customer id, an integer ctype, a time description
 * and a data type through @JsonColumn.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * 糖尿病数据历史查询
 */
public class M365GlucoseQuery extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String customerid = "";

    @JsonColumn
    public int ctype;

    @JsonColumn
    public String timedesc = "";

    @JsonColumn
    public String datatype;

    public M365GlucoseQuery() {}

    /**
     * uid is the last argument but fills customerid, which is the first field.
     */
    public M365GlucoseQuery(int ctype, String timedesc, String datatype, String uid) {
        this.customerid = uid;
        this.ctype = ctype;
        this.timedesc = timedesc;
        this.datatype = datatype;
    }
}
