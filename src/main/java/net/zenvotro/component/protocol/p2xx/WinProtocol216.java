/*
 * Protocol 216 request whose whole payload is the user id under the key userid; replies are not
 * processed.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol216 extends WinProtocolBase
{
    public static final String USER_ID = "userid";

    private String mUserId;

    public WinProtocol216(Context context, String userid)
    {
        super(context);
        PROTOCOL_ID = 216;

        mUserId = userid;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();

        try
        {
            // A null user id removes the key, so the payload becomes {}.
            obj.put(USER_ID, mUserId);
        }
        catch (Exception e)
        {
            // Only logged; the object is still serialized and returned.
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message)
    {

    }

    @Override
    public int getProtocalType()
    {
        return 1;
    }
}
