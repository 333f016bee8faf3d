/*
 * Builds the JSON body for protocol 171, which fetches a user's employee list by sending the
 * constructor's id as "customerid".
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 功能： 获取用户员工列表 <br>
 * <br>
 */
public class WinProtocol171 extends WinProtocolBase {

    private String mUserId;

    public WinProtocol171(Context context, String userid) {
        super(context);
        mUserId = userid;
        PROTOCOL_ID = 171;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            // A null id makes put drop the key, leaving the body as "{}".
            obj.put("customerid", mUserId);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public int getProtocalType() {
        // Returns 0, unlike the value 1 returned by the other WinProtocolBase classes here.
        return 0;
    }

}
