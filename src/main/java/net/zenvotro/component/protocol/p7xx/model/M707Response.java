package net.zenvotro.component.protocol.p7xx.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner picture of the 707 "pictureSwitchs" list: the image, and the title and HTML page a
 * tap opens. Missing keys leave null.
 */
public class M707Response extends M7xxBaseResponse {

    private String picture;
    private String title;
    private String pageContent;

    /**
     * Exceptions from the inherited helpers propagate to the caller. Nothing is caught here.
     */
    public M707Response(JSONObject data) throws JSONException {
        picture = getString(data, "picture");
        title = getString(data, "title");
        pageContent = getString(data, "pageContent");
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getPageContent() {
        return pageContent;
    }
}
