/*
 * Wraps a scanned code string as the protocol 753 request body under the key qrCode;
 * getProtocalType reports type 1.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol753 extends WinProtocolBase {

	private String mCode;

	/**
	 * The barcode argument is the value that later goes out as qrCode.
	 */
	public WinProtocol753(Context context, String barcode) {
		super(context);
		PROTOCOL_ID = 753;

		this.mCode = barcode;
	}


	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject jsChannelList = new JSONObject();
		try {
			jsChannelList.put("qrCode", mCode);
		} catch (JSONException e) {
			// Failures are logged, and the possibly empty object is still returned.
			WinLog.e(e);
		}
		return jsChannelList.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

}
