/*
 * Turns an M754Request into the protocol 754 JSON body. Brand code, user id, coordinates and
 * dealer id are copied across, then a filtertype string is chosen from two flags on the request.
 * getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M754Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol754 extends WinProtocolBase {

	private M754Request m754Request;
	
	/**
	 * The request must be non-null, because getRequestInfo dereferences it without a check.
	 */
	public WinProtocol754(Context context, M754Request m754Request) {
		super(context);
		PROTOCOL_ID = 754;
		this.m754Request=m754Request;
	}


	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject jsChannelList = new JSONObject();
		try {
			jsChannelList.put("brandCode", m754Request.getBrandCode());
			jsChannelList.put("userid", m754Request.getUserId());
			jsChannelList.put("longitude", m754Request.getLongtitude());
	        jsChannelList.put("latitude", m754Request.getLatitude());
	        jsChannelList.put("dealerId", m754Request.getDealerId());
	        boolean isUpdate =m754Request.isUpdateDft();
	        // filtertype is "2" whenever isUpdateDft is true, whatever isDft says; otherwise it is
	        // "1" when isDft is true and "0" when it is false.
	        if(isUpdate){
	        	jsChannelList.put("filtertype", "2");
	        }else{
	        	String filterType = m754Request.isDft() ? "1" : "0";
	            jsChannelList.put("filtertype", filterType);
	        }
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jsChannelList.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
