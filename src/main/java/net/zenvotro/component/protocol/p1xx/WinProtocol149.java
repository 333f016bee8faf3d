/*
 * Builds the JSON body for protocol 149, registration by mobile number with an optional password.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class WinProtocol149 extends WinProtocolBase {
    private static final String TAG = WinProtocol149.class.getSimpleName();
    // 用户手机号
    private String mMobile;
    private String mPwd;
    
    /**
     * With this constructor mPwd stays null, so getRequestInfo leaves out "pwd" and sends only
     * "userMobile".
     */
    public WinProtocol149(Context ct, String mobile) {
        super(ct);
        PROTOCOL_ID = 149;
        this.mMobile = mobile;
    }
    
    public WinProtocol149(Context ct, String mobile, String pwd) {
        super(ct);
        PROTOCOL_ID = 149;
        this.mMobile = mobile;
        this.mPwd = pwd;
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
            json.put("userMobile", mMobile);
            json.put("pwd", mPwd);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Only a JSONException is caught here. It is logged and the partly filled object is still
        // returned.
        return json.toString();
    }

}
