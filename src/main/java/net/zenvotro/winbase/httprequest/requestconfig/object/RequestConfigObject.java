/*
 * Loads request configurations from RequestConfigRecord by rid, parses each into a JSONObject and
 * caches one instance per rid in a static map shared by all callers; getProperty then reads string
 * values from that object and memoizes them per instance.
 */
package net.zenvotro.winbase.httprequest.requestconfig.object;

import android.text.TextUtils;

import java.util.HashMap;

import net.zenvotro.winbase.httprequest.requestconfig.db.RequestConfigRecord;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfigObject extends RequestConfigBaseObject {
    
    private static final String TAG = RequestConfigObject.class.getSimpleName();
    private static HashMap<String, RequestConfigObject> sMap = new HashMap<String, RequestConfigObject>();
    private HashMap<String, String> mValueMap = new HashMap<String, String>();
    private JSONObject mObject;

    private RequestConfigObject(JSONObject object) {
        mObject = object;
    }
    
    /**
     * Cache hits return at once; an empty rid or one without a record returns null, since only the
     * else branch ever puts entries. A JSONException is logged, nothing is cached and null
     * returns, so the next call parses again.
     */
    public static synchronized RequestConfigObject get(String rid) {
        RequestConfigObject object = null; 
        boolean isExist = sMap.containsKey(rid);
        if(isExist || TextUtils.isEmpty(rid) || !(new RequestConfigRecord().isExist(rid))) {
            object = sMap.get(rid);
        } else {
            try {
                JSONObject json = new JSONObject(new RequestConfigRecord().getJsonString(rid));
                object = new RequestConfigObject(json);
                sMap.put(rid, object);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        return object;
    }
    
    /**
     * Keys absent from the JSON give null; present keys are fetched once and later calls read the
     * per-instance cache.
     */
    public String getProperty(String key) {
        String ret = null;
        boolean isExist = mValueMap.containsKey(key);
        if(!isExist && mObject.has(key)) {
            try {
                ret = mObject.getString(key);
                mValueMap.put(key, ret);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        ret = mValueMap.get(key);
        return ret;
    }
}
