/*
 * Asks for a page of entries tied to a user id under protocol 333, posted to
 * mNaviHelper.getSquareUrl() rather than the base query URL. The two constructors differ only in
 * paging. The short one keeps page "0" and size "20".
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_13_4_get_joingame_list 获取已进入游戏列表
 * 
 */
public class WinProtocol333 extends WinProtocolBase {

    public static final String TAG = WinProtocol333.class.getSimpleName();
    /**
     * JSON KEY
     */
    public static final String USERID = "userId";
    public static final String PAGE = "page";
    public static final String PAGESIZE = "pageSize";
    
    private String mUserId;
    
    private String mPage = "0";
    
    private String mPageSize = "20";
    
    public WinProtocol333(Context context, String userId) {
        super(context);
		mUserId = userId;
		PROTOCOL_ID = 333;
    }
    
    /**
     * Page and size are stored as given, with no check. A null one is left out of the JSON,
     * because put removes null values.
     */
    public WinProtocol333(Context context, String userId, String page, String pagesize) {
        super(context);
        mPage = page;
        mPageSize = pagesize;
		mUserId = userId;
		PROTOCOL_ID = 333;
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
        	obj.put(USERID, mUserId);
        	obj.put(PAGE, mPage);
        	obj.put(PAGESIZE, mPageSize);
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
