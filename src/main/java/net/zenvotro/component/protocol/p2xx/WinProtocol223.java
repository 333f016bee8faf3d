/*
 * Protocol 223 brand query from an M22XBrandRequest: user id, query type and page are always sent,
 * while start date, end date and area code are added only when non-empty. It uses the same model
 * as 222 but leaves out timeType.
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

public class WinProtocol223 extends WinProtocolBase {
    private M22XBrandRequest mRequest;

    public WinProtocol223(Context context, M22XBrandRequest request) {
        super(context);
        PROTOCOL_ID = 223;
        // Held by reference and read when getRequestInfo runs, so it must be non-null by then.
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
            // No timeType is written here, unlike protocol 222, even though the model is the same.
            json.put("queryType", mRequest.getQueryType());

            // Null and "" are both skipped; for example, only startDate "20" non-empty adds just
            // startDate.
            if (!TextUtils.isEmpty(mRequest.getStartDate())) {
                json.put("startDate", mRequest.getStartDate());
            }

            if (!TextUtils.isEmpty(mRequest.getEndDate())) {
                json.put("endDate", mRequest.getEndDate());
            }

            if (!TextUtils.isEmpty(mRequest.getAreaCode())) {
                json.put("areaCode", mRequest.getAreaCode());
            }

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
