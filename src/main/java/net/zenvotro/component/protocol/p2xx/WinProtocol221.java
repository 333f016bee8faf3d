/*
 * Protocol 221 request that sends only the user id under the key userid; onResult is empty.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol221 extends WinProtocolBase {
    private String mUserId;

    public WinProtocol221(Context context, String userid) {
        super(context);
        PROTOCOL_ID = 221;
        mUserId = userid;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();

        try {
            // A null user id removes the key, giving {}; the exception logged below is the checked
            // one that put declares.
            json.put("userid", mUserId);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
