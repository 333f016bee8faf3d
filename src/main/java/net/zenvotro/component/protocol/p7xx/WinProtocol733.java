/*
 * Builds the protocol-733 body from an M733Request: four scalar fields plus a productInfos array
 * with one object per ProdInfo. getRequestInfo delegates to m733Req2Json and returns "{}" if that
 * throws a JSONException.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.p7xx.model.M733Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol733 extends WinProtocolBase {
    
    private M733Request m733Request;
    
    // ==========================public method============================ //
    public WinProtocol733(Context context, M733Request request) {
        super(context);
        PROTOCOL_ID = 733;
        m733Request = request;
    }       
    

    // ==========================over write================================ //

	@Override
	public void onResult(int type, Response response, String message) {
		
	}
	
	// ==========================private method================================ //
    private JSONObject m733Req2Json(M733Request request) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("shipSysNo", request.getShipSysNo());
        obj.put("areaSysNo", request.getAreaSysNo());
        obj.put("userId", request.getUserId());
        obj.put("couponCode", request.getCouponCode());
        
        // productInfos is always written. A null product list yields an empty array rather than a
        // missing key.
        JSONArray objArr = new JSONArray();
        if (request.getProductInfos() != null) {
            for (ProdInfo info : request.getProductInfos()) {
                JSONObject ajson = new JSONObject();
                // Concatenating with "" sends the count as a string, so 3 becomes "3".
                // WinProtocol734 puts the same field without this conversion.
                ajson.put("prodNum", "" +info.getProdNum());
                ajson.put("prodCode", info.getProdCode());
                ajson.put("usePromSysNo", info.getUsePromSysNo());
                // The isChoose key takes its value from getIsCheckOut.
                ajson.put("isChoose", info.getIsCheckOut());
                
                objArr.put(ajson);
            }
        }     
        obj.put("productInfos", objArr);
        return obj;
    }
    

    // ==========================WinProtocolBase================================ //

	@Override
	public String getRequestInfo() {
		 // Stays the empty object if m733Req2Json throws, since the assignment below is then
		 // skipped. A null m733Request raises NullPointerException, which is not caught here.
		 JSONObject json = new JSONObject();
	        try {
	            json = m733Req2Json(m733Request);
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
