/*
 * Builds the body of a protocol-376 request: a one-key JSON object that holds the code given to
 * the constructor under acvtCode. onResult is empty, so nothing from the response is kept.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol376 extends WinProtocolBase{

    /**
     * The key is public, so other code can use the same field name.
     */
    public static final String SACVTCODE = "acvtCode";
    private String mAcvtCode;//活动码


    public WinProtocol376(Context context, String acvtcode) {
        super(context);
        PROTOCOL_ID = 376;
        mAcvtCode = acvtcode;

    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null code makes put drop the key, which leaves the body as an empty object.
            jsonObj.put(SACVTCODE, mAcvtCode);
        } catch (JSONException ex) {
            WinLog.e(ex);
        }
        return jsonObj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
