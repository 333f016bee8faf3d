/*
 * Builds the tag query for protocol 189. Page and page size are always put, and a tag type is
 * added only when setTagType gave a non-empty value. Page size starts as "20", and the reply is
 * ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 通用TAG标签查询
 *
 */
public class WinProtocol189 extends WinProtocolBase {
    /**tag标签类型，见常量表*/
    private static final String TAGTYPE = "tagType";
    /**当前页*/
    public static final String PAGE = "page";
    /**页面大小*/
    public static final String PAGESIZE = "pagesize";
    
    private String mTagType;
    private String mPage;
    /**
     * This default applies only with the one-argument constructor. The three-argument constructor
     * replaces it with whatever is passed, null included.
     */
    private String mPagesize = "20";

    public WinProtocol189(Context context) {
        super(context);
        PROTOCOL_ID = 189;
    }

    /**
     * 构造方法
     * @param context
     * @param mStrPage  当前页
     * @param mStrPagesize 页面大小
     */
    public WinProtocol189(Context context, String mStrPage ,String mStrPagesize) {
    	this(context);
        mPage = mStrPage;
        mPagesize = mStrPagesize;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try{
            // A null page or page size removes that key, so a fresh one-argument instance sends
            // just {"pagesize":"20"}.
            obj.put(PAGE,mPage);
            obj.put(PAGESIZE,mPagesize);
            // Tag type has no constructor argument, so setTagType is the only way to include it.
            if (!TextUtils.isEmpty(mTagType)){
            	obj.put(TAGTYPE, mTagType);
            }
        }catch (Exception e){
            WinLog.e(e);
        }

        return obj.toString();
    }

    public void setTagType(String mTagType) {
        this.mTagType = mTagType;
    }

    public void setPage(String mPage) {
        this.mPage = mPage;
    }

    public void setPagesize(String mPagesize) {
        this.mPagesize = mPagesize;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
