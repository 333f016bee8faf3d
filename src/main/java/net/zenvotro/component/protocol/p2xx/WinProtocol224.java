/*
 * Protocol 224 brand query from an M22XBrandRequest that sends user id, query type and page
 * always, plus srId, start date, end date and area code when each is non-empty. Like 223, it omits
 * timeType.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.component.protocol.p2xx.modle.M22XBrandRequest;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol224 extends WinProtocolBase {
    private M22XBrandRequest mRequest;

    public WinProtocol224(Context context, M22XBrandRequest request) {
        super(context);

        PROTOCOL_ID = 224;

        // Held by reference and read only when the request text is built, so it must be non-null
        // by then.
        mRequest = request;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();

        try {
            json.put("userid", mRequest.getUserId());
            json.put("queryType", mRequest.getQueryType());

            // srId is the extra field that sets this protocol apart from 223; null or "" leaves it
            // out.
            if (!TextUtils.isEmpty(mRequest.getSrId())) {
                json.put("srId", mRequest.getSrId());
            }

            if (!TextUtils.isEmpty(mRequest.getStartDate())) {
                json.put("startDate", mRequest.getStartDate());
            }

            if (!TextUtils.isEmpty(mRequest.getEndDate())) {
                json.put("endDate", mRequest.getEndDate());
            }

            if (!TextUtils.isEmpty(mRequest.getAreaCode())) {
                json.put("areaCode", mRequest.getAreaCode());
            }

            // Page is always written, after the optional keys.
            json.put("page", mRequest.getPage());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
