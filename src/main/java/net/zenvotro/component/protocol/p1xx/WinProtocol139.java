/*
 * Builds the protocol 139 body, always writing the longitude, latitude and preUserInfo keys from
 * the fields. The location constructor takes latitude before longitude, the reverse of the order
 * in which the keys are written.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 协议号139
 */
public class WinProtocol139 extends WinProtocolBase{

	public static final String PREUSERINFO = "preUserInfo";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";

	private JSONObject mPreUserInfo;
	private String mLongitude;
	private String mLatitude;


	/**
	 * 构造方法
	 * @param context
	 * @param latitude
	 * @param longitude
	 * @param preUserInfo
	 */
	public WinProtocol139(Context context, String latitude, String longitude, JSONObject preUserInfo) {
		super(context);
		PROTOCOL_ID = 139;
		mLongitude = longitude;
		mLatitude = latitude;
        mPreUserInfo = preUserInfo;
	}
	/**
	 * Reuses the fields by position: customerId is sent as longitude and page as latitude.
	 * pagesize is not stored, and mPreUserInfo stays null.
	 */
	public WinProtocol139(Context context, String customerId, String page, String pagesize) {
		super(context);
		mLongitude = customerId;
		mLatitude = page;
        PROTOCOL_ID = 139;
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put(LONGITUDE, mLongitude);
			object.put(LATITUDE, mLatitude);

            // preUserInfo is nested as a child object rather than merged into the top level.
            object.put(PREUSERINFO, mPreUserInfo);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
