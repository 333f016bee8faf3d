/*
 * Sends an empty JSON object as its request and discards the reply, as onResult is empty; only the
 * protocol id 315 and type 1 set it apart.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONObject;

public class WinProtocol315 extends WinProtocolBase {

    public WinProtocol315(Context context) {
        super(context);
        PROTOCOL_ID = 315;
        
    }


    @Override
    public int getProtocalType() {
        return 1;
    }
    
    public String getRequestInfo(){
        JSONObject js = new JSONObject();

        return js.toString();
    }
    

    public void onResult(int type,Response response,String message){

    }
    
}
