/*
 * Looks up one app or game by its app id under protocol 334. It sends only {"appid": ...} to
 * mNaviHelper.getSquareUrl() instead of the base query URL, and leaves the response unhandled.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_13_6_get_gameinfo_by_appid 根据独立APPID获取APP或游戏
 * 
 */
public class WinProtocol334 extends WinProtocolBase {

    /**
     * JSON KEY
     */
    public static final String APPID = "appid";
    
    private String mAppid;

    public WinProtocol334(Context context, String appid) {
        super(context);
        mAppid = appid;
		PROTOCOL_ID = 334;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }
    
    @Override
    protected String getQueryUrl() {
        return mNaviHelper.getSquareUrl();
    }
    
    @Override
    public String getRequestInfo() {
    	JSONObject obj = new JSONObject();
        try {
        	// A null app id makes put remove the key, so the body becomes "{}".
        	obj.put(APPID, mAppid);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();

    }
    
    @Override
    public int getProtocalType() {
        return 1;
    }
}
