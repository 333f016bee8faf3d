/*
 * A base helper offering a lenient string lookup on a JSONObject.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MallBaseModel {
    
    private static final String TAG = MallBaseModel.class.getSimpleName();
    
    /**
     * Returns an empty string, logging the exception, when the key is absent or getString throws;
     * jo must not be null.
     */
    public String getValueByKey(JSONObject jo, String key) {
        String getVaule = ""; 
        try {
            if(jo.has(key)) {
                getVaule = jo.getString(key);
            }
        } catch (JSONException e) {
        	WinLog.e(e);
        }
        return getVaule;
    }
    
}
