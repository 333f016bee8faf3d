/*
 * Request 362 sends a resource id and a tree code and turns the reply content into a
 * Result362Schedule. getRequestInfo builds the body from the two constructor values. onResult
 * creates a new result only when the response error code is 0, so getResult returns null before
 * the first successful reply, and a failed reply leaves any earlier result in place.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.Result362Schedule;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol362 extends WinProtocolBase {
    private static final String TAG = WinProtocol362.class.getSimpleName();

    private static final String RES_ID = "resId";
    private static final String TREECODE = "treecode";
    private String mResId;
    private String mTreeCode;

    private Result362Schedule mResult;

    public WinProtocol362(Context context, String resid, String treeCode) {
        super(context);
        PROTOCOL_ID = 362;

        this.mResId = resid;
        this.mTreeCode = treeCode;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        switch (response.mError) {
            case 0:
                // Parsing happens inside the Result362Schedule constructor, which receives the raw
                // content string.
                this.mResult = new Result362Schedule(response.mContent);
                break;

            default:
                break;
        }
    }

    public Result362Schedule getResult() {
        return this.mResult;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(RES_ID, this.mResId);
            json.put(TREECODE, this.mTreeCode);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
