/*
 * Turns an M292Request into the protocol 292 request body holding its customerId and custId
 * values.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M292Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol292 extends WinProtocolBase {

    private M292Request m292Request;

    public WinProtocol292(Context context, M292Request req) {
        super(context);
        PROTOCOL_ID = 292;
        m292Request = req;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    /**
     * Copies the two getter values into a fresh object; r must be non-null, since its getters are
     * called directly.
     */
    private JSONObject m292Req2Json(M292Request r) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("customerId", r.getCustomerId());
        item.put("custId", r.getCustId());
        return item;
    }

    @Override
    public String getRequestInfo() {

        // Starting from an empty object means a JSONException thrown by the conversion still
        // yields {} rather than a partial body.
        JSONObject json = new JSONObject();
        try {
           json = m292Req2Json(m292Request);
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
