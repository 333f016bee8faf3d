/*
 * Base for a request with a JSON body. The subclass gives the protocol id and whether it is a
 * POST, fills the body in onRequestArgs, which getRequestInfo calls before serializing, and
 * receives the reply in onJsonResult with a message looked up from the response error code.
 */
package net.zenvotro.component.protocol;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Protocol extends WinProtocolBase {

    private boolean mIsPost = false;

    /**
     * One JSONObject per instance, filled by addArg and onRequestArgs and never cleared. A second
     * getRequestInfo call runs onRequestArgs on the same object, and a repeated name overwrites
     * the earlier value.
     */
    private JSONObject mReqJson = new JSONObject();

    public static Context getContext() {
        return WinBase.getApplication();
    }

    public Protocol(int typeId, boolean post) {

        super(getContext());

        PROTOCOL_ID = typeId;

        mIsPost = post;

    }

    private boolean isPost(int typeId) {
        return mIsPost;
    }

    // 0 is post, 1 is get
    @Override
    public final int getProtocalType() {
        return isPost(PROTOCOL_ID) ? 0 : 1;
    }

    @Override
    public final String getRequestInfo() {

        String retStr = null;

        // If onRequestArgs throws, the exception is logged and null is returned instead of a body.
        try {
            onRequestArgs(mReqJson);
            retStr = mReqJson.toString();
        } catch (Exception e) {
            WinLog.e(e);
        }

        return retStr;
    }

    public void addArg(String name, Object value) {
        try {
            mReqJson.put(name, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    public final void onResult(int type, Response response, String message) {

        // The message comes from the error code alone; the message argument is ignored.
        String errMsg = ErrorInfoConstants.getErrMsg(response.mError);

        onJsonResult(response.mError, response.mContent, errMsg);

    }

    protected abstract void onJsonResult(int errCode, String json, String errMsg);

    protected abstract void onRequestArgs(JSONObject request) throws Exception;

}
