/*
 * Builds the protocol 133 login request in one of two shapes chosen by mIsPre: a nested
 * preUserInfo object, or flat mobile, password, brandCode and time fields. The first constructor
 * sets the flag from its argument. The credentials constructor leaves it false, so that path
 * always takes the flat shape. The getters expose the credentials after construction, and the
 * reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 协议号133
 */
public class WinProtocol133 extends WinProtocolBase{

    public static final String PREUSERINFO = "preUserInfo";
    public static final String MOBILE = "mobile";
    public static final String PASSWORD = "password";


	public static final String BRANDCODE = "brandCode";

	public static final String TIME = "time";

	private String mobile;
	private String pwd;
	private String brandcode;

    private JSONObject mPreUserInfo;
    private boolean mIsPre;

    /**
     * @param context
     * @param preUserInfo
     * @param isPre
     */
	public WinProtocol133(Context context, JSONObject preUserInfo, boolean isPre) {
		super(context);
		PROTOCOL_ID = 133;
        mPreUserInfo = preUserInfo;
        mIsPre = isPre;
	}
    
    /**
     * 用户名，密码，品牌代码登录的构造方法
     */
    public WinProtocol133(Context context, String mobile, String password,
			String brandcode) {
		super(context);
		PROTOCOL_ID = 133;
        this.mobile = mobile;
        this.pwd = password;
        this.brandcode = brandcode;
	}


	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
            // With the first constructor and isPre false, the flat branch runs while mobile, pwd
            // and brandcode are still null.
            if (mIsPre) {
                object.put(PREUSERINFO, mPreUserInfo);
            }else{
            	object.put(MOBILE, mobile);
    			object.put(PASSWORD, pwd);
    			object.put(BRANDCODE, brandcode);
    			// The time is added only in the flat shape, as a millisecond count in string form.
    			object.put(TIME, String.valueOf(System.currentTimeMillis()));
            }
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {
	
	}
	
	@Override
	public int getProtocalType() {
		return 1;
	}

	public String getMobile() {
		return mobile;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public String getBrandcode() {
		return brandcode;
	}

}
