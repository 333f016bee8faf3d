/*
 * Builds the request body for protocol 127. The constructor or the setters fill a customer id and
 * a nick, and getRequestInfo writes both into one JSON object under customerId and taobaonick. The
 * response callback does nothing, so any result handling happens outside this class.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol127 extends WinProtocolBase{
	public static final String CUSTOMERID = "customerId";
	public static final String TAOBAONICK= "taobaonick";
	private String mcustomerId;
	private String mtaobaonick;

	/**
	 * Leaves both fields null, so call the setters before getRequestInfo if the request should
	 * carry values.
	 */
	public WinProtocol127(Context context) {
		super(context);
		PROTOCOL_ID = 127;
	}

	public WinProtocol127(Context context, String customerId, String taobaonick) {
		super(context);
		this.mcustomerId = customerId;
		this.mtaobaonick = taobaonick;
		PROTOCOL_ID = 127;
	}
	
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put(CUSTOMERID, mcustomerId);
			object.put(TAOBAONICK, mtaobaonick);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	public String getMcustomerId() {
		return mcustomerId;
	}

	public void setMcustomerId(String mcustomerId) {
		this.mcustomerId = mcustomerId;
	}

	public String getMtaobaonick() {
		return mtaobaonick;
	}

	public void setMtaobaonick(String mtaobaonick) {
		this.mtaobaonick = mtaobaonick;
	}

}
