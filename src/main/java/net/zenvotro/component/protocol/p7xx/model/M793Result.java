/*
 * Parses a JSON text into a list of M793Item objects: each element of the "items" array is turned
 * back into a string and handed to the M793Item string constructor.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M793Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<M793Item> mM793ItemList;

    public List<M793Item> getM793ItemList() {
        return mM793ItemList;
    }

    public M793Result(String data) {

        try {
            JSONObject o = new JSONObject(data);

            // Without "items" the list stays null rather than empty; a JSONException in the loop
            // is logged and keeps the items added before it.
            if (o.has("items")) {
                mM793ItemList = new ArrayList<M793Item>();
                JSONArray array = o.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    M793Item item = new M793Item(jo.toString());
                    mM793ItemList.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }
}
