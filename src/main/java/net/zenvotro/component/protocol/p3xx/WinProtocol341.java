/*
 * Builds the protocol 341 request from a user id, an old mobile number, a new number and an SMS
 * verification code, all given to the constructor. The reply is ignored.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol341 extends WinProtocolBase {
	public static final String USERID = "userid";
	public static final String OLDMOBILE = "oldmobile";
	/**
	 * The new number is sent under the key "tel", not "mobile".
	 */
	public static final String MOBILE = "tel";
	public static final String VERIFYCODE = "verifycode";

	private String mMobile;
	private String mSmsCode;
	private String mUserId;
	private String mOldMobile;

	public WinProtocol341(Context context, String userid, String oldMobile,
			String mobile, String smscode) {
		super(context);
		PROTOCOL_ID = 341;
		mOldMobile = oldMobile;
		mMobile = mobile;
		mSmsCode = smscode;
		mUserId = userid;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			// A null argument drops its key, because put removes a key with a null value.
			obj.put(USERID, mUserId);
			obj.put(OLDMOBILE, mOldMobile);
			obj.put(MOBILE, mMobile);
			obj.put(VERIFYCODE, mSmsCode);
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
		return 1;
	}


}
