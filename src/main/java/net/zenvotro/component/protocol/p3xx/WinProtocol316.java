/*
 * Sends one friend id under the friend_id key as the JSON request; the reply is ignored, since
 * onResult does nothing.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol316 extends WinProtocolBase {
    
    private static final String FRIEND_ID = "friend_id";
    private String mFriendId;
    
    public WinProtocol316(Context context, String friendId) {
        super(context);
        mFriendId = friendId;
        PROTOCOL_ID = 316;
        
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        // Exceptions from put are logged rather than thrown, so the caller always gets a JSON
        // string, empty when the id could not be added.
        JSONObject js = new JSONObject();
        try {
            js.put(FRIEND_ID, mFriendId);
        } catch (Exception e){
            WinLog.e(e);
        }
        return js.toString();
    }


    @Override
    public void onResult(int type, Response response, String message) {
        
    }

}
