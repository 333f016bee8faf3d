/*
 * Builds the request body for protocol 485 from four strings given to the constructor: customer
 * id, award id, mobile and apply point. The constructor stores them and sets PROTOCOL_ID.
 * getRequestInfo writes them into one flat JSON object, and onResult does nothing with the
 * response.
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
 *   "mobile":"",
 *   "applypoint":""
 * }
 *
 */
public class WinProtocol485 extends WinProtocolBase {
    private static final String APPLYPOINT = "applypoint";
	private static final String AWARDID = "awardid";
    private static final String CUSTOMID = "customerid";
    private static final String MOBILE = "mobile";
    private String mCustomId;
    private String mAwardId;
    private String mMobile;
    private String mApplyPoint;
    public WinProtocol485(Context context, String customerId, String awardId, String mobile,String applyPoint) {
        super(context);
        PROTOCOL_ID = 485;
        this.mCustomId = customerId;
        this.mAwardId = awardId;
        this.mMobile = mobile;
        this.mApplyPoint = applyPoint;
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
            // Values go in as strings, so a customer id of 111 is sent as "111". A null value
            // leaves its key out, because put with null removes the key.
            json.put(CUSTOMID, this.mCustomId);
            json.put(AWARDID, this.mAwardId);
            json.put(MOBILE, this.mMobile);
            json.put(APPLYPOINT,this.mApplyPoint);
        } catch(Exception e) {
            // On failure the error is logged and the object built so far is still returned.
            WinLog.e(e);
        }
        return json.toString();
    }
}
