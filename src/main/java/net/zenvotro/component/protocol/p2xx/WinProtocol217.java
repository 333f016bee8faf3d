/*
 * Protocol 217 request that copies six values from an M217Request into JSON under fixed keys:
 * user, time type, start and end date, area code and page. The request is held by reference and
 * read only when getRequestInfo runs, so changes made to it after construction are sent.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.component.protocol.p2xx.modle.M217Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol217 extends WinProtocolBase
{
    public static final String USER_ID   = "userid";
    public static final String TIME_TYPE = "timeType";
    public static final String START_DATE = "startDate";
    public static final String END_DATE  = "endDate";
    public static final String AREA_CODE = "areaCode";
    public static final String PAGE      = "page";

    private M217Request mRequest;

    public WinProtocol217(Context context, M217Request request)
    {
        super(context);

        PROTOCOL_ID = 217;

        // Must not be null: a null request makes the first getter call throw, which is caught and
        // logged, so the payload is {}.
        mRequest = request;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject();

        try
        {
            // Values are written as the getters return them, and a getter returning null drops its
            // key.
            obj.put(USER_ID, mRequest.getUserId());
            obj.put(TIME_TYPE, mRequest.getTimeType());
            obj.put(START_DATE, mRequest.getStartDate());
            obj.put(END_DATE, mRequest.getEndDate());
            obj.put(AREA_CODE, mRequest.getAreaCode());
            obj.put(PAGE, mRequest.getPage());
        }
        catch (Exception e)
        {
            // Keys written before a failure stay in the returned text.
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
