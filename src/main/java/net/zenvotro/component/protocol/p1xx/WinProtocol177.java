/*
 * Builds the JSON request for protocol 177 from a code and a user string given at construction.
 * The reply is not used, since onResult is empty.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol177 extends WinProtocolBase
{
    private static final String CODE = "code";
    private static final String USER = "user";
    private String mCode;
    private String mUser;

    public WinProtocol177(Context context, String code, String user) {
        super(context);

        PROTOCOL_ID = 177;
        mCode = code;
        mUser = user;
    }

    @Override
    public int getProtocalType()
    {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message)
    {
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();
        try
        {
            // A null code or user is left out, because put with a null value removes the key. On
            // an exception the partly built object is still returned.
            obj.put(CODE, mCode);
            obj.put(USER, mUser);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        return obj.toString();
    }

}
