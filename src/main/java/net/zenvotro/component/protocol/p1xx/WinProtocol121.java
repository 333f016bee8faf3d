/*
 * Builds the JSON request body for protocol 121 from a password and a customer ID, written under
 * "pwd" and "customerId", and ignores the reply in onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol121 extends WinProtocolBase {

    public static final String PWD = "pwd";

    public static final String CUSTOMERID = "customerId";

    private String mPassword;

    private String mCustomId;

    /**
     * The password comes before the customer ID, as in protocols 117 to 119.
     */
    public WinProtocol121(Context context, String password, String customid) {
        super(context);

        PROTOCOL_ID = 121;

        mPassword = password;

        mCustomId = customid;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        // Null values drop their keys; exceptions are logged and the partial object is returned.
        try {
            obj.put(PWD, mPassword);

            obj.put(CUSTOMERID, mCustomId);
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
