/*
 * Builds the paged article list query for protocol 187. Fields are filled by the five-argument
 * constructor or the setters, and getRequestInfo reads them only when it is called, so setters
 * must run before that. Main category and search word are sent only when non-empty. The other
 * fields are always put, with null ones dropped by put, and the group string from WinBase is added
 * on every call. The reply is ignored by the empty onResult.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Function : 通用文章列表查询
 *
 */
public class WinProtocol187 extends WinProtocolBase {
    /**主目录 id*/
    public static final String MAINCATEGORY = "mainCategory";
    /**文章查询关键词*/
    public static final String WD = "wd";
    /**文章类型,见常量表*/
    public static final String ARTICLE_TYPE = "article_type";
    /**当前页*/
    public static final String PAGE = "page";
    /**页面大小*/
    public static final String PAGESIZE = "pagesize";
    /**用户 ID*/
    public static final String USERID = "userid";
    /**查询范围*/
    public static final String RANGE = "range";
    /**查询基准时间*/
    public static final String ACCESSTIME = "accessTime";
    /**厅店参数*/
    public static final String GRP = "grp";
    /**默认页面大小*/
    public static final int DEFAULTPAGESIZE = 20;
    
    private String mMainCategory;
    private String mWd;
    private String mType;
    private String mPage;
    /**
     * Starts as "20" from DEFAULTPAGESIZE. The five-argument constructor overwrites it even with
     * null, which removes pagesize from the body.
     */
    private String mPagesize = String.valueOf(DEFAULTPAGESIZE);
    private String mUserid;
    private String mRange;
    private String mAccessTime;

    public WinProtocol187(Context context) {
        super(context);
        PROTOCOL_ID = 187;
    }
    
    /**
     * 构造方法
     * @param context
     * @param article_type 文章的类型      
     * @param page 当前页
     * @param pagesize 页面大小
     * @param userid 厅ID
     */
    public WinProtocol187(Context context,String article_type,String page,String pagesize,String userid) {
        this(context);
        mType = article_type;
        mPage = page;
        mPagesize = pagesize;
        mUserid = userid;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            if(!TextUtils.isEmpty(mMainCategory)){
                obj.put(MAINCATEGORY, mMainCategory);
            }
            if(!TextUtils.isEmpty(mWd)){
                obj.put(WD, mWd);
            }

            // From here on there is no emptiness check: an empty string is sent as "", and a null
            // leaves its key out.
            obj.put(ARTICLE_TYPE,mType);
            obj.put(PAGE,mPage);
            obj.put(PAGESIZE,mPagesize);
            obj.put(USERID,mUserid);
            obj.put(RANGE, mRange);
            obj.put(ACCESSTIME, mAccessTime);
            // The group string is read at build time rather than stored, so each call sends its
            // current value.
            obj.put(GRP, WinBase.getGroupString());
            
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    
    /**
     * A null or empty word makes the body omit wd.
     */
    public void setWd(String mWd) {
        this.mWd = mWd;
    }

    public void setMainCategory(String mainCategory){
        this.mMainCategory = mainCategory;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setPage(String page) {
        this.mPage = page;
    }

    /**
     * There is no empty check here, so setPagesize(null) discards the default and pagesize leaves
     * the body.
     */
    public void setPagesize(String pagesize) {
        this.mPagesize = pagesize;
    }

    public void setmUserid(String userid) {
        this.mUserid = userid;
    }

    public void setRange(String range) {
        this.mRange = range;
    }

    public void setAccessTime(String accessTime) {
        this.mAccessTime = accessTime;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
