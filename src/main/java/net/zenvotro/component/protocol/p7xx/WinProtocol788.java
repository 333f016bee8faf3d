/*
 * Builds request 788, which reports a user's hx account and password together with an error code
 * and its description. Values come only from the six-argument constructor, and getRequestInfo
 * writes them as strings under keys that match the field names.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol788 extends WinProtocolBase {

    private String userId;
    private String hxAccount;
    /**
     * Put into the body exactly as given; nothing in this class transforms it.
     */
    private String hxPwd;
    /**
     * Error code and description are strings. A null code removes "hxErrorCode" from the body
     * rather than sending null, and the same holds for the description.
     */
    private String hxErrorCode;
    private String hxErrorDesc;


    public WinProtocol788(Context context, String userId, String hxAccount, String hxPwd, String hxErrorCode, String hxErrorDesc) {
        super(context);
        PROTOCOL_ID = 788;
        this.userId = userId;
        this.hxAccount = hxAccount;
        this.hxPwd = hxPwd;
        this.hxErrorCode = hxErrorCode;
        this.hxErrorDesc = hxErrorDesc;
    }


    /**
     * This constructor sets PROTOCOL_ID but no fields. The body it produces is "{}".
     */
    public WinProtocol788(Context context) {
        super(context);
        PROTOCOL_ID = 788;
    }


    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        // Five keys at most. Each null field drops one key, down to "{}" when every field is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("hxAccount", hxAccount);
            obj.put("hxPwd", hxPwd);
            obj.put("hxErrorCode", hxErrorCode);
            obj.put("hxErrorDesc", hxErrorDesc);

        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }
}
