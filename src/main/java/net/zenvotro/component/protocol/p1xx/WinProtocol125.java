/*
 * Builds the JSON request body for protocol 125, holding only the email under "email", and ignores
 * the reply in onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol125 extends WinProtocolBase {

    public static final String EMAIL = "email";

    private String mEmail;

    public WinProtocol125(Context context, String email) {
        super(context);

        PROTOCOL_ID = 125;

        mEmail = email;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // A null email leaves the body as "{}". Exceptions are logged and the object is still
        // returned.
        try {
            obj.put(EMAIL, mEmail);

        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
