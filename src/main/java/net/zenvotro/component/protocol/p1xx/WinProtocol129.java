/*
 * Requests a key and a secret for protocol 129. getRequestInfo sends only the current time, and
 * onResult copies appkey and appsecret from a successful reply into fields that the getters
 * expose. The getters return null until such a reply has been handled.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol129 extends WinProtocolBase{

	public static final String APPKEY = "appkey";

	public static final String TIME = "time";

	public static final String APPSECRET = "appsecret";

	public WinProtocol129(Context context) {
		super(context);

		PROTOCOL_ID = 129;
	}	
	
	@Override
	public String getRequestInfo() {
		// 拼请求协议
		JSONObject object = new JSONObject();
		try {
			// The time is the millisecond clock written as a string, so it reaches the server as a
			// JSON string rather than a number.
			object.put(TIME, String.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
		// Only an error code of zero is parsed. A missing key leaves that field unchanged, and a
		// parse failure is logged.
		if (response.mError == 0) {
			try {
				JSONObject object = new JSONObject(response.mContent);
				if (object.has(APPKEY)) {
					mappkey = object.getString(APPKEY);
				}
				
				if (object.has(APPSECRET)) {
					mappsecret = object.getString(APPSECRET);
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	public String getMappkey() {
		return mappkey;
	}

	public void setMappkey(String mappkey) {
		this.mappkey = mappkey;
	}

	public String getMappsecret() {
		return mappsecret;
	}

	public void setMappsecret(String mappsecret) {
		this.mappsecret = mappsecret;
	}

	private String mappkey;
	private String mappsecret;
}
