/*
 * Builds a protocol-731 body for a location search, from a customer, a status and a point with a
 * radius, all passed to the constructor. It shares its protocol ID with WinProtocol731 but sends a
 * different set of keys and none of the paging fields.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol731ByMap extends WinProtocolBase {
    
    private String mUserId;
    
    private int mStatus;
    
    private String longitude;

	private String latitude;

	private String radius;

    public WinProtocol731ByMap(Context context, String userId, String longitude, String latitude, String radius ,int pStatus) {
        super(context);
        mUserId = userId;
        this.radius = radius;
        this.longitude = longitude;
        this.latitude = latitude;
        PROTOCOL_ID = 731;
        mStatus = pStatus;       
    }      
   
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", mStatus);
			obj.put("customer", mUserId);
			// Coordinates and radius are sent as the strings given, not as numbers. A null value
			// is dropped from the body.
			obj.put("longitude", longitude);
			obj.put("latitude", latitude);
			obj.put("radius", radius);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
