/*
 * Builds protocol 884's JSON body from a customer id and a video id. The five-argument constructor
 * also supplies a show time and show content. Each value is added only when it is non-empty. The
 * short constructor therefore sends at most customerId and videoId. onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示或隐藏视频
 * 
 */
public class WinProtocol884 extends WinProtocolBase {

    private String mCustomerId;
    private String mVideoId;
    //显示时间
    private String mShowTime;
    //显示内容
    private String mShowContent;

    /**
     * USER_ID holds the wire key "customerId", so the constant name and the key differ.
     */
    private static final String USER_ID = "customerId";
    private static final String VIDEO_ID = "videoId";
    private static final String SHOW_TIME = "showTime";
    private static final String SHOW_CONTENT = "content";

    public WinProtocol884(Context context, String userId, String videoId) {
        super(context);
        mCustomerId = userId;
        mVideoId = videoId;
        this.PROTOCOL_ID = 884;
    }

    public WinProtocol884(Context context, String userId, String videoId, String showTime, String showContent) {
        super(context);
        mCustomerId = userId;
        mVideoId = videoId;
        mShowTime = showTime;
        mShowContent = showContent;
        this.PROTOCOL_ID = 884;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try
        {
            // TextUtils.isEmpty is true for both null and "". For example, an mShowTime of null or
            // "" leaves the showTime key out of the body.
            if (!TextUtils.isEmpty(mCustomerId))
                json.put(USER_ID, mCustomerId);
            if (!TextUtils.isEmpty(mVideoId))
                json.put(VIDEO_ID, mVideoId);
            if (!TextUtils.isEmpty(mShowTime))
                json.put(SHOW_TIME, mShowTime);
            if (!TextUtils.isEmpty(mShowContent))
                json.put(SHOW_CONTENT, mShowContent);
        }
        catch (JSONException e)
        {
            // The exception is only logged. The keys put before the failure are still returned.
            WinLog.e(e);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 1, the value used by the protocols here that post no file.
        return 1;
    }

}
