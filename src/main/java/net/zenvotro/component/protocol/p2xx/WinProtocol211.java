/*
 * Protocol 211 request that sends a user id and a parent area id as JSON; onResult is empty, so
 * replies are not handled.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol211 extends WinProtocolBase
{
    public static final String USER_ID = "userid";
    public static final String PARENT_AREA_ID = "parentAreaId";

    private String mUserId = "";
    /**
     * Defaults to an empty string, so parentAreaId is sent even when no area is given.
     */
    private String mParentAreaId = "";

    public WinProtocol211(Context context, String userid, String parentareaid)
    {
        super(context);
        PROTOCOL_ID = 211;

        // Stored as given, unlike the area id, so a null user id overwrites the "" default and the
        // userid key is left out.
        mUserId = userid;
        // Null or empty input keeps the default; passing null still sends "parentAreaId":"".
        if (!TextUtils.isEmpty(parentareaid)) {
            mParentAreaId = parentareaid;
        }
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();

        try
        {
            obj.put(USER_ID, mUserId);
            obj.put(PARENT_AREA_ID, mParentAreaId);
        }
        catch (Exception e)
        {
            // Only logged; the object as built so far is serialized.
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
