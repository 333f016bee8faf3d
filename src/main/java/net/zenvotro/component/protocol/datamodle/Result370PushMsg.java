/*
 * Parses a paged push-message JSON string into page counters, an unread count, a message id and a
 * list of Item370PushMsg entries. The constructor does all the parsing. The three page counters
 * are read as strings and converted with Integer.parseInt, while the unread count stays a string.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @function 接受服务端返回的Json串解析
 *
 */
public class Result370PushMsg{

	private static final String TAG = Result370PushMsg.class.getSimpleName();
	
	// ***************************
    // 接口标签
    //****************************
    private static final String CURRENT_PAGE = "curpage";
    private static final String TOTAL_PAGE = "totalpage";
    private static final String TOTAL_COUNT = "totalcount";
    private static final String UNREADCOUNT = "unreadcount";
    private static final String MSGID = "msgid";
    private static final String ITEMS = "items";

    private int totalPage;
    private int totalCount;
    private int curPage;

    /**
     * Kept as the raw string, unlike the int page counters.
     */
    private String mUnreadCount;

    /**
     * Read with optString, and this class offers no getter for it.
     */
    private String msgid;

    private List<Item370PushMsg> items;
    public Result370PushMsg(String jsonTxt){
    	try {
			JSONObject json  = new JSONObject(jsonTxt);
			if(json.has(CURRENT_PAGE)){
				// A value such as "x" makes parseInt throw NumberFormatException, which is not a
				// JSONException and so leaves the constructor uncaught.
				this.curPage = Integer.parseInt(json.getString(CURRENT_PAGE));
			}
			if(json.has(TOTAL_COUNT)){
				this.totalCount = Integer.parseInt(json.getString(TOTAL_COUNT));
			}
			if(json.has(TOTAL_PAGE)){
				this.totalPage = Integer.parseInt(json.getString(TOTAL_PAGE));
			}
			if(json.has(UNREADCOUNT)){
				this.setUnreadCount(json.getString(UNREADCOUNT));
			}			
			if(json.has(MSGID)){
				this.msgid = json.optString(MSGID);
			}
			if(json.has(ITEMS)){
				// items is null when the key is absent, and it is created before the loop, so a
				// failure midway keeps the earlier entries.
				items = new ArrayList<Item370PushMsg>();
				JSONArray array=json.getJSONArray(ITEMS);
				for(int i=0;i<array.length();i++){                    
                    items.add(new Item370PushMsg(array.getString(i)));
                }
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
    }
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getUnreadCount() {
		return mUnreadCount;
	}
	public void setUnreadCount(String unreadCount) {
		this.mUnreadCount = unreadCount;
	}
	public List<Item370PushMsg> getItems() {
		return items;
	}
	public void setItems(List<Item370PushMsg> items) {
		this.items = items;
	}

}
