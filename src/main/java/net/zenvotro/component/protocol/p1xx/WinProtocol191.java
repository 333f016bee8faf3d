/*
 * Builds the protocol 191 vote request with page, page size, target type, target id, vote type and
 * last time. Values come from the seven-argument constructor or the setters, and getRequestInfo
 * copies all six into the body on each call, with put leaving out any that are null. Page size
 * starts at "20". The constructor replaces it unconditionally, while setPagesize keeps the current
 * value when handed null or an empty string. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Function : 赞踩接口
 *
 */
public class WinProtocol191 extends WinProtocolBase {
    /** 当前页 */
    public static final String PAGE = "page";
    /** 页面大小 */
    public static final String PAGESIZE = "pagesize";
    /** 目标类型 */
    public static final String TARGETTYPE = "targettype";
    /** 目标ID */
    public static final String TARGETID = "targetid";
    /** 赞踩类型 */
    public static final String VOTETYPE = "votetype";
    /** 上次请求时间戳 */
    public static final String LASTTIME = "lastTime";
    /** 默认页面大小 */
    public static final int DEFAULTPAGESIZE = 20;
    
    private String mPage;
    /**
     * Example: new WinProtocol191(ctx) followed by setPagesize("") still sends "20", but the
     * constructor with strPagesize null sends no pagesize at all.
     */
    private String mPagesize = String.valueOf(DEFAULTPAGESIZE);
    private String mTargetType;
    private String mTargetId;
    private String mVoteType;
    private String mLastTime;

    /**
     * 构造函数
     * @param context
     */
    public WinProtocol191(Context context) {
        super(context);
        PROTOCOL_ID = 191;
    }
    
    /**
     * 构造函数
     * @param context context
     * @param strPage strPage
     * @param strPagesize strPagesize
     * @param strTargetType strTargetType
     * @param strTagetId strTagetId
     * @param strVoteType strVoteType
     * @param strLastTime strLastTime
     */
    public WinProtocol191(Context context, String strPage, String strPagesize, String strTargetType, String strTagetId, String strVoteType, String strLastTime) {
        this(context);
        mPage = strPage;
        mPagesize = strPagesize;
        mTargetType = strTargetType;
        mTargetId = strTagetId;
        mVoteType = strVoteType;
        mLastTime = strLastTime;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // 当前页
            obj.put(PAGE, mPage);
            // pagesize
            obj.put(PAGESIZE, mPagesize);
            // targetType
            obj.put(TARGETTYPE, mTargetType);
            // targetId
            obj.put(TARGETID, mTargetId);
            // voteType
            obj.put(VOTETYPE, mVoteType);
            // lastTime
            obj.put(LASTTIME, mLastTime);
        } catch (Exception e) {
            // The body built before an exception is still returned after logging.
            WinLog.e(e);
        }

        return obj.toString();
    }

    /**
     * 设置当前页
     * @param strPage strPage
     */
    public void setPage(String strPage) {
        // Unlike setPagesize, this setter takes any value, null included.
        mPage = strPage;
    }

    /**
     * 设置pagesize
     * @param strPagesize strPagesize
     */
    public void setPagesize(String strPagesize) {
        // TextUtils.isEmpty rejects both null and "", so neither can clear the page size through
        // this setter.
        if (!TextUtils.isEmpty(strPagesize)) {
            mPagesize = strPagesize;
        }
    }

    /**
     * 设置targetType
     * @param strTargetType strTargetType
     */
    public void setTargetType(String strTargetType) {
        this.mTargetType = strTargetType;
    }

    /**
     * 设置targetId
     * @param strTargetId strTargetId
     */
    public void setTargetId(String strTargetId) {
        this.mTargetId = strTargetId;
    }

    /**
     * 设置voteType
     * @param strVoteType strVoteType
     */
    public void setVoteType(String strVoteType) {
        this.mVoteType = strVoteType;
    }

    /**
     * 设置lastTime
     * @param strLastTime strLastTime
     */
    public void setLastTime(String strLastTime) {
        this.mLastTime = strLastTime;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
