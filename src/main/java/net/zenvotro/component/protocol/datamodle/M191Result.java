/*
 * Reads a JSON string into a count and a list of Comment objects built from the elements of its
 * "items" array.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M191Result {
	
    private static final String TAG = M191Result.class.getSimpleName();
    
    private static final String ITEMS = "items"; 
	
    private static final String COUNT = "count"; 
    
    public String count; 
    
    /**
     * Non-null once the constructor has run; empty when "items" is missing, is JSON null, or the
     * text fails to parse.
     */
    public List<Comment>comments;

    public M191Result(String jsonString) {
    	if (comments == null) {
    	    comments = new ArrayList<Comment>();
        } else {
        	comments.clear();
        }
        
    	try {
            JSONObject json = new JSONObject(jsonString);
            
            // Reads count under the same isNull rule: a missing key and JSON null both leave it
            // null.
            if (!json.isNull(COUNT)) {
                count = json.getString(COUNT);
            }
            
            if (!json.isNull(ITEMS)) {
            	JSONArray jary = json.getJSONArray(ITEMS);
                int length = jary.length();
                
                for (int i = 0; i < length; i++) {
                	// Each element's string goes to the Comment constructor; a JSONException on
                	// element i keeps comments 0 to i-1.
                	comments.add(new Comment(jary.getString(i)));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    public String getCount() {
    	return count;
    }
	
	public List<Comment> getComments() {
		return comments;
	}
}
