/*
 * Builds the protocol-734 body from an M734Request: the customer ID, a coupon number and a
 * prodInfos array with one object per ProdInfo. getRequestInfo delegates to m734Req2Json and falls
 * back to "{}" on a JSONException.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.p7xx.model.M734Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol734 extends WinProtocolBase {
    
    private M734Request m734Request;
    
    // ==========================public method============================ //
    public WinProtocol734(Context context, M734Request request) {
        super(context);
        PROTOCOL_ID = 734;
        m734Request = request;
    }       
    
    // ==========================over write================================ //

	@Override
	public void onResult(int type, Response response, String message) {
		
	}
    
    // ==========================private method================================ //
    private JSONObject m734Req2Json(M734Request request) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("custId", request.getCustId());
        obj.put("couponNo", request.getCouponNo());
        
        
        // prodInfos is always present. When getProdInfos returns null, the array is simply empty.
        JSONArray objArr = new JSONArray();
        if (request.getProdInfos() != null) {
            for (ProdInfo info : request.getProdInfos()) {
                JSONObject ajson = new JSONObject();
                // prodNum is put exactly as getProdNum returns it, so its JSON type follows that
                // getter. WinProtocol733, by contrast, sends it as a string.
                ajson.put("prodNum", info.getProdNum());
                ajson.put("prodCode", info.getProdCode());
                ajson.put("usePromSysNo", info.getUsePromSysNo());
                // The isChoose key takes its value from getIsCheckOut, as in WinProtocol733.
                ajson.put("isChoose", info.getIsCheckOut());
                
                objArr.put(ajson);
            }
        }
        obj.put("prodInfos", objArr);
        return obj;
    }
    

    // ==========================WinProtocolBase================================ //
  	@Override
  	public String getRequestInfo() {
  		 // Stays empty if the conversion throws, because the assignment is skipped and a
  		 // half-built object is never returned.
  		 JSONObject json = new JSONObject();
  	        try {
  	            json = m734Req2Json(m734Request);
  	        } catch (JSONException e) {
  	            WinLog.e(e);
  	        }
  	        return json.toString();
  	}

  	@Override
  	public int getProtocalType() {
  		return 1;
  	}
}
