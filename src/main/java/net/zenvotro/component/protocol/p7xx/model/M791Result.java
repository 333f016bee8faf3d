/*
 * Parses a JSON text into a list of M791Item objects: the constructor reads the "items" array,
 * turns each element back into a string and hands it to the M791Item string constructor.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M791Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<M791Item> mM791ItemList;

    public List<M791Item> getM791ItemList() {
        return mM791ItemList;
    }

    public M791Result(String data) {

        try {
            JSONObject o = new JSONObject(data);
            // The list is created only when "items" exists, so the getter returns null without it;
            // a JSONException partway through is logged and keeps the items already added.
            if (o.has("items")) {
                mM791ItemList = new ArrayList<M791Item>();
                JSONArray array = o.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    M791Item item = new M791Item(jo.toString());
                    mM791ItemList.add(item);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }
}
