/*
 * Builds the protocol 761 request body from three strings: customer mobile, inviter mobile and an
 * operation type; getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol761 extends WinProtocolBase {
	// 邀请人手机号码
	private String invitermobile;
	// 客户手机号码
	private String custmobile;
	// 操作类型
	private String opertype;

	/**
	 * @param context
	 * @param mobile		客户手机号码
	 * @param mobile1		邀请人手机号码
	 * @param operType		操作类型
	 */
	public WinProtocol761(Context context,String mobile, String mobile1, String operType) {
		super(context);
		PROTOCOL_ID = 761;

		// The customer mobile comes first and the inviter mobile second; swapping the arguments
		// would send each number under the other's key.
		this.custmobile = mobile;
		this.invitermobile = mobile1;
		this.opertype = operType;
	}


	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject jsChannelList = new JSONObject();
		try {
			jsChannelList.put("custmobile", custmobile);
			jsChannelList.put("invitermobile", invitermobile);
			jsChannelList.put("opertype", opertype);
		} catch (JSONException e) {
			// Errors are logged, and the partly built object is still returned.
			WinLog.e(e);
		}
		return jsChannelList.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
