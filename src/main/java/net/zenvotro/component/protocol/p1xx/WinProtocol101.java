/*
 * Builds the login request body as a JSON string from the credentials, a login type and a
 * timestamp. When a config switch is on, it also adds an organization filter.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol101 extends WinProtocolBase{
	
	public static final String PWD = "pwd";		//密码
	public static final String USER = "user";		//用户名
	public static final String LIGINTYPE = "logintype";	//2: 使用IMEI登入
	public static final String TIME = "time";		//时间戳
	private String mPassword;
	private String mUser;
	private int mLoginType;

	public WinProtocol101(Context context,String password, String user,int loginType) {
		super(context);
		PROTOCOL_ID = 101;
		// Login type 2 replaces both the given user and the given password with the getIMEI()
		// value and ignores the arguments.
		if (loginType == 2 ) {
			mPassword = getIMEI();
			mUser = getIMEI();
		}else{
			mPassword = password;
			mUser = user;
		}
		mLoginType = loginType;
	}
	
	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(PWD, mPassword);
			obj.put(USER, mUser);
			// The login type is sent as a string, not a number.
			obj.put(LIGINTYPE, String.valueOf(mLoginType));
			obj.put(TIME, getSystemTime());
			boolean needPoiParam = UtilsConfigProperties.getPoiSwitch();
			// The filter value comes from the shared setting key_org_code. With the switch off,
			// the filter key is left out.
			if (needPoiParam) {
				obj.put("filter", WinBaseShared.getShared(WinBase.getApplication(), "key_org_code"));
			}
		} catch (Exception e) {
			// A failed put is logged, and the JSON built so far is still returned.
			WinLog.e(e);
		}

		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response,String message) {
		
	}
	
	public String  getUser() {
		return mUser;
	}
	
	public String getPassword() {
		return mPassword;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
