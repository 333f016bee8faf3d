/*
 * Builds protocol 888's JSON body, which holds only the customer id. The id is left out when it is
 * null or empty, and onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询视频
 * 
 */
public class WinProtocol888 extends WinProtocolBase {
    
    private String mCustomerId;
    /**
     * Public, so callers can read the same wire key "customerId" that the body uses.
     */
    public static final String CUSTOMERID = "customerId";

    public WinProtocol888(Context context, String customerId) {
        super(context);
        mCustomerId = customerId;
        this.PROTOCOL_ID = 888;
    }

    
    @Override
    public void onResult(int type, Response response, String message) {
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try
        {
            // With a null or empty id, the body is just the empty object "{}".
            if (!TextUtils.isEmpty(mCustomerId))
                json.put(CUSTOMERID, mCustomerId);
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }

        return json.toString();
    }

    
    @Override
    public int getProtocalType() {
        // Returns 1, like the other protocols here that post no file.
        return 1;
    }

}
