/*
 * Health log request with customer id, ctype and time description. Here ctype is a string, while
 * M365GlucoseQuery uses an int.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M366HealthLog extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String customerid = "";

    @JsonColumn
    public String ctype;

    @JsonColumn
    public String timedesc = "";

    public M366HealthLog() {}

    /**
     * uid is passed last and becomes customerid.
     */
    public M366HealthLog(String ctype, String timedesc, String uid) {
        this.customerid = uid;
        this.ctype = ctype;
        this.timedesc = timedesc;
    }
}
