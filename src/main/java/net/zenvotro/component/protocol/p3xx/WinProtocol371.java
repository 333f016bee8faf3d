/*
 * Builds the body of a protocol-371 request from the username and telephone given to the
 * constructor, as a JSON string. onResult checks the error code but stores nothing, so this class
 * hands no response data back to callers.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol371 extends WinProtocolBase{

    private static final String USERNAME = "username";
    private static final String TELEPHONE = "telephone";

    private String mUserName;
    private String mTelephone;

    public WinProtocol371(Context context, String username, String telephone) {
        super(context);

        // PROTOCOL_ID is an inherited field, and setting it here gives each instance the 371 id.
        PROTOCOL_ID = 371;
        mUserName = username;
        mTelephone = telephone;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        if (response.mError == 0) {
        }
    }

    @Override
    public String getRequestInfo() {

        JSONObject jObject = new JSONObject();
        // With org.json, a null username or telephone makes put remove that key. A failure is only
        // logged, so a partial or empty object can still be returned.
        try {
            jObject.put(USERNAME, mUserName);
            jObject.put(TELEPHONE, mTelephone);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return jObject.toString();
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

}
