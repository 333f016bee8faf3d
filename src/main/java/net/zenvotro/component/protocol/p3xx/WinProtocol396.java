/*
 * Sends protocol 396 with isHot and area values as a JSON string. onResult ignores the response,
 * so this class exposes no result.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol396 extends WinProtocolBase {

    /**
     * Both values are kept as text and sent unchanged.
     */
    private String mIsHot;
    private String mArea;

    public WinProtocol396(Context context, String ishot, String area) {
        super(context);

        this.PROTOCOL_ID = 396;
        this.mIsHot = ishot;
        this.mArea = area;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();

        try {
            json.put("isHot",this.mIsHot);
            json.put("area",this.mArea);
        } catch (JSONException e) {

            // Only the exception message is logged, tagged with TAG, and the partly built object
            // is still returned.
            WinLog.e(TAG, e.getMessage());
        }

        return json.toString();
    }
}
