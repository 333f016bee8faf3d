/*
 * Builds the protocol 661 request from an order number, a customer id, a pay platform and a pay
 * type, which getRequestInfo writes out under camelCase keys.
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol661 extends WinProtocolBase{

	private String mCustomerId;
	private String mPayPlatform;
	private String mPayType;
	private String mOrderId;
	/**
	 * The argument order differs from the field layout: orderNo comes first, is stored in mOrderId
	 * and is sent as "orderNo".
	 */
	public WinProtocol661(Context context,String orderNo, String customerId,String payPlatform,String payType) {
		super(context);
		PROTOCOL_ID = 661;
		mOrderId = orderNo;
		mCustomerId = customerId;
		mPayPlatform = payPlatform;
		mPayType = payType;
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// Any of the four values left null is omitted from the body by org.json.
			json.put("customerId", mCustomerId);
			json.put("payPlatform", mPayPlatform);
			json.put("payType", mPayType);
			json.put("orderNo", mOrderId);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}
}
