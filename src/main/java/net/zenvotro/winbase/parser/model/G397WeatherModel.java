/*
 * Reads a type 397 weather record from JSON into seven string fields: city id, city name, a time
 * value, conditions, temperature, humidity and uv. Parsing runs after the base call and only for
 * non-null text with a nonzero inherited mType.
 */
package net.zenvotro.winbase.parser.model;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class G397WeatherModel extends BaseModel {

    private static final String TAG = G397WeatherModel.class.getSimpleName(); 

    /**
     * All values stay strings as given; nothing here converts temperature, humidity or uv to
     * numbers, so callers parse them if they need arithmetic.
     */
    public String mCityId;
    public String mCity;
    public String mCityTime;
    public String mConditions;
    public String mTemperature;
    public String mHumidity;
    public String mUV;
    
    /**
     * Keys are the JSON names; the city name comes from cityname and the time from ctime.
     */
    public static final String SCITYID = "cityid";
    public static final String SCITY = "cityname";
    public static final String SCITYTIME = "ctime";
    public static final String SCONDITIONS = "conditions";
    public static final String STEMPERATURE = "temperature";
    public static final String SHUMIDITY = "humidity";
    public static final String SUV = "uv";
    
    public void instance(String contentFlow) {
        super.instance(contentFlow, 397);
        if (contentFlow != null && mType != 0) {
            JSONObject json = null;
            try {
                json = new JSONObject(contentFlow);
                if (json.has(SCITYID)) {
                    mCityId = json.getString(SCITYID);
                }
                
                if (json.has(SCITY)) {
                    mCity = json.getString(SCITY);
                }
                
                if (json.has(SCITYTIME)) {
                    mCityTime = json.getString(SCITYTIME);
                }
                
                if (json.has(SCONDITIONS)) {
                    mConditions = json.getString(SCONDITIONS);
                }
                
                if (json.has(STEMPERATURE)) {
                    mTemperature = json.getString(STEMPERATURE);
                }
                
                if (json.has(SHUMIDITY)) {
                    mHumidity = json.getString(SHUMIDITY);
                }
                
                if (json.has(SUV)) {
                    mUV = json.getString(SUV);
                }
                
            } catch (Exception e) {
                // A parse error is only logged; fields filled before the failing key keep their
                // values and the rest stay unchanged.
                WinLog.e(e);
            }
        }
    }

}
