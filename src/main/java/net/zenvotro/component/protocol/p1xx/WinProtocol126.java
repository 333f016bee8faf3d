/*
 * Builds the JSON request body for protocol 126 from a customer ID. Unlike the other protocols
 * here, it logs the reply: onResult writes the message that ErrorInfoConstants gives for
 * response.mError, tagged with this class's simple name. The customer ID can be given to the
 * constructor or set later through setmCustomerId.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol126 extends WinProtocolBase {

    private String mCustomerId;

    public static final String CUSTOMERID = "customerId";

    public WinProtocol126(Context context, String customerId) {
        super(context);

        PROTOCOL_ID = 126;

        mCustomerId = customerId;
    }

    /**
     * Leaves the customer ID null; unless setmCustomerId is called before getRequestInfo, the body
     * is "{}".
     */
    public WinProtocol126(Context context) {
        super(context);

        PROTOCOL_ID = 126;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();

        try {
            obj.put(CUSTOMERID, mCustomerId);

        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Reads the error code from response.mError and ignores the type and message parameters.
        WinLog.t(WinProtocol126.class.getSimpleName(),
                ErrorInfoConstants.getErrMsg(response.mError));
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    /**
     * Changes the value sent by the next getRequestInfo call; passing null removes "customerId"
     * from the body.
     */
    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

}
