/*
 * Builds the protocol 102 request body as JSON. It carries the user and password, a message
 * channel read from WinProperty, a fixed pwc flag and an optional isvalidation value.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol102 extends WinProtocolBase {

	public static final String DID = "did";
	public static final String PWD = "pwd";
	public static final String PWC = "pwc";
	public static final String MSGCHANNEL = "msgchl";
	public static final String USER = "user";
	
	public static final int MD5_LENGTH = 32;
	public static final int SHA1_LENGTH = 40;
	
	private String mPassword;
	private String mUser;
	private String mMsgChannel;
	private String mIsvalidation;
	
	public WinProtocol102(Context context, String password, String user) {
		super(context);
		
		PROTOCOL_ID = 102;
		
		mPassword = password;
		
		mUser = user;
		// The channel is read once here, so later changes to the MSG_CHANNEL parameter do not
		// affect this instance.
		mMsgChannel = WinProperty.getInstance().getParameter("MSG_CHANNEL");
	}
	
	/**
	 * Only this constructor sets isvalidation. The other constructor leaves it null, so it is
	 * never sent.
	 */
	public WinProtocol102(Context context, String password, String user,String isvalidation) {
		super(context);
		
		PROTOCOL_ID = 102;
		
		mPassword = password;
		
		mUser = user;
		
		mIsvalidation = isvalidation;
		
		mMsgChannel = WinProperty.getInstance().getParameter("MSG_CHANNEL");
	}
	@Override
	public String getRequestInfo() {
		
		JSONObject obj = new JSONObject();
		try {
			// The password is sent exactly as passed to the constructor, with no transformation
			// here.
			String encryptPass = mPassword;
			encryptPass = mPassword;
			obj.put(PWD, encryptPass);
			obj.put(USER, mUser);
			obj.put(MSGCHANNEL, mMsgChannel);
			obj.put(PWC, "1");
			// Skipped when the value is null or empty.
			if (!TextUtils.isEmpty(mIsvalidation)) {
				obj.put("isvalidation", mIsvalidation);
			}
		} catch (Exception e) {
			// Errors are logged, and the partly filled JSON is returned.
			WinLog.e(e);
		}
		
		return obj.toString();
	}
	
	public String getUser() {
		return mUser;
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
