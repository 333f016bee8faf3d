/*
 * Sends a single user id as the JSON request and does nothing with the reply.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol314 extends WinProtocolBase {
    
    private static final String USERID = "userid";
    private String mUserId;
    
    public WinProtocol314(Context context, String userid) {
        super(context);
        mUserId = userid;
        PROTOCOL_ID = 314;
        
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        // A null user id leaves the key out, since org.json put removes the mapping for null.
        // Exceptions are logged, and the object is returned as built.
        JSONObject js = new JSONObject();
        try {
            js.put(USERID, mUserId);
        } catch (Exception e){
            WinLog.e(e);
        }
        return js.toString();
    }


    @Override
    public void onResult(int type, Response response, String message) {
        
    }

}
