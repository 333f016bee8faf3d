/*
 * Sends a category code and level as the JSON body of protocol 702, with defaults applied once in
 * the constructor.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类功能说明 获取所有子类列表
 *
 */
public class WinProtocol702 extends WinProtocolBase{
    private String mCatCode;
    private int mCatLevel;
    
    public WinProtocol702(Context context, String catCode, int catLevel) {
        super(context);
        
        mCatCode = catCode;
        // A null or empty code becomes "-1".
        if(TextUtils.isEmpty(mCatCode)) {
            mCatCode = "-1";
        }
        
        mCatLevel = catLevel;
        // Levels below 1 are raised to 1, so 0 or -3 send "1", while 3 stays "3".
        if(mCatLevel<1) {
            mCatLevel = 1;
        }
        
        PROTOCOL_ID = 702;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
       JSONObject json = new JSONObject();
        try {
            json.put("catCode", mCatCode);
            json.put("catLevel", Integer.toString(mCatLevel));
        } catch (JSONException e) {
            // After logging a JSONException, the method returns whatever keys were already put.
            WinLog.e(e);
        }
       
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
