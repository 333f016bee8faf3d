/*
 * Request body that names a point by poiCode, together with a customer id and a type.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class M883Request {

    @JsonColumn
    public String poiCode = "";
    @JsonColumn
    public String customerId = "";
    @JsonColumn
    public String type = "";
    /**
     * Takes no coordinates; it copies the three arguments as given.
     */
    public static M883Request createByLocation(String poiCode, String customerId, String type) {
        M883Request request = new M883Request();
        request.poiCode = poiCode;
        request.customerId = customerId;
        request.type = type;
        return request;
    }
}
