/*
 * Builds the request body for protocol 486 from the customer id, award id and mobile given to the
 * constructor. getRequestInfo writes them into one flat JSON object, and onResult takes no action
 * on the response.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 优惠券 领取
 * {
 *   "customerid":111,
 *   "awardid":222,
 *   "mobile":""
 * }
 *
 */
public class WinProtocol486 extends WinProtocolBase {
	private static final String AWARDID = "awardid";
    private static final String CUSTOMID = "customerid";
    private static final String MOBILE = "mobile";
    private String mCustomerId;
    private String mAwardId;
    private String mMobile;

    public WinProtocol486(Context context, String customerId, String awardId, String mobile) {
        super(context);
        PROTOCOL_ID = 486;
        this.mCustomerId = customerId;
        this.mAwardId = awardId;
        this.mMobile = mobile;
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
            // Each value is sent as a string, so an award id of 222 becomes "222". A null field
            // leaves its key out, because put with null removes that key.
            json.put(CUSTOMID, this.mCustomerId);
            json.put(AWARDID, this.mAwardId);
            json.put(MOBILE, this.mMobile);
        } catch(Exception e) {
            // On error the partly filled object is logged and returned as is.
            WinLog.e(e);
        }
        return json.toString();
    }
}
