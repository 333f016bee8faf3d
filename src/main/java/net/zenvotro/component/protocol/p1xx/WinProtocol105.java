/*
 * Builds the protocol 105 request body as JSON, with a mobile number, a timestamp and a validation
 * type.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol105 extends WinProtocolBase {

	public static final String MOBILE = "mobile";
	public static final String NAME = "name";
	public static final String TIME = "time";
	public static final String VALIDTYPE = "validType";

	private String mMobile;
	private long mTime;
	private int mValidType;

	/**
	 * The name argument is not stored, so the request always carries an empty name.
	 */
	public WinProtocol105(Context context, String mobile, String name,
			long time, int validType) {
		super(context);
		PROTOCOL_ID = 105;

		mMobile = mobile;
		mTime = time;
		mValidType = validType;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(MOBILE, mMobile);
			obj.put(NAME, "");
			// Time and validType go in as JSON numbers, not strings.
			obj.put(TIME, mTime);
			obj.put(VALIDTYPE, mValidType);
		} catch (Exception e) {
			// On error the exception is logged, and the partial JSON is returned.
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
