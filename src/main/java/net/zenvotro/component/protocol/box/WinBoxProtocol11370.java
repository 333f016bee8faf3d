/*
 * Builds paged box request 11370 from user, keyword, filter, total count, current page and the
 * account token. getRequestInfo reads the fields each time it runs, so the setters let one
 * instance be reused, for example to ask for the next page.
 */
package net.zenvotro.component.protocol.box;

import android.content.Context;

import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinBoxProtocol11370 extends BoxProtocolBase
{
    private static final String USR = "usr"; 
    private static final String KEYWORD = "keyword"; 
    private static final String TOTAL_COUNT = "totalcount"; 
    private static final String PAGE = "curpage"; 
    private static final String FILTER = "filter"; 
    public static final String TOKEN = "token"; 
    
    private String mUser;        
    private String mKeyword;
    /**
     * The initial value 1 is always replaced by the constructor argument.
     */
    private int mTotalCount = 1;
    private int mCurPage = 1;
    private String mFilter;
    
    public WinBoxProtocol11370(Context context, String user, int totalCount, int curpage, String filter, String keyword)
    {
        super(context);
        mUser = user;
        mTotalCount = totalCount;
        mCurPage = curpage;
        mFilter = filter;
        mKeyword = keyword;
    }
    
    public void setUser(String user) {
    	mUser = user;
    }
    
    public void setKeyword(String keyword) {
    	mKeyword = keyword;
    }
    
    public void setFilter(String filter){
    	mFilter = filter;
    }
    
    public void setCurPage(int curPage) {
    	mCurPage = curPage;
    }
    
    public void setTotalCount(int totalCount) {
    	mTotalCount = totalCount;
    }
    
    @Override
    public int getType()
    {
        return 11370; 
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject obj = new JSONObject(); 

        try
        {
            // The user is sent under the key "usr", not "user" as in the other requests here.
            obj.put(USR, mUser);
            obj.put(KEYWORD, mKeyword);
            // The counts are sent as decimal strings, not JSON numbers. After setCurPage(3) the
            // body holds "curpage":"3".
            obj.put(TOTAL_COUNT, Integer.toString(mTotalCount));
            obj.put(PAGE, Integer.toString(mCurPage));
            // A null keyword or filter leaves that key out, because org.json removes a key put
            // with null.
            obj.put(FILTER, mFilter);
            obj.put(TOKEN, AccountHelper.getInstance(mContext).getAccountToken());
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }

        return obj.toString();
    }

    @Override
    public int getRequestType()
    {
        return 0;
    }

    @Override
    public byte[] getFile()
    {
        return null;
    }

    @Override
    public void onResult(int type, int error, String result)
    {
    }

    @Override
    public void clearData()
    {
    }
}
