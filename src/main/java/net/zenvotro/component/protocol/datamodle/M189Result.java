/*
 * Reads a "count" string and a "feeds" array into public fields, turning each feed element's
 * string into a UgcGoods entry, as M187ResultForUgc does for "articles".
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M189Result {
	
    private static final String TAG = M189Result.class.getSimpleName();
    
    private static final String FEEDS = "feeds"; 
	
    private static final String COUNT = "count"; 
    
    public String count; 
    
    public List<UgcGoods>ugcGoods;

    public M189Result(String jsonString) {
    	// Allocated before parsing, so getUgcGoods is non-null even if new JSONObject rejects the
    	// input.
    	if (ugcGoods == null) {
    		ugcGoods = new ArrayList<UgcGoods>();
        } else {
        	ugcGoods.clear();
        }
        
        try {
            JSONObject json = new JSONObject(jsonString);
            
            if (!json.isNull(COUNT)) {
                count = json.getString(COUNT);
            }
            
            // A missing or null "feeds" key leaves the list empty; count is set on its own just
            // above.
            if (!json.isNull(FEEDS)) {
            	JSONArray jary = json.getJSONArray(FEEDS);
                int length = jary.length();
                
                for (int i = 0; i < length; i++) {
                	ugcGoods.add(new UgcGoods(jary.getString(i)));
                }
            }
            
        } catch (JSONException e) {
            // Parse failures are only logged; the object keeps the count and the feeds read before
            // the failure.
            WinLog.e(e);
        }
    }
    
    public String getCount() {
    	return count;
    }
	
	public List<UgcGoods> getUgcGoods() {
		return ugcGoods;
	}
}
