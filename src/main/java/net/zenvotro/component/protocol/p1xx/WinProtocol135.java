/*
 * Sends an SR mobile and a target user mobile as the two-field JSON body of protocol 135. Both
 * come from the constructor and the reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol135 extends WinProtocolBase{

	public static final String SRMOBILE = "srMobile";
	public static final String PREUSERMOBILE = "preUserMobile";

	private String mSrMobile;
	private String mPreUserMobile;

	/**
	 * 查询SR和目标用户绑定关系
	 * @param context
	 * @param srMobile
	 * @param preUserMobile
	 */
	public WinProtocol135(Context context, String srMobile, String preUserMobile) {
		super(context);
		PROTOCOL_ID = 135;
		mSrMobile = srMobile;
		mPreUserMobile = preUserMobile;
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// Both puts share one try block. A failure on the first skips the second, the error is
			// logged and the partial object is still returned.
			object.put(SRMOBILE, mSrMobile);
			object.put(PREUSERMOBILE, mPreUserMobile);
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
