/*
 * Serialises a single user id into the protocol 290 request body under the lowercase key "userid",
 * unlike the "customerId" key used by 288 and 289.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol290 extends WinProtocolBase{

    private String mUsrId;

    public WinProtocol290(Context context, String usrId) {
        super(context);
        PROTOCOL_ID = 290;
        mUsrId = usrId;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject js = new JSONObject();
        try {
            // A null id leaves the key out, because org.json's put removes the mapping for a null
            // value, so the body becomes {}.
            js.put("userid", mUsrId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return js.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
