/*
 * Sends protocol 459 with an auth id and an operation flag as two string fields, "authId" and
 * "operflag". Neither value is checked here, and the reply is not read.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol459  extends WinProtocolBase{
    
    private String authId;
    private String operflag;
    
    public WinProtocol459(Context context, String authId, String operflag) {
        super(context);
        this.authId = authId;
        this.operflag = operflag;
        this.PROTOCOL_ID = 459;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("authId", this.authId);
            obj.put("operflag", this.operflag);
        } catch (Exception e) {
            // As in protocol 458, only the exception message is logged under TAG, and the object
            // is returned with whatever keys were added.
            WinLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

}
