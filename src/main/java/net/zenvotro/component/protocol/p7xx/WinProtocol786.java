/*
 * Builds request 786 from a user id, a type and a status, all strings, sent under "userId", "type"
 * and "status".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol786 extends WinProtocolBase {

    private String userId;
    /**
     * The request's type string, sent under "type". The int type parameter of onResult is a
     * separate value that shadows this field inside that method.
     */
    private String type;
    private String status;


    /**
     * The parameter userid (lower case) is stored in userId. For example, ("7", "1", "0") gives
     * {"userId":"7","type":"1","status":"0"}.
     */
    public WinProtocol786(Context context, String userid, String type, String status) {
        super(context);
        PROTOCOL_ID = 786;
        this.userId = userid;
        this.type = type;
        this.status = status;
    }


    /**
     * With this constructor every field stays null, so all keys are dropped and the body is "{}".
     */
    public WinProtocol786(Context context) {
        super(context);
        PROTOCOL_ID = 786;
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("type", type);
            obj.put("status", status);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
