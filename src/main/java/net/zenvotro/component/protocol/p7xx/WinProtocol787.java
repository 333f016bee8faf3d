/*
 * Builds request 787, which carries a user id, a type, free-text content and a target id. The
 * five-argument constructor fills all four fields, and getRequestInfo writes each non-null one
 * under its own key.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol787 extends WinProtocolBase {

    private String userId;
    private String type;
    /**
     * Free text. JSONObject.toString escapes quotes, backslashes and control characters, so the
     * caller does not escape the content.
     */
    private String content;
    private String targetId;


    public WinProtocol787(Context context, String userid, String type, String content, String targetId) {
        super(context);
        PROTOCOL_ID = 787;
        userId = userid;
        this.type = type;
        this.content = content;
        this.targetId = targetId;
    }


    /**
     * This constructor leaves every field null. Since null values drop their keys, the body is
     * "{}".
     */
    public WinProtocol787(Context context) {
        super(context);
        PROTOCOL_ID = 787;
    }


    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("type", type);
            obj.put("content", content);
            // For example, content "hi", target "9" and a null type give an object with userId,
            // content and targetId and no "type" key.
            obj.put("targetId", targetId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
