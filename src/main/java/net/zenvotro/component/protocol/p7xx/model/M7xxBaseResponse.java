/*
 * Base class with protected helpers that read a typed value from a JSONObject only when its key
 * exists and return a fallback otherwise. It also has a helper that writes a key only when both
 * the name and the value are usable.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M7xxBaseResponse {

    protected int getInt(JSONObject json, String key, int def) throws JSONException {
        return json.has(key) ? json.getInt(key) : def;
    }

    /**
     * Fallbacks differ by type: null for strings, arrays and objects, false for booleans, 0 for
     * long and double, and the caller's def for getInt. A key that is present but holds an
     * unconvertible value still throws a JSONException.
     */
    protected String getString(JSONObject json, String key) throws JSONException {
        String ret = null;
        if(json.has(key)) {
            ret = json.getString(key);
        }
        return ret;
    }

    protected boolean getBoolean(JSONObject json, String key) throws JSONException {
        boolean ret = false;
        if(json.has(key)) {
            ret = json.getBoolean(key);
        }
        return ret;
    }

    protected double getDouble(JSONObject json, String key) throws JSONException {
        double ret = 0;
        if(json.has(key)) {
            ret = json.getDouble(key);
        }
        return ret;
    }

    protected long getLong(JSONObject json, String key) throws JSONException {
        long ret = 0;
        if(json.has(key)) {
            ret = json.getLong(key);
        }
        return ret;
    }

    protected JSONArray getJSONArray(JSONObject json, String key) throws JSONException {
        JSONArray ret = null;
        if(json.has(key)) {
            ret = json.getJSONArray(key);
        }
        return ret;
    }

    protected JSONObject getJSONObject(JSONObject json, String key) throws JSONException {
        JSONObject ret = null;
        if (json.has(key)) {
            // optJSONObject returns null instead of throwing when the value is not an object, so a
            // non-object value gives the same null as an absent key.
            ret = json.optJSONObject(key);
        }
        return ret;
    }

    protected void putJson(JSONObject json, String name, Object value) throws JSONException {
        // Empty or null names and null values are skipped silently, so the key is simply left out
        // of the output.
        if (!TextUtils.isEmpty(name) && value != null){
            json.put(name, value);
        }
    }
}
