/*
 * Sends one customer id as a JSON request body and keeps the content of a successful reply.
 * onResult stores that content only when the reply's type equals this protocol's id and its error
 * code is 0, and getUserInfo returns it.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol175 extends WinProtocolBase
{
    private static final String CUSTOMID = "customid";

    private String result;

    private String mCustomId;

    public WinProtocol175(Context context, String customid) {
        super(context);
        PROTOCOL_ID = 175;
        mCustomId = customid;
    }

    @Override
    public int getProtocalType()
    {
        return 1;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put(CUSTOMID, mCustomId);
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Replies for other protocols or with a nonzero error are ignored, so result keeps its
        // earlier value, which is null before any success.
        if (type == PROTOCOL_ID) {
            if (response.mError == 0) {
                result = response.mContent;
            }
        }
    }
    
    public String getUserInfo() {
        return result;
    }
}
