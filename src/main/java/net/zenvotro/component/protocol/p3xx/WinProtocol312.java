/*
 * Sends a user id and a compose flag as one JSON request and ignores the reply, as onResult is
 * empty.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol312 extends WinProtocolBase {
    
    private static final String USERID = "userid";
    private String mUserId;
    
    private static final String ISCOMPOSE = "iscompose";
    private String mIsCompose;
    
    public WinProtocol312(Context context, String userid, boolean iscompose) {
        super(context);
        mUserId = userid;
        // The flag travels as the string "yes" or "no", not as a JSON boolean.
        mIsCompose = iscompose ? "yes" : "no";
        PROTOCOL_ID = 312;
        
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    
    /**
     * Builds the request from the two stored values. An exception while putting is logged, and the
     * object built so far is still returned.
     */
    public String getRequestInfo(){
        JSONObject js = new JSONObject();
        try {
            js.put(USERID, mUserId);
            js.put(ISCOMPOSE, mIsCompose);
        } catch (Exception e){
            WinLog.e(e);
        }
        return js.toString();
    }
    

    public void onResult(int type,Response response,String message){

    }
    
}
