/*
 * Builds a list of MTag from the "tags" array, passing each element's string to MTag.toModel and
 * skipping any item the list already contains by equals.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class M189TagResult {

    private static final String TAGS = "tags";

    private List<MTag> mLists;

    public M189TagResult(String json) {
        try {
            mLists = new ArrayList<MTag>();

            JSONObject data = new JSONObject(json);

            // A missing "tags" key throws here; the broad catch below leaves mLists empty but
            // non-null.
            JSONArray jary = data.getJSONArray(TAGS);

            int length = jary.length();

            for (int i = 0; i < length; i++) {
                MTag item = new MTag();
                item.toModel(jary.optString(i));
                if (!mLists.contains(item))
                    mLists.add(item);

            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public List<MTag> getLists() {

        return mLists;
    }

}
