/*
 * Builds and sends the protocol 417 request. The body is a flat JSON object with product,
 * customer, campaign, VIP flag, mobile, address and zip code, and sendRequest posts it itself.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol417 extends WinProtocolBase {
	private String PRODUCTID = "productId";
	private String CUSTOMERID = "customerId";
	private String CAMPAIGNID = "campaignId";
	private String ISVIP = "isVIP";
	private String MOBILE = "mobile";
	private String ADDRESS = "address";
	private String ZIPCODE = "zipcode";
	
	private String productId;
	private String customerId;
	private String campaignId;
	/**
	 * Stored as the text "true" or "false", so the JSON carries a string, not a boolean.
	 */
	private String isVIP = "false";
	private String mobile;
	private String address;
	private String zipCode;

	public WinProtocol417(Context context, String productid, String customerid, String campaignid,
						  boolean isvip, String mobile, String address, String zipcode) {
		super(context);
		PROTOCOL_ID = 417;
		
		this.productId = productid;
		this.customerId = customerid;
		this.campaignId = campaignid;
		if(isvip == true){
			this.isVIP = "true";
		}
		this.mobile = mobile;
		this.address = address;
		this.zipCode = zipcode;
		
	}


	@Override
	public int getProtocalType() {
		return 0;
	}


	@Override
	public void onResult(int type, Response response, String message) {
		WinLog.t("result code for 417 request is: " + response.mError);
		if(response.mError == 0){
			
		}
	}


	/**
	 * Null fields drop out, because put with null removes the key; the body is logged before it is
	 * returned.
	 */
	@Override
	public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        
        try {
        	obj.put(PRODUCTID, productId);
        	obj.put(CUSTOMERID, customerId);
        	obj.put(CAMPAIGNID, campaignId);
        	obj.put(ISVIP, isVIP);
        	obj.put(MOBILE, mobile);
        	obj.put(ADDRESS, address);
        	obj.put(ZIPCODE, zipCode);
            
        } catch (Exception e) {
            WinLog.e(e);
        }

        
		WinLog.t(obj.toString());
        return obj.toString();
	}
    
    /**
     * Posts the JSON body to the address from mNaviHelper.getUploadUrl, together with the request
     * code and the protocol id.
     */
    @Override
    public void sendRequest() {
	    mParserManager.postInfo(mReqCode, PROTOCOL_ID, mNaviHelper.getUploadUrl(), getRequestInfo(), null, true);
    }

}
