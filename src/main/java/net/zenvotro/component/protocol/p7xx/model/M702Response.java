package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product category of the 702 "productCategroys" list: its code, name and picture. Missing
 * keys leave null.
 */
public class M702Response extends M7xxBaseResponse {

    private String catCode;
    private String catName;
    private String picUrl;

    /**
     * The JSONException comes from the inherited helpers. It passes to the caller rather than
     * being caught here.
     */
    public M702Response(JSONObject data) throws JSONException {
        catCode = getString(data, "catCode");
        catName = getString(data, "catName");
        picUrl = getString(data, "picUrl");
    }

    public String getCatCode() {
        return catCode;
    }

    public String getCatName() {
        return catName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
