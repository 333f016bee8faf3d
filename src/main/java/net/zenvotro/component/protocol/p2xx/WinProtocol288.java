/*
 * Builds the request body for protocol 288 from a user id and a video id.
 * RequestOfVideoManager.postPlayVideoEvent creates it, registers a callback and sends it. The
 * constructor stores both ids and sets PROTOCOL_ID, and getRequestInfo serialises them when the
 * request goes out.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol288 extends WinProtocolBase {

    private static final String USERID = "customerId";
    private static final String VIDEO_ID = "videoId";

    private String mUserId;
    private String mVideoId;

    public WinProtocol288(Context context, String userId, String videoId) {
        super(context);
        mUserId = userId;
        this.mVideoId = videoId;
        PROTOCOL_ID = 288;
    }

    /**
     * Does nothing with the reply; callers read it only through the callback given to setCallback.
     */
    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put(USERID, mUserId);
            object.put(VIDEO_ID, mVideoId);
        } catch (Exception e) {
            WinLog.e(TAG, e.getMessage());
        }
        return object.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

}
