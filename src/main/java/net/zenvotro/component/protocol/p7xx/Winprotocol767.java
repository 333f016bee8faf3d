/*
 * Builds the request body for protocol 767 from three ids given at construction. getRequestInfo
 * puts them in a JSON object under the keys srUserid, poiUserid and couponid and returns its text.
 * The empty onResult ignores every reply.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Winprotocol767 extends WinProtocolBase{

    /**
     * User id.
     */
    private String mUserId;

    /**
     * POI's user id.
     */
    private String poiUserid;

    /**
     * Coupon's id.
     */
    private String couponid;

    /**
     * Constructor.
     *
     * @param context
     */
    public Winprotocol767(Context context, String userid, String poiUserid, String couponid) {
        super(context);
        // Sets the inherited PROTOCOL_ID to 767; the three ids are stored as passed, and nothing
        // here changes them later.
        PROTOCOL_ID= 767;
        mUserId = userid;
        this.poiUserid = poiUserid;
        this.couponid = couponid;
    }

    @Override
    public void onResult(int type, Response response, String message) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null id leaves its key out. A
        // JSONException is only logged, and the text of whatever was put so far is still returned.
        try {
            json.put("srUserid", mUserId);
            json.put("poiUserid", poiUserid);
            json.put("couponid", couponid);
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return json.toString();
    }

    @Override
    public int getProtocalType(){
        // Fixed type 1 for this protocol; Winprotocol770 returns 0.
        return 1;
    }
}
