/*
 * Builds the protocol 138 body, always writing the four keys srMobile, preUserMobile, latitude and
 * longitude from the fields. The location constructor fills all four from matching arguments.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol138 extends WinProtocolBase{

	public static final String SRMOBILE = "srMobile";
	public static final String PREUSERMOBILE = "preUserMobile";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	private String mSrMobile;
	private String mPreUserMobile;
	private String mLatitude;
	private String mLongitude;

	/**
	 * 获取附近的会员信息或SR信息
	 * @param context
	 * @param srMobile
	 * @param preUserMobile
	 * @param latitude
	 * @param longitude
	 */
	public WinProtocol138(Context context, String srMobile, String preUserMobile, String latitude,
			String longitude) {
		super(context);
		PROTOCOL_ID = 138;
		mSrMobile = srMobile;
		mPreUserMobile = preUserMobile;
		mLatitude = latitude;
		mLongitude = longitude;
	}
	
	/**
	 * Reuses the same fields by position: baid is sent as srMobile, page as preUserMobile and
	 * pagesize as latitude, while mLongitude stays null.
	 */
	public WinProtocol138(Context context, String baid, String page, String pagesize) {
		super(context);
		mSrMobile = baid;
		mPreUserMobile = page;
		mLatitude = pagesize;
		PROTOCOL_ID = 138;
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// The puts run in sequence inside one try block, so a failure stops the remaining keys
			// and the logged partial object is returned.
			object.put(SRMOBILE, mSrMobile);
			object.put(PREUSERMOBILE, mPreUserMobile);
			object.put(LATITUDE, mLatitude);
			object.put(LONGITUDE, mLongitude);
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
