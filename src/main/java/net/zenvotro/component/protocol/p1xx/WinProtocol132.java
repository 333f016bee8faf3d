/*
 * Sends an SMS code together with a target mobile number as the two-field JSON body of protocol
 * 132. Both values are fixed at construction and the reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol132 extends WinProtocolBase{

    private static final String SMSCODE = "smsCode";
	private String mSmsCode;

    private static final String PREUSERMOBILE = "preUserMobile";
    private String mPreUserMobile;

    /**
     * @param context
     * @param smsCode
     * @param preuserMobile
     */
	public WinProtocol132(Context context, String smsCode, String preuserMobile) {
		super(context);
		mSmsCode = smsCode;
        mPreUserMobile = preuserMobile;
		PROTOCOL_ID = 132;
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// Both keys are written in one try block, so if the first put fails the second is
			// skipped, the error is logged and the partial object is returned.
			object.put(SMSCODE, mSmsCode);
            object.put(PREUSERMOBILE, mPreUserMobile);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return object.toString();
	}


	@Override
	public int getProtocalType() {
		return 1;
	}

}
