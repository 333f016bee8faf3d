/*
 * Builds the protocol-743 body, which holds only the customer ID given to the constructor under
 * the key customer. A null ID leaves the body as "{}", because put removes null-valued keys.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol743 extends WinProtocolBase {

	// ===============================================================================
	// 変数定義
	// ===============================================================================
	private static final String TAG = WinProtocol743.class.getSimpleName();
	
	private String mUserId;

	// ===============================================================================
	// 公開メソッド定義
	// ===============================================================================

	public WinProtocol743(Context context, String userId) {
		super(context);
		PROTOCOL_ID = 743;
		mUserId = userId;
	}

	// ===============================================================================
	// オーバライド抽象メソッド定義
	// ===============================================================================
	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// Uses the same key name as WinProtocol726 and WinProtocol731. The value is read at
			// build time, not at construction.
			json.put("customer", mUserId);
		} catch (JSONException ex) {
			WinLog.e(ex);
		}
		return json.toString();
	}
	
	@Override
	public int getProtocalType() {
		return 1;
	}
}
