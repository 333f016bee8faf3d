/*
 * Sends baid, code and reservation_id, all strings from the constructor, as the JSON body of
 * protocol 143. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol143 extends WinProtocolBase{

	public static final String BAID = "baid";
	public static final String RESERVATION_ID = "reservation_id";
	public static final String CODE = "code";
	private String mBaid;
	private String mCode;
	private String mReservationId;

	/**
	 * 构造方法
	 * @param context
	 * @param baid
	 * @param reservation_id
	 * @param code
	 */
	public WinProtocol143(Context context, String baid, String reservation_id,
			String code) {
		super(context);
		PROTOCOL_ID = 143;
		mBaid = baid;
		// Arguments arrive as reservation_id then code, so their order differs from the order in
		// which the keys are written.
		mCode = code;
		mReservationId = reservation_id;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// A failure on any put skips the later keys, and the error is logged while the partial
			// object is still returned.
			object.put(BAID, mBaid);
			object.put(CODE, mCode);
			object.put(RESERVATION_ID, mReservationId);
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
