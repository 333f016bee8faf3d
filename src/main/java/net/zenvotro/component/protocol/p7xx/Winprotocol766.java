/*
 * Builds request 766 from a user id and a boolean flag, sent under "userid" and "first".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Winprotocol766 extends WinProtocolBase {

    private String mUserId;
    private boolean mFirst;

    public Winprotocol766(Context context, String userid, boolean first) {
        super(context);

        PROTOCOL_ID = 766;
        mUserId = userid;
        mFirst = first;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mUserId);
            // Concatenating with "" sends the flag as the string "true" or "false", not as a JSON
            // boolean.
            json.put("first", mFirst + "");
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
}
