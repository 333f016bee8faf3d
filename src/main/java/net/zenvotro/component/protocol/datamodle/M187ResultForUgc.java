/*
 * Parses the same way as M187Result, but each element of the "articles" array becomes a UgcGoods,
 * and the ARTICLES key constant is private here.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M187ResultForUgc {
	
    private static final String TAG = M187ResultForUgc.class.getSimpleName();
    
    private static final String ARTICLES = "articles"; 
	
    private static final String COUNT = "count"; 
    
    public String count; 
    
    /**
     * Public and changeable; it is non-null after construction, and empty when the JSON has no
     * usable "articles" array.
     */
    public List<UgcGoods>ugcGoods;

    public M187ResultForUgc(String jsonString) {
    	if (ugcGoods == null) {
    		ugcGoods = new ArrayList<UgcGoods>();
        } else {
        	ugcGoods.clear();
        }
        
    	try {
            JSONObject json = new JSONObject(jsonString);
            
            // A "count" key holding JSON null is treated as absent, because isNull covers both
            // cases.
            if (!json.isNull(COUNT)) {
                count = json.getString(COUNT);
            }
            
            if (!json.isNull(ARTICLES)) {
            	JSONArray jary = json.getJSONArray(ARTICLES);
                int length = jary.length();
                
                for (int i = 0; i < length; i++) {
                	// Each element is read with getString and passed whole to UgcGoods; a
                	// JSONException stops the loop and keeps the earlier entries.
                	ugcGoods.add(new UgcGoods(jary.getString(i)));
                }
            }
        } catch (JSONException e) {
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
