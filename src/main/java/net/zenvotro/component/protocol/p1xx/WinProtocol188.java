/*
 * Builds the article content query for protocol 188 from an article id, a user id and the current
 * group string from WinBase. The ids come from the three-argument constructor or the setters, and
 * the reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 通用文章内容查询
 *
 */
public class WinProtocol188 extends WinProtocolBase {
    /**文章id*/
    private static final String ARTICLEID = "articleid";
    /**厅店id*/
    public static final String USERID = "userid";
    /**厅店标识字符串*/
    public static final String GRP = "grp";
    
    private String mArticleId;
    private String mUserid;
    

    public WinProtocol188(Context context) {
        super(context);
        PROTOCOL_ID = 188;
    }

    /**
     * 构造方法
     * @param context
     * @param articleid 文章id
     * @param userid 厅店id
     */
    public WinProtocol188(Context context, String articleid ,String userid) {
    	this(context);
        mArticleId = articleid;
        mUserid = userid;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // Null ids are left out by put. Empty ones are sent as empty strings, since no
            // emptiness check is made.
            obj.put(ARTICLEID, mArticleId);
            obj.put(USERID, mUserid);
            // The group string is fetched on each build, so it reflects its value at the time
            // getRequestInfo runs.
            obj.put(GRP, WinBase.getGroupString());
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    public void setArticleId(String mStrArticleId){
        this.mArticleId = mStrArticleId;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
