/*
 * Reads the promotion array of a JSON object into a list of Extension entries, each holding three
 * strings: imgURL, giftId and giftType.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mgfit {
    
    private List<Extension> mChilds;

    /**
     * Load from json
     * @param json
     * @throws JSONException
     */
    public Mgfit(JSONObject json) throws JSONException {

        JSONArray array = json.optJSONArray("promotion");

        // When promotion is missing or empty, mChilds stays null, so getChilds returns null rather
        // than an empty list.
        if (array != null && array.length() > 0) {

            mChilds = new ArrayList<Extension>();

            for (int i = 0 ; i < array.length(); ++i) {
                mChilds.add(new Extension(array.getJSONObject(i)));
            }

        }
    }

    /**
     * @return the childs
     */
    public List<Extension> getChilds() {
        return mChilds;
    }

    public class Extension {

        public String imgURL;
        public String giftId;
        public String giftType;

        public Extension(JSONObject json) throws JSONException {
            imgURL = json.optString("imgURL");
            // giftId is filled from the commonId key. optString does not throw when a key is
            // missing.
            giftId = json.optString("commonId");
            giftType = json.optString("giftType");
        }
    }

}
