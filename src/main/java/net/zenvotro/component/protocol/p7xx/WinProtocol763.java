/*
 * Builds the JSON body of request 763 from a user id, a dealer id, an optional car list and a
 * fixed payment value. Either constructor stores the values, and getRequestInfo turns them into
 * one flat JSON string. onResult does nothing here.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol763 extends WinProtocolBase {

    /*****request field*****/
    private String mUserId;
    private String mDealerId;
    /**
     * Car list sent under "carList". The three-argument constructor leaves it null, and then
     * JSONObject.put removes that key, so the body has no "carList".
     */
    private JSONArray mJson;

    public WinProtocol763(Context context, String userid, String dealerid) {
        super(context);

        PROTOCOL_ID = 763;
        mUserId = userid;
        mDealerId = dealerid;
    }

    public WinProtocol763(Context context, String userid, String dealerid, JSONArray json) {
        super(context);

        PROTOCOL_ID = 763;
        mUserId = userid;
        mDealerId = dealerid;
        mJson = json;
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
            json.put("userid", mUserId);
            json.put("dealerid", mDealerId);
            json.put("carList", mJson);
            // "payinfo" is always the string "3", whatever the caller passed in.
            json.put("payinfo", "3");

        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
}
