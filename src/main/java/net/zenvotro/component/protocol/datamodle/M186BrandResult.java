/*
 * Builds a list of MBrand from the "category" array, passing each element's string form to
 * MBrand.toModel and adding the item only if the list does not already contain an equal one.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class M186BrandResult {
    private static final String CATEGORY = "category";

    private List<MBrand> mLists;

    public M186BrandResult(String json) {
        try {
            mLists = new ArrayList<MBrand>();

            JSONObject data = new JSONObject(json);

            JSONArray jary = data.getJSONArray(CATEGORY);

            int length = jary.length();

            for (int i = 0; i < length; i++) {
                MBrand item = new MBrand();
                item.toModel(jary.optString(i));
                if (!mLists.contains(item))
                    mLists.add(item);

            }
        } catch (Exception e) {
            // Catches every Exception, not only JSONException, so any failure, including one
            // thrown inside toModel, just ends parsing with the brands collected so far.
            WinLog.e(e);
        }
    }

    public List<MBrand> getLists() {

        return mLists;
    }

}
