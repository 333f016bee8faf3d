/*
 * Builds the request body for protocol 319 from values fixed at construction: the IP and city id
 * go at the top level, and latitude and longitude are nested under "gps". onResult is empty, so
 * nothing here handles the response.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * us_13_1_get_city_list 获取城市列表
 * 
 */
public class WinProtocol319 extends WinProtocolBase {
	
    private String mIp;
    
    private String MCityId;
    
    private String mLatitude;
    
    private String mLongitude;
    
    public WinProtocol319(Context context, String ip, String cityId, String latitude, String longitude) {
        super(context);
		PROTOCOL_ID = 319;
		mIp = ip;
		MCityId = cityId;
		mLatitude = latitude;
		mLongitude = longitude;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }
    
    @Override
    public String getRequestInfo() {
    	// Two objects are needed because the coordinates sit in their own "gps" object inside the
    	// outer one. A null field drops its key, because org.json's put removes a key whose value
    	// is null.
    	JSONObject json = new JSONObject();
    	JSONObject jsongps = new JSONObject();
        try {
        	json.put("ip", mIp);
        	jsongps.put("latitude" , mLatitude);
        	jsongps.put("longitude", mLongitude);
        	json.put("gps", jsongps);
        	json.put("cityId", MCityId);
        } catch (JSONException e) {
            WinLog.e(e);
        }     

        return json.toString();
    }
    
    @Override
    public int getProtocalType() {
        // Returns 1, the same type value as the other WinProtocolBase requests in this package.
        return 1;
    }
}
