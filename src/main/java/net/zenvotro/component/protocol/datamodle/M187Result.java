/*
 * Reads a JSON string with a "count" string and an "articles" array into public fields, building
 * one Article from each array element's string.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M187Result {
	
    private static final String TAG = M187Result.class.getSimpleName();
    
    public static final String ARTICLES = "articles"; 
	
    private static final String COUNT = "count"; 
    
    public String count; 
    
    public List<Article>articles;

    public M187Result(String jsonString) {
    	if (articles == null) {
    		articles = new ArrayList<Article>();
        } else {
        	articles.clear();
        }
        
    	try {
            JSONObject json = new JSONObject(jsonString);
            
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves count null.
            if (!json.isNull(COUNT)) {
                count = json.getString(COUNT);
            }
            
            // When articles is missing or null, the list stays empty rather than null.
            if (!json.isNull(ARTICLES)) {
            	JSONArray jary = json.getJSONArray(ARTICLES);
                int length = jary.length();
                
                // A JSONException on any element stops the loop and keeps the articles added
                // before it.
                for (int i = 0; i < length; i++) {
                	articles.add(new Article(jary.getString(i)));
                }
            }
            
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
    
    public String getCount() {
    	return count;
    }
	
	public List<Article> getArticles() {
		return articles;
	}
}
