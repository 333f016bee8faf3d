/*
 * Builds the request body for protocol 487 from a customer id, an active id and a detail id passed
 * to the constructor. getRequestInfo writes them under fixed keys into one JSON object, and
 * onResult ignores the response.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * {
 *   "customerid":111,
 *   "activeId":"",
 *   "detailid":""
 * }
 *
 */
public class WinProtocol487 extends WinProtocolBase {
    private static final String CUSTOMERID = "customerid";
    private static final String ACTIVEID = "activeId";
    private static final String DETAILID = "detailid";
    private String mCustomerId;
    private String mAtiveId;
    private String mDetailid;

    public WinProtocol487(Context context, String customerId, String ativeId, String detailid) {
        super(context);
        PROTOCOL_ID = 487;
        this.mCustomerId = customerId;
        this.mAtiveId = ativeId;
        this.mDetailid = detailid;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        if(response.mError == 0) {
        }
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(CUSTOMERID, this.mCustomerId);
            // The key is the mixed-case "activeId", unlike the other lowercase keys. A null value
            // leaves its key out, because put with null removes it.
            json.put(ACTIVEID, this.mAtiveId);
            json.put(DETAILID, this.mDetailid);
        } catch(Exception e) {
            // Any exception is logged, and whatever was already put is still returned.
            WinLog.e(e);
        }
        return json.toString();
    }
}
