/*
 * Requests the area list and rebuilds the flat server list into a province, city and county tree.
 * Each entry in "cities" has an id, a name and a parent code "p". onJsonResult makes three passes
 * over the same array: entries with an empty parent become provinces, entries whose parent is a
 * province code become cities, and entries whose parent is a city code become counties. The maps
 * keep the order the entries arrive in. getRequestInfo builds the request from reqJson through
 * onRequestArgs, which subclasses may extend via addArg.
 */
package net.zenvotro.winbase.protocol;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaCounty;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol396 extends WinProtocolBase {
    private boolean hot = false;
    /**
     * Province code to name, filled in the first pass and used to find city parents.
     */
    private HashMap<String,String> pmap = new HashMap<String,String>();
    /**
     * City code to name, filled in the second pass and used to find county parents.
     */
    private HashMap<String,String> cmap = new HashMap<String,String>();
    private LinkedHashMap<String,AreaProvince> mProvince;
    private LinkedHashMap<String,AreaCity> mCities;
    private LinkedHashMap<String,AreaCounty> mCounties;
    /**
     * Shared across calls, so arguments added by addArg persist into every later request.
     */
    private JSONObject reqJson = new JSONObject();
    private AreaProvince province = null;
    private AreaCity city = null;

    public WinProtocol396(Context context, boolean isHot) {
        super(context);
        PROTOCOL_ID = 396;
        this.mProvince = new LinkedHashMap<String,AreaProvince>();
        this.mCities = new LinkedHashMap<String,AreaCity>();
        this.mCounties = new LinkedHashMap<String,AreaCounty>();
        hot = isHot;
    }

    public Collection<AreaProvince> getResult() {

        return mProvince.values();
    }

    public LinkedHashMap<String,AreaProvince> getProvince() {
        return mProvince;
    }

    public LinkedHashMap<String,AreaCity> getCities() {
        return mCities;
    }

    public LinkedHashMap<String,AreaCounty> getCounties() {
        return mCounties;
    }

    protected void onJsonResult(int errCode, String json, String errMsg) {
        if (errCode == 0) {
            try {
                // The result maps are never cleared here, so a second successful response adds to
                // the existing tree.
                JSONObject root = new JSONObject(json);
                JSONArray arr = root.getJSONArray("cities");
                // provinces have an empty parent code
                for (int j=0;j<arr.length();j++) {
                    JSONObject obj = arr.getJSONObject(j);
                    // getString throws if an entry lacks "p", "id" or "name", which ends the whole
                    // parse at that entry.
                    if (obj.getString("p").equals("")) {
                        String code = obj.getString("id");
                        String name = obj.getString("name");
                        // A repeated province code keeps the first AreaProvince object, while pmap
                        // takes the latest name.
                        if (!mProvince.containsKey(code)) {
                            mProvince.put(code, new AreaProvince(code, name));
                        }
                        pmap.put(code, name);
                    }
                }
                // cities have a province as parent
                for (int i=0;i<arr.length();i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    String p = obj.getString("p");
                    // Compares the parent code with each province code in turn; e.g. an entry {id
                    // "0101", p "01"} joins province "01".
                    Iterator<Map.Entry<String, String>> iterator = pmap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey().toString();
                        entry.getValue().toString();
                        if (key.equals(p) ) {
                            String code = obj.getString("id");
                            String name = obj.getString("name");
                            cmap.put(code, name);
                            AreaCity city = new AreaCity(code, name);
                            // A repeated city id replaces the map entry, and addCity is called
                            // again with the new object.
                            mCities.put(code,city);
                            // Never null here, because the first pass put every pmap code into
                            // mProvince as well.
                            province = mProvince.get(key);
                            province.addCity(city);
                        }
                    }
                }
                // counties have a city as parent
                for (int k=0;k<arr.length();k++) {
                    JSONObject obj = arr.getJSONObject(k);
                    String p = obj.getString("p");
                    Iterator<Map.Entry<String, String>> iterator = cmap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey().toString();
                        entry.getValue().toString();
                        if (key.equals(p) ) {
                            String code = obj.getString("id");
                            String name = obj.getString("name");
                            mCounties.put(code, new AreaCounty(code,name));
                            // Never null here, because each code in cmap was put into mCities in
                            // the same step.
                            city = mCities.get(key);
                            // A second AreaCounty object is built for the city, separate from the
                            // one stored in mCounties.
                            city.addCounty(new AreaCounty(code, name));
                        }

                    }
                }

            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }



    @Override
    public final int getProtocalType() {
        return 1;
    }

    @Override
    public final String getRequestInfo() {
        // Stays null, and null is returned, if onRequestArgs throws.
        String json = null;
        try {
            onRequestArgs(reqJson);
            json = reqJson.toString();
        } catch (Exception e) {
            WinLog.e(e);
        }

        return json;
    }

    /**
     * Putting the same key again overwrites its earlier value in reqJson.
     */
    public void addArg(String key, Object o) {
        try {
            reqJson.put(key, o);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public final void onResult(int type, Response response, String message) {
        // Passes the raw error code along; onJsonResult here ignores any response whose code is
        // not 0.
        String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
        onJsonResult(response.mError, response.mContent, errMsg);
    }

    protected void onRequestArgs(JSONObject json) throws Exception {
        // Sends the hot flag as the string "1" or "0".
        addArg("isHot", hot?"1":"0");
    }

}
