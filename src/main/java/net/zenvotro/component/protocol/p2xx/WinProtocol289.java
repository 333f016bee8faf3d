/*
 * Builds the protocol 289 request body from a user id, a video id and a point-times string,
 * sending only the fields that are set. RequestOfVideoManager.getVideoCommentaries creates it and
 * parses the reply itself in the callback it registers.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol289 extends WinProtocolBase {

    private static final String USER_ID = "customerId";
    private static final String VIDEO_ID = "videoId";
    private static final String POINT_TIMES = "pointTimes";

    private String mUserId;
    private String mVideoId;
    private String mPointTimes;

    public WinProtocol289(Context context, String userId, String videoId,
            String pointTimes) {
        super(context);
        mUserId = userId;
        mVideoId = videoId;
        mPointTimes = pointTimes;
        PROTOCOL_ID = 289;
    }

    /**
     * Leaves the reply unhandled here; the result reaches callers only through the registered
     * callback.
     */
    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject object = new JSONObject();
        // Each field is skipped when null or empty, so a call with all three empty sends {}; for
        // example userId "u1", videoId "" and pointTimes null yield {"customerId":"u1"}.
        try {
            if (!TextUtils.isEmpty(mUserId)) {
                object.put(USER_ID, mUserId);
            }
            if (!TextUtils.isEmpty(mVideoId)) {
                object.put(VIDEO_ID, mVideoId);
            }
            if (!TextUtils.isEmpty(mPointTimes)) {
                object.put(POINT_TIMES, mPointTimes);
            }
        } catch (Exception e) {
            WinLog.e(TAG, e.getMessage());
        }
        return object.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }
}
