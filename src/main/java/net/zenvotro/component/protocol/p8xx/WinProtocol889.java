/*
 * Builds protocol 889's JSON body from a customer id and a query date string. Each one is included
 * only when it is non-empty, and onResult ignores the reply.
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
 * 获取视频
 * 
 */
public class WinProtocol889 extends WinProtocolBase {
    
    private String mCustomerId;
    private String mQdate;

    public static final String CUSTOMERID = "customerId";
    /**
     * Wire key for the date. The string is sent exactly as passed to the constructor and is not
     * parsed or formatted here.
     */
    public static final String QDATE = "qdate";

    public WinProtocol889(Context context, String customerId, String qDate) {
        super(context);
        mCustomerId = customerId;
        mQdate = qDate;
        this.PROTOCOL_ID = 889;
    }

    
    @Override
    public void onResult(int type, Response response, String message) {
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(mCustomerId))
                json.put(CUSTOMERID, mCustomerId);
            // An empty mQdate leaves qdate out, so the body can hold customerId alone.
            if (!TextUtils.isEmpty(mQdate))
                json.put(QDATE, mQdate);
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
