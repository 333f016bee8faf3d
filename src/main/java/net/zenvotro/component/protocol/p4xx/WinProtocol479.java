/*
 * Sends a coupon query for protocol 479, with user name, password, coupon code and tree code as
 * plain JSON string fields. onResult switches on the error code, but every branch, ERR_USED and
 * default included, does nothing, so a result never changes this object. ERR_USED is public so
 * callers can check that code themselves.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * wallet coupon query
 */
public class WinProtocol479 extends WinProtocolBase {

    private static final String USERNAME = "username";
    /**
     * The constant is spelled PASSOWRD, but the key it writes is "password".
     */
    private static final String PASSOWRD = "password";
    private static final String CODE = "code";
    private static final String TREECODE = "treecode";
    public static final int ERR_USED = 47902;
    private String mUserName;
    private String mPassword;
    private String mCouponCode;
    private String mTreecode;


    public WinProtocol479(Context context,String userName,
            String password, String couponCode, String treecode) {
        super(context);

        PROTOCOL_ID = 479;
        this.mUserName = userName;
        this.mPassword = password;
        this.mCouponCode = couponCode;
        this.mTreecode = treecode;
    }

    @Override
    public void onResult(int type, Response response, String message) {
        switch (response.mError) {
            case 0:
                break;
            case ERR_USED:
                break;
            default:
                break;
        }
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(USERNAME, this.mUserName);
            obj.put(PASSOWRD, this.mPassword);
            obj.put(CODE, this.mCouponCode);
            obj.put(TREECODE, this.mTreecode);
        } catch (Exception e) {
            // Any JSONException is logged, and the keys already added are still returned.
            WinLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }
}
