/*
 * Sends a single product code as the JSON body of protocol 703.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类功能说明 按产品编码请求
 *
 */
public class WinProtocol703 extends WinProtocolBase{
    private String mProdCode;
    
    public WinProtocol703(Context context, String prodCode) {
        super(context);
        
        mProdCode = prodCode;
        PROTOCOL_ID = 703;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
       JSONObject json = new JSONObject();
        try {
            // org.json removes a key when it is put with null, so a null product code sends an
            // empty object {}. An empty string is sent as "", since no default is applied here.
            json.put("prodCode", mProdCode);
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
