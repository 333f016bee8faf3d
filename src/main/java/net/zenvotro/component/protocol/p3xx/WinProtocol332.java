/*
 * Requests one page of games for a category under protocol 332, sending category, page and
 * pagesize as strings. getQueryUrl sends it to mNaviHelper.getSquareUrl() instead of the base
 * query URL. Responses are not processed here.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * us_13_5_get_gameinfo_list 根据分类获取游戏列表
 * 
 */
public class WinProtocol332 extends WinProtocolBase {

    public static final String TAG = WinProtocol332.class.getSimpleName();
    /**
     * JSON KEY
     */
    public static final String CATEGORY = "category";
    public static final String PAGE = "page";
    public static final String PAGESIZE = "pagesize";
    
   
    private String mCateGory;
    
    /**
     * The "0" and "20" defaults are always overwritten by the only constructor. A null page or
     * size therefore drops that key rather than falling back to the default.
     */
    private String mPage = "0";
    
    private String mPageSize = "20";
    
    enum GameType {
    	RPG, FPS, STRATEGY
    }

    public WinProtocol332(Context context, String category, String page, String pagesize) {
        super(context);
        mCateGory = category;
        mPage = page;
        mPageSize = pagesize;
		PROTOCOL_ID = 332;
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
        	// A null category is left out of the body, because put removes a key with a null
        	// value.
        	obj.put(CATEGORY, mCateGory);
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
