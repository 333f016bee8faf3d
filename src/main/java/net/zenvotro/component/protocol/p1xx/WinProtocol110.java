/*
 * Builds the JSON request body for protocol 110 from a mobile number and an optional SMS type, and
 * ignores the reply in onResult. With the one-argument constructor the SMS type stays null.
 * JSONObject.put then leaves "smsType" out, and the body holds only "mobile".
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议#110 短信免费服务 
 * 
 */
public class WinProtocol110 extends WinProtocolBase {
    
    ////「移动电话」字段名称
    public static final String MOBILE = "mobile";
    
    ////「短信类型」字段名称
    public static final String SMSTYPE = "smsType";

    private String mMobile;

    private String mSmsType;
    /**
     * 构造器
     * @param context 为request 获取运行环境
     * @param mobile 电话号码
     */
    public WinProtocol110(Context context, String mobile) {
        super(context);
        
        PROTOCOL_ID = 110;
        
        mMobile = mobile;
    }
    /**
     * 构造器
     * @param context 为request 获取运行环境
     * @param mobile 电话号码
     * @param smsType 短信类型
     */
    public WinProtocol110(Context context, String mobile, String smsType) {
        super(context);
        
        PROTOCOL_ID = 110;
        
        mMobile = mobile;

        mSmsType = smsType;
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        
        // A failing put is logged and the partial object is still returned.
        try {
            obj.put(MOBILE, mMobile);
            obj.put(SMSTYPE, mSmsType);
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
