/*
 * Response type 701 with no fields of its own; the JSON goes unchanged to the MProductBaseResponse
 * constructor.
 */
package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

public class M701Response extends MProductBaseResponse {

    public M701Response(JSONObject json) throws JSONException {
        super(json);
    }
}
