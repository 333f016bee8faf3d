/*
 * Sends a user id and a contract id as one JSON request, under user_id and contract_id, and
 * ignores the reply.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol317 extends WinProtocolBase {
    
    private static final String USER_ID = "user_id";
    private String mUserId;
    private static final String CONTRACT_ID = "contract_id";
    private String mContractId;
    
    public WinProtocol317(Context context, String userId, String contractId) {
        super(context);
        mUserId = userId;
        mContractId = contractId;
        PROTOCOL_ID = 317;
        
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        // Both ids go into one object, and a null id drops its key. Any exception is logged, so
        // the partly filled object is still returned.
        JSONObject js = new JSONObject();
        try {
            js.put(USER_ID, mUserId);
            js.put(CONTRACT_ID, mContractId);
        } catch (Exception e){
            WinLog.e(e);
        }
        return js.toString();
    }


    @Override
    public void onResult(int type, Response response, String message) {
        
    }

}
