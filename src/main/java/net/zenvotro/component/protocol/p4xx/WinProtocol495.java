/*
 * Builds the request body for protocol 495 as a JSON object holding the user id and form code
 * given to the constructor. getProtocalType returns 1 and onResult does nothing.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 获取评论内容详情
 *
 */
public class WinProtocol495 extends WinProtocolBase {
    private String mUserId;
    private String mFormCode;


    public WinProtocol495(Context context, String userId, String formCode) {
        super(context);
        PROTOCOL_ID = 495;
        this.mUserId = userId;
        this.mFormCode = formCode;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", this.mUserId);
            // A null argument leaves its key out, because put with a null value removes that key.
            json.put("formCode", this.mFormCode);
             
        } catch(Exception e) {
            // Errors are logged and the object is still returned.
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
