/*
 * Builds the JSON body for protocol 159, which registers a device for push messages. It sends an
 * IMEI and a poi value, both passed in by the caller.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 功能： 消息推送注册接口 <br>
 * 
 */
public class WinProtocol159 extends WinProtocolBase {

	// 手机设备ID
	private String mImei;
	/**
	 * Public key name, put into the body by getRequestInfo.
	 */
	public static final String IMEI = "imei";
	// 手机设备编号
	private String mPoi;
	public static final String POI = "poi";

	/**
	 * 
	 * 方法名:WinProtocol159<br> 功能描述:构造函数<br>
	 * 
	 */
	public WinProtocol159(Context context, String imei, String poi) {
		super(context);
		this.mImei = imei;
		this.mPoi = poi;
		PROTOCOL_ID = 159;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(IMEI, mImei);
			obj.put(POI, mPoi);
		} catch (Exception e) {
			// Any exception is logged and the object built so far is returned. A null imei or poi
			// simply leaves that key out.
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
