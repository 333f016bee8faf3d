/*
 * Builds the protocol 606 request from an order held as a JSON string and a payment code;
 * getRequestInfo nests the parsed order under "order" next to "PaymentCode".
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol606 extends WinProtocolBase{
	private String order;
	private String mPayPsd;
	public WinProtocol606(Context context,String order,String pay_psd){
		super(context);
		PROTOCOL_ID = 606;
		this.order = order;
		mPayPsd = pay_psd;
		
	}

	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// The order string is parsed here, so it must hold a JSON object; if parsing fails,
			// the exception is logged, PaymentCode is never added and the body is "{}".
			json.put("order", new JSONObject(order));
			json.put("PaymentCode", mPayPsd);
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
