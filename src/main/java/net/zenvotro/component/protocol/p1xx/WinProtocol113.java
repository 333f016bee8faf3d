/*
 * Builds the JSON request body for protocol 113 from a mobile number, a verify type, an optional
 * user ID and an optional SMS type, and ignores the reply in onResult. The two shorter
 * constructors chain to the four-argument one with a null user ID, and the one-argument form also
 * passes a verify type of 0. Only the five-argument constructor sets the SMS type. Null values
 * drop their keys, but the verify type is always sent as a string.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 *             通信协议 #113 注册免费服务 
 * 
 */
public class WinProtocol113 extends WinProtocolBase {
    
    ////「移动电话」字段名称
    public static final String MOBILE = "mobile";

    ///「注册类型」字段名称
    public static final String VERIFYTYPE = "verifyType";

    public static final String SMSTYPE = "smsType";

    /**
     * Together with VERIFYTYPE_FINDPWD, one of the two named verify types; callers pass it as the
     * int argument.
     */
    public static final int VERIFYTYPE_REGIST = 1;

    public static final int VERIFYTYPE_FINDPWD = 2;
    

    private String userid;
    
    private String mMobile;

    private int mType;
    
    private String mSMSType;
    
    /**
     * 构造器
     */
    public WinProtocol113(Context context, String mobile) {
        // Sends verify type 0, so the body carries "verifyType":"0", which matches neither
        // VERIFYTYPE_REGIST nor VERIFYTYPE_FINDPWD.
        this(context, mobile, 0, null);
    }
    
    /**
     * 构造器
     */
    public WinProtocol113(Context context, String mobile, int verifyType) {
        this(context, mobile, verifyType, null);
    }
    
    /**
     * 构造器
     */
    public WinProtocol113(Context context, String mobile, int verifyType , String userid) {
        super(context);
        
        PROTOCOL_ID = 113;
        
        mMobile = mobile;
        
        this.userid = userid;
        
        mType = verifyType;
    }

    /**
     * 构造器
     */
    public WinProtocol113(Context context, String mobile, int verifyType , String userid, String smsType) {
        // Sets the fields itself rather than chaining, and is the only constructor that sets the
        // SMS type.
        super(context);
        
        PROTOCOL_ID = 113;
        
        mMobile = mobile;
        
        this.userid = userid;
        
        mType = verifyType;
        
        this.mSMSType = smsType;
    }
    
    @Override
    public String getRequestInfo() {
        JSONObject obj = new JSONObject();
        
        try {
            // Uses the literal key "userid"; a null user ID removes it.
            obj.put("userid", userid);
            obj.put(MOBILE, mMobile);
            // Converted to a string, so VERIFYTYPE_FINDPWD is sent as "2".
            obj.put(VERIFYTYPE, Integer.toString(mType));
            obj.put(SMSTYPE, mSMSType);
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
