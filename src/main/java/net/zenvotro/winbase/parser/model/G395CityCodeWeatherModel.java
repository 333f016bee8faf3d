/*
 * Builds a map from city name to city id out of the cities array of a type 395 JSON text, walking
 * the array in order after the base parse when mType is nonzero.
 */
package net.zenvotro.winbase.parser.model;

import java.util.HashMap;
import java.util.Map;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class G395CityCodeWeatherModel extends BaseModel {

    private static final String TAG = G395CityCodeWeatherModel.class.getSimpleName(); 

    /**
     * Never cleared here, so a second instance call adds to the pairs already held; a repeated
     * name keeps its last id, e.g. entries {A,1} then {A,2} leave A mapped to 2.
     */
    public Map<String, String> mCites = new HashMap<String, String>();
    
    public static final String SCITIES = "cities";
    public static final String SNAME = "name";
    public static final String SID = "id";
    
    public void instance(String contentFlow) {
        super.instance(contentFlow, 395);
        if (contentFlow != null && mType != 0) {
            JSONObject json = null;
            try {
            	json = new JSONObject(contentFlow);
                if (json.has(SCITIES)) {
                    JSONArray arr = json.getJSONArray(SCITIES);
                    if (arr != null && arr.length() > 0) {
                        int size = arr.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject cityJson = arr.getJSONObject(i);
                            if (cityJson.has(SNAME)) {
                                String name = cityJson.getString(SNAME);
                                // Entries missing either name or id are skipped; an element that
                                // is not an object makes getJSONObject throw, ending the loop with
                                // earlier pairs kept.
                                if (cityJson.has(SID)) {
                                    String cityid = cityJson.getString(SID);
                                    mCites.put(name, cityid);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
               WinLog.e(e);
            }
                
        }
        
    }

}
