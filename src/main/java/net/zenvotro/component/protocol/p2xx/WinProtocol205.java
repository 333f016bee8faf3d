/*
 * Protocol 205 request that sends a group string, the device IMEI and a user id as one JSON
 * object; onResult is empty, so any reply is ignored.
 */
package net.zenvotro.component.protocol.p2xx;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol205 extends WinProtocolBase {

    public static final String GRP = "grp";
    public static final String IMEI = "imei";
    public static final String USERID = "userId";
    private String mGrp;
    private String mImei;
    private String mUserId;

    public WinProtocol205(Context context, String userid) {
        super(context);
        PROTOCOL_ID = 205;
        // The IMEI and group string are captured once at construction, so later changes are not
        // reflected in the request.
        mImei = getIMEI();
        mGrp = WinBase.getGroupString();
        mUserId = userid;
    }

    @Override
    public void onResult(int type, Response response, String message) {

    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        // JSONObject.put drops the key when the value is null, so a null user id leaves userId out
        // of the payload.
        try {
            obj.put(GRP, mGrp);
            obj.put(IMEI, mImei);
            obj.put(USERID, mUserId);
        } catch (Exception e) {
            // Only logged; whatever keys were already added are still returned.
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
