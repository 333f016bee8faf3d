/*
 * Defines request 758, whose body carries the user and dealer ids given to the constructor.
 * Results passed to onResult are dropped.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol758Other extends WinProtocolBase {
    public WinProtocol758Other(Context context, String delatId, String userId) {
        super(context);
        this.PROTOCOL_ID = 758;
        mDealerId = delatId;
        mUserId = userId;
    }

    private String mUserId;
    private String mDealerId;

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        // With userId "u1" and dealer "d9", the body is {"userid":"u1","dealerid":"d9"}. In
        // org.json, putting a null value removes the key, so a null id is left out rather than
        // sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mUserId);
            json.put("dealerid", mDealerId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
}
