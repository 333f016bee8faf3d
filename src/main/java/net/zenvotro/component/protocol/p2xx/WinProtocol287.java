/*
 * Protocol 287 request that sends a customer id, a video id and a play record id as JSON; onResult
 * is empty, so replies are ignored.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol287 extends WinProtocolBase {
    private static final String USERID = "customerId";
    private static final String VIDEO_ID = "videoId";
    private static final String PLAY_RECORD_ID = "playRecordId";
    private String mUserId;
    private String mVideoId;
    private String mPlayRecordId;

    /**
     * All three ids are stored as given; none is checked here.
     */
    public WinProtocol287(Context context, String userId, String videoId, String playRecordId) {
        super(context);
        mUserId = userId;
        mVideoId = videoId;
        PROTOCOL_ID = 287;
        mPlayRecordId = playRecordId;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(USERID, mUserId);
            obj.put(VIDEO_ID, mVideoId);
            // Each value is written unconditionally, and a null one drops its key.
            obj.put(PLAY_RECORD_ID, mPlayRecordId);

        } catch (Exception e) {
            // Only the message is logged; the partly built object is still returned.
            WinLog.e(TAG, e.getMessage());
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
