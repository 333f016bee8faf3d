/*
 * Builds the protocol 190 request holding one feed id, which is given to the constructor or set
 * with setFeedId. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol190 extends WinProtocolBase {
    /**文章id*/
    private static final String FEEDID = "feedid";
    private String mFeedId;

    public WinProtocol190(Context context) {
        super(context);
        PROTOCOL_ID = 190;
    }

    /**
     * 构造方法
     * 
     * @param articleid
     */
    public WinProtocol190(Context context, String articleid) {
        this(context);
        this.mFeedId = articleid;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // If no id was set, put removes the key and the body is "{}". An exception is logged
            // and the partial body is returned.
            obj.put(FEEDID, mFeedId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    public void setFeedId(String mStrArticleId) {
        this.mFeedId = mStrArticleId;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
