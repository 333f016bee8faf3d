package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coupon won by shaking (protocol 766): the page showing it, the treecode its button opens
 * and the button's title. Missing keys leave null.
 */
public class M766Response extends M7xxBaseResponse {

    private String url;
    private String treeCode;
    private String title;

    public M766Response(JSONObject json) throws JSONException {
        url = getString(json, "url");
        // The JSON key is the lowercase "treecode", while the field and getter say treeCode; keep
        // the key as written.
        treeCode = getString(json, "treecode");
        title = getString(json, "title");
    }

    public String getUrl() {
        return url;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public String getTitle() {
        return title;
    }
}
