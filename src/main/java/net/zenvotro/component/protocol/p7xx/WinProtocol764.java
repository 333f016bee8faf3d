/*
 * Holds a user id, a product id and a dealer id for request 764, and getRequestInfo writes them as
 * a flat JSON object.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol764 extends WinProtocolBase {

    /*****request field*****/
    private String mUserId;
    private String mProdId;
    private String mDealerId;

    public WinProtocol764(Context context, String userid, String prodId, String dealerId) {
        super(context);

        PROTOCOL_ID = 764;
        mUserId = userid;
        mProdId = prodId;
        mDealerId = dealerId;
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
        // A null field is dropped rather than sent as null. For example, a null prodId gives an
        // object holding only "userid" and "dealerId".
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mUserId);
            json.put("prodId", mProdId);
            // The key is "dealerId" with a capital I, while 763 sends "dealerid". JSON keys are
            // case-sensitive, so each spelling has to stay as written.
            json.put("dealerId", mDealerId);

        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }
}
