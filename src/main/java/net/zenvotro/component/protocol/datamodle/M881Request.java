/*
 * Request body for a nearby lookup by coordinates and customer id, with all three fields starting
 * as "".
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;

public class M881Request {

    @JsonColumn
    public String longitude = "";
    @JsonColumn
    public String latitude = "";
    @JsonColumn
    public String customerId = "";
    /**
     * Takes longitude before latitude. String concatenation renders each double, so 120.5 becomes
     * "120.5".
     */
    public static M881Request createByLocation(double longitude, double latitude, String userId) {
        M881Request request = new M881Request();
        request.latitude="" + latitude;
        request.longitude = "" + longitude;
        request.customerId = userId;
        return request;
    }
}
