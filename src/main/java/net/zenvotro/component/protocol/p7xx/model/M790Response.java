/*
 * Leaves all parsing to MProductBaseResponse; a JSONException from that constructor goes to the
 * caller.
 */
package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

public class M790Response extends MProductBaseResponse {


    public M790Response(JSONObject jo) throws JSONException {
        super(jo);

    }
}
