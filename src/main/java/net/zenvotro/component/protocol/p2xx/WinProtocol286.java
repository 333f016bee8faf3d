/*
 * Protocol 286 request keyed by customerId, built in three shapes: a page request, a page request
 * with a label id, or a single video id. Page number and size are kept as decimal strings, and op
 * is written as 2 in every shape. Optional label and video keys are added only when non-empty, so
 * each constructor's unused fields simply drop out of the JSON.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol286 extends WinProtocolBase {
    private static final String USERID = "customerId";
    private static final String PAGE_NO = "page";
    private static final String PAGE_SIZE = "pagesize";
    private static final String OP = "op";
    private static final String VIDEOID = "videoId";
    private static final String LABELID = "labelId";
    private String labelId;

    private String mUserId;
    private String mPageNo;
    private String mPageSize;
    private String mVideoId;


    /**
     * Page values become strings; for example, pageNo 3 and pageSize 20 send "page":"3" and
     * "pagesize":"20".
     */
    public WinProtocol286(Context context, String userId, int pageNo, int pageSize) {
        super(context);
        mUserId = userId;
        mPageNo = pageNo + "";
        mPageSize = pageSize + "";
        PROTOCOL_ID = 286;
    }

    /**
     * Same as the page constructor, but also keeps a label id that is sent if non-empty.
     */
    public WinProtocol286(Context context, String userId, int pageNo, int pageSize, String labelId) {
        super(context);
        mUserId = userId;
        mPageNo = pageNo + "";
        mPageSize = pageSize + "";
        PROTOCOL_ID = 286;
        this.labelId = labelId;
    }

    /**
     * Page fields stay null here, so page and pagesize are left out and only customerId, op and
     * videoId are sent.
     */
    public WinProtocol286(Context context, String userId, String videoId) {
        super(context);
        mUserId = userId;
        mVideoId = videoId;
        PROTOCOL_ID = 286;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(USERID, mUserId);
            obj.put(PAGE_NO, mPageNo);
            obj.put(PAGE_SIZE, mPageSize);
            obj.put(OP, 2);
            // Null or empty label and video ids are skipped.
            if (!TextUtils.isEmpty(this.labelId)) {
                obj.put(LABELID, this.labelId);
            }
            if (!TextUtils.isEmpty(mVideoId)) {
                obj.put(VIDEOID, mVideoId);
            }
        } catch (Exception e) {
            // TAG is not declared in this class; only the exception message is logged.
            WinLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
