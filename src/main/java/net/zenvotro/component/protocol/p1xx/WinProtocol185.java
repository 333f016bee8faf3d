/*
 * Sends one customer id for protocol 185 and logs the reply's error message. The id is fixed by
 * the two-argument constructor. The one-argument constructor leaves it null and no setter exists,
 * so that instance always sends "{}".
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol185 extends WinProtocolBase{
    //商户ID
    public static final String CUSTOMERID = "customerId";
    //商户ID
    private String mCustomerId;

    public WinProtocol185(Context context, String customerId){
        super(context);
        PROTOCOL_ID = 185;
        mCustomerId = customerId;
    }
    /**
     * This constructor sets PROTOCOL_ID to 185, and the customer id stays null.
     */
    public WinProtocol185(Context context) {
        super(context);
        PROTOCOL_ID = 185;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null id removes the key rather than sending a JSON null.
            jsonObject.put(CUSTOMERID, mCustomerId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return jsonObject.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // Any reply, matching or not, is only mapped to an error message and logged.
        String error = ErrorInfoConstants.getErrMsg(response.mError);
        WinLog.t(WinProtocol185.class.getSimpleName(),error);
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
