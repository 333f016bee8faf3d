/*
 * Builds the protocol 136 body from two mobile fields, writing both the srMobile and preUserMobile
 * keys on every call. The three-argument constructor fills both fields, while the customer-id
 * constructor stores its argument in mSrMobile.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol136 extends WinProtocolBase{
	public static final String SRMOBILE = "srMobile";
	public static final String PREUSERMOBILE = "preUserMobile";


	private String mSrMobile;
	private String mPreUserMobile;

	/**
	 * 查询SR和目标用户绑定关系（导购全局搜索时使用）
	 * @param context
	 * @param srMobile
	 * @param preUserMobile
	 */
	public WinProtocol136(Context context, String srMobile, String preUserMobile) {
		super(context);
		PROTOCOL_ID = 136;
		mSrMobile = srMobile;
		mPreUserMobile = preUserMobile;
	}
	
	public WinProtocol136(Context context, String customerId) {
		super(context);
		PROTOCOL_ID = 136;
		// mPreUserMobile stays null here, and the customer id is sent under the srMobile key.
		mSrMobile = customerId;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put(SRMOBILE, mSrMobile);
			object.put(PREUSERMOBILE, mPreUserMobile);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
