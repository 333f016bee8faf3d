/*
 * Builds the JSON request body for protocol 196, which carries one value under the key "treecode".
 * The value comes from the two-argument constructor or from setTreecode.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol196 extends WinProtocolBase
{
    public static final String TREECODE = "treecode";
   
    
    private String mTreecode;
    
    public WinProtocol196(Context context){
        super(context);
        PROTOCOL_ID = 196;
    }
    
    public WinProtocol196(Context context,String treecode){
        this(context);
        mTreecode = treecode;
    }

    @Override
    public String getRequestInfo() {
        // With setTreecode("A01") this returns {"treecode":"A01"}; with the tree code left null,
        // put drops the key and the result is "{}".
        JSONObject request = new JSONObject();
        try {
            request.put(TREECODE, mTreecode);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return request.toString();
    }
    
    /**
     * Must be called before getRequestInfo to affect the body.
     */
    public void setTreecode(String treecode){
        this.mTreecode = treecode;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
