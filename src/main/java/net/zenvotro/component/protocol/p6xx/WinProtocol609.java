/*
 * Builds protocol 609 requests, each tagged with one of four operation types: password, SMS code,
 * SMS resend or payment check. Each static factory packs its own fields into an order JSON string
 * and picks the type. getRequestInfo later parses that string back, nests it under "order" and
 * adds "paymentcode" only when a payment code was given.
 */
package net.zenvotro.component.protocol.p6xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol609 extends WinProtocolBase{
	/**
	 * These optype values are sent as JSON strings, not numbers.
	 */
	public static final String OPTYPE_PASSWORD = "1";
	public static final String OPTYPE_SMS = "2";
	public static final String OPTYPE_RESMS = "3";
	public static final String OPTYPE_PAYCHECK = "4";
	private String optype;
	private String order;
	private String mPayPsd;
	
	public static WinProtocol609 creatPasswordPro(Context context,String pay_psd,
			String user_id,String card_no,String no_order){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("card_no", card_no);
			jsonObject.put("no_order", no_order);
			jsonObject.put("user_id", user_id);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return new WinProtocol609(context, jsonObject.toString(),pay_psd,OPTYPE_PASSWORD);
	}
	
	public static WinProtocol609 creatSMSPro(Context context,String code,String no_order){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("no_order", no_order);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		// The SMS and payment-check factories pass a null payment code, so their bodies carry no
		// paymentcode key.
		return new WinProtocol609(context, jsonObject.toString(),null,OPTYPE_SMS);
	}
	
	public static WinProtocol609 creatReSMSPro(Context context,String pay_psd,
			String user_id,String no_order){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("no_order", no_order);
			jsonObject.put("user_id", user_id);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return new WinProtocol609(context, jsonObject.toString(),pay_psd,OPTYPE_RESMS);
	}
	
	public static WinProtocol609 creatPayCheckPro(Context context,String no_order){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("no_order", no_order);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return new WinProtocol609(context, jsonObject.toString(),null,OPTYPE_PAYCHECK);
	}
	
	/**
	 * order must be a JSON object string because getRequestInfo parses it; each factory builds it
	 * with JSONObject.toString.
	 */
	public WinProtocol609(Context context,String order,String pay_psd,String optype){
		super(context);
		PROTOCOL_ID = 609;
		this.order = order;
		this.optype = optype;
		mPayPsd = pay_psd;
	}
	
	@Override
	public void onResult(int type, Response response, String message) {
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("optype", optype);
			json.put("order", new JSONObject(order));
			// A null or empty payment code leaves the key out. For example, creatSMSPro yields
			// only optype "2" and the nested order.
			if(mPayPsd!=null&&!mPayPsd.equals("")){
				json.put("paymentcode", mPayPsd);
			}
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
