/*
 * Asks for one product's quantity under protocol 391. A successful response's integer quantity is
 * stored for getProductQuantity. sendRequest is overridden to pass the query URL, the freshly
 * built request string and true straight to the parser manager.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol391 extends WinProtocolBase {
	
	/**
	 * These are per-instance fields holding the JSON key names.
	 */
	private String PRODUCTID = "productId";
	private String QUANTITY = "quantity";
	private String productId;
	/**
	 * Stays 0 until a successful response carries quantity. A response without that key leaves the
	 * previous value.
	 */
	private int mProductQiantity;
	
	public WinProtocol391(Context context, String productid) {
		super(context);
		this.PROTOCOL_ID = 391;
		this.productId=productid;
		
	}
	

	@Override
	public void onResult(int type, Response response, String message) {
		if(response.mError == 0){
			try {
				// Malformed content, or a quantity that cannot be read as an int, throws
				// JSONException. The exception is logged and the count is left unchanged.
				final JSONObject jsonResp = new JSONObject(response.mContent);
	            if (jsonResp.has(QUANTITY)){
	                mProductQiantity = jsonResp.getInt(QUANTITY);
	            }
	        } catch (JSONException e) {
	        	WinLog.e(e);
	        }
		}

	}

	@Override
	public int getProtocalType() {
		return 1;
	}


	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
        try {
            obj.put(PRODUCTID, productId);

        } catch(Exception e){
            WinLog.e(e);
        }

        // The body is logged before it is returned.
        WinLog.t(obj.toString());
		return obj.toString();
	}


	@Override
	public void sendRequest(){
		// Calls getRequestInfo itself, so the body is rebuilt and logged on every send.
		mParserManager.getInfo(mReqCode, PROTOCOL_ID, mNaviHelper.getQueryUrl(),
                getRequestInfo(), true);

	}
	
	public int getProductQuantity() {
		
		return mProductQiantity;
	}
}
