/*
 * Builds the body of request 771: a JSON object holding only the user id from an M771Request,
 * under "userid".
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M771Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol771 extends WinProtocolBase {

    private M771Request m771Request;

    /**
     * Lower-case "userid", as 763 and 764 use, and unlike the "userId" sent by 782, 786, 791 and
     * others.
     */
    private static final String USER_ID = "userid";

    public WinProtocol771(Context context, M771Request request) {
        super(context);

        PROTOCOL_ID = 771;
        this.m771Request = request;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // If getUserId returns null, the key is removed and the body is "{}". A null
            // m771Request throws NullPointerException instead.
            json.put(USER_ID, m771Request.getUserId());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

}
