/*
 * Protocol 218 request that copies user, time type, a single unit date, area code and page from an
 * M218Request into JSON. The request is held by reference and read only when getRequestInfo runs,
 * so changes made to it after construction are sent. Replies are not handled.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.component.protocol.p2xx.modle.M218Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol218 extends WinProtocolBase
{
    public static final String USER_ID   = "userid";
    public static final String TIME_TYPE = "timeType";
    public static final String UNIT_DATE = "unitDate";
    public static final String AREA_CODE = "areaCode";
    public static final String PAGE      = "page";

    private M218Request mRequest;

    public WinProtocol218(Context context, M218Request request)
    {
        super(context);

        PROTOCOL_ID = 218;

        // Must not be null: otherwise the first getter call throws, which is caught and logged,
        // leaving the payload {}.
        mRequest = request;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();

        try
        {
            // Every key is written unconditionally, and a getter returning null drops its key.
            obj.put(USER_ID, mRequest.getUserId());
            obj.put(TIME_TYPE, mRequest.getTimeType());
            obj.put(UNIT_DATE, mRequest.getUnitDate());
            obj.put(AREA_CODE, mRequest.getAreaCode());
            obj.put(PAGE, mRequest.getPage());
        }
        catch (Exception e)
        {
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
