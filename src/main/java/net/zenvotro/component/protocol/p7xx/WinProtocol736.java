/*
 * Builds the protocol-736 body from an M736Request, copying five fields under fixed lowercase
 * keys. getRequestInfo delegates to m736Req2Json and returns "{}" if it throws a JSONException. A
 * field whose getter returns null is left out, since put removes null-valued keys.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M736Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol736 extends WinProtocolBase {
    
    private M736Request m736Request;
    
    // ==========================public method============================ //
    public WinProtocol736(Context context, M736Request request) {
        super(context);
        PROTOCOL_ID = 736;
        m736Request = request;
    }       
    
    // ==========================over write================================ //

	@Override
	public void onResult(int type, Response response, String message) {
		
	}
	
	// ==========================private method================================ //
    private JSONObject m736Req2Json(M736Request request) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("unionpayver", request.getUnionpayver());
        obj.put("orderno", request.getOrderno());
        obj.put("orderaccount", request.getOrderaccount());  
        obj.put("orderdesc", request.getOrderdesc());
        obj.put("poi", request.getPoi());
        return obj;
    }
    

    // ==========================WinProtocolBase================================ //
  	@Override
  	public String getRequestInfo() {
  		 // Stays empty if m736Req2Json throws, because the assignment below is then skipped.
  		 JSONObject json = new JSONObject();
  	        try {
  	            json = m736Req2Json(m736Request);
  	        } catch (JSONException e) {
  	            WinLog.e(e);
  	        }
  	        return json.toString();
  	}

  	@Override
  	public int getProtocalType() {
  		// Returns 0, as WinProtocol709 does, while most other protocols here return 1.
  		return 0;
  	}
}
