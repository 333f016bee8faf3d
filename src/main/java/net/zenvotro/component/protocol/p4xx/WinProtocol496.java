/*
 * Builds the request body for protocol 496 as a JSON object holding the user id and comment id
 * given to the constructor. getProtocalType returns 1 and onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 条码回收点赞
 *
 */
public class WinProtocol496 extends WinProtocolBase {
    private String mUserId;
    private String mCommentId;


    public WinProtocol496(Context context, String userId, String commentId) {
        super(context);
        PROTOCOL_ID = 496;
        this.mUserId = userId;
        this.mCommentId = commentId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", this.mUserId);
            // A null argument leaves its key out, because put with a null value removes that key.
            json.put("commentId", this.mCommentId);
             
        } catch(Exception e) {
            // Errors are logged and the partly built object is still returned.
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
