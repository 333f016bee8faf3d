package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Products found for a scanned bar code (protocol 757); parsing is done by MProductBaseResponse.
 */
public class M757Response extends MProductBaseResponse {

    /**
     * Any JSONException from MProductBaseResponse reaches the caller unchanged.
     */
    public M757Response(JSONObject json) throws JSONException {
        super(json);
    }
}
