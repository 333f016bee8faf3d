/*
 * Builds the JSON request for protocol 178, holding one uid given at construction. The reply is
 * dropped by the empty onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol178 extends WinProtocolBase
{
    private static final String UID = "uid";

    private String mUid;

    public WinProtocol178(Context context, String uid) {
        super(context);

        PROTOCOL_ID = 178;
        mUid = uid;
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
            // With a null uid, put stores nothing and the body is "{}". An exception is logged and
            // the object built so far is returned.
            obj.put(UID, mUid);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        return obj.toString();
    }

}
