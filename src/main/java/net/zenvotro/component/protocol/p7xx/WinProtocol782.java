/*
 * Builds the paged request 782 for one user, with "userId", "page" and "pagesize" all sent as
 * strings. getProtocalType returns 0 here, as in 765, 787 and 788.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol782 extends WinProtocolBase
{
    private String userId;

    private String page;

    private String pagesize;

    public WinProtocol782(Context context, String userId, String page, String pagesize)
    {
        super(context);
        this.userId = userId;
        this.page = page;
        this.pagesize = pagesize;
        // PROTOCOL_ID is set after the fields. The order does not matter, because nothing else in
        // this constructor reads it.
        PROTOCOL_ID = 782;
    }

    @Override
    public int getProtocalType()
    {
        return 0;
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
            obj.put("userId", userId);
            obj.put("page", page);
            obj.put("pagesize", pagesize);
        }
        catch (Exception e)
        {
            WinLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }

}
