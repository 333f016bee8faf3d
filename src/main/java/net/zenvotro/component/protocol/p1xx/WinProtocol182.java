/*
 * Sends a customer id for protocol 182 and logs the reply's error message. The id is passed to the
 * two-argument constructor or set afterwards with setmCustomerId, and it must be set before
 * getRequestInfo runs to appear in the body. onResult maps the error code through
 * ErrorInfoConstants and logs the result with WinLog.t under this class's simple name.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol182 extends WinProtocolBase{
    //商户ID
    public static final String CUSTOMERID = "customerId";
    //商户ID
    private String mCustomerId;
    /**
     * 构造方法
     * @param context
     * @param customerId
     */
    public WinProtocol182(Context context,String customerId){
        super(context);
        PROTOCOL_ID = 182;
        mCustomerId = customerId;
    }
    /**
     * This constructor sets PROTOCOL_ID to 182, and the id stays null
     * until set.
     */
    public WinProtocol182(Context context) {
        super(context);
        PROTOCOL_ID = 182;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // When the id is null, put drops the key, so the request body carries no customerId at
            // all.
            jsonObject.put(CUSTOMERID, mCustomerId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return jsonObject.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // This runs for any reply, matching or not, and only logs; the response content is
        // discarded.
        String error = ErrorInfoConstants.getErrMsg(response.mError);
        WinLog.t(WinProtocol182.class.getSimpleName(),error);
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

}
