/*
 * Builds the JSON request body for protocol 115 from a mobile number, an SMS code and a new
 * password, written under "mobile", "smsCode" and "newPwd". onResult ignores the reply.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议#115 手机验证重置密码 
 * 
 */
public class WinProtocol115 extends WinProtocolBase {

    ////「移动电话」字段名称
    public static final String MOBILE = "mobile";
    
    ////「参考码」字段名称
    public static final String SMSCODE = "smsCode";

    ///「新密码」字段名称
    public static final String NEW_PWD = "newPwd";
    
    private String mMobile;

    private String mSmsCode;

    private String mNewPwd;
    
    /**
     * 构造器
     * @param context 为request 获取运行环境
     * @param mobile 电话号
     * @param smscode 参考码
     * @param newpwd 新密码
     */
    public WinProtocol115(
            Context context, 
            String mobile, 
            String smscode, 
            String newpwd) {
        // All three values are Strings in the order mobile, code, new password. Swapped arguments
        // still compile but put the values under the wrong keys.
        super(context);
        
        PROTOCOL_ID = 115;
        
        mMobile = mobile;

        mSmsCode = smscode;

        mNewPwd = newpwd;
    }

    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        
        // A null value drops its key; exceptions are logged and the partial object is returned.
        try {
            obj.put(MOBILE, mMobile);
            obj.put(SMSCODE, mSmsCode);
            obj.put(NEW_PWD, mNewPwd);
        }
        catch (Exception ex) {
            WinLog.e(ex);
        }
        
        return obj.toString();
    }
    
    @Override
    public void onResult(int type, Response response, String message) {
    }
    @Override
    public int getProtocalType() {
        return 1;
    }
}
