/*
 * Builds the JSON request body for protocol 198 from a tree code and a customer id. The tree code
 * can be changed later with setTreecode. The customer id is set only by the three-argument
 * constructor, so with the context-only constructor it stays null and is left out of the body.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol198 extends WinProtocolBase {
    public static final String TREECODE = "treecode";
    public static final String CUSTOMERID = "customerId";
    
    private String mTreeCode;
    private String mCustomerId;

    public WinProtocol198(Context context) {
        super(context);
        PROTOCOL_ID = 198;
    }
    
    public WinProtocol198(Context context, String treecode, String customerId) {
        this(context);
        mTreeCode = treecode;
        mCustomerId = customerId;
    }
    
    @Override
    public String getRequestInfo() {
        // Keys whose field is null are removed by put, so the body holds only the values actually
        // provided.
        JSONObject request = new JSONObject();
        try {
            request.put(TREECODE, mTreeCode);
            request.put(CUSTOMERID, mCustomerId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return request.toString();
    }
    
    public void setTreecode(String treecode) {
        this.mTreeCode = treecode;
    }

    @Override
    public void onResult(int type, Response response,
            String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
