/*
 * Builds the JSON body for request 360 from an optional PersonInfo plus a user id and an operation
 * string. getRequestInfo starts from the info's own JSON when one is given, then adds the userID
 * and operate keys on top.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.PersonInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol360 extends WinProtocolBase {
    public static final String USERID = "userID";
    public static final String OPERATE = "operate";

    private String mUserId = "";
    private PersonInfo mInfo = null;
    private String mOperate = "";

    public WinProtocol360(Context context, String userId, PersonInfo info, String operate) {
        super(context);
        PROTOCOL_ID = 360;

        this.mUserId = userId;
        this.mInfo = info;
        this.mOperate = operate;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = null;

        // With no PersonInfo the body carries only the two extra keys. With one, any userID or
        // operate key already in its JSON is overwritten by the puts below.
        if (this.mInfo != null) {
            json = this.mInfo.toJson();
        } else {
            json = new JSONObject();
        }

        try {
            json.put(USERID, this.mUserId);
            json.put(OPERATE, this.mOperate);
        } catch (Exception e) {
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
