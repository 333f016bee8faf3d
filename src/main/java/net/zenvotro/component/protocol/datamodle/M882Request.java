/*
 * Request body for a store lookup by position, mobile number and customer id.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class M882Request {
    @JsonColumn
    public String longitude = "";
    @JsonColumn
    public String latitude = "";
    @JsonColumn
    public String mobile = "";
    @JsonColumn
    public String customerId = "";
    /**
     * Coordinates arrive already as strings and are stored unchanged, unlike M881Request, which
     * formats doubles. A null argument replaces the "" default.
     */
    public static M882Request createByLocation(String longitude, String latitude, String mobile, String userId) {
        M882Request request = new M882Request();
        request.longitude = longitude;
        request.latitude = latitude;
        request.mobile = mobile;
        request.customerId = userId;
        return request;
    }
}
