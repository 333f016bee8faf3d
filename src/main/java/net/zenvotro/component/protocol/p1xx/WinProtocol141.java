/*
 * Sends a customer id, a time, a remark and a baid, all strings fixed at construction, as the JSON
 * body of protocol 141. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol141 extends WinProtocolBase{

	public static final String CUSTOMER_ID = "customer_id";
	public static final String TIME = "time";
	public static final String REMARK = "remark";
	public static final String BAID = "baid";
	private String mCustomerId;
	private String mTime;
	private String mRemark;
	private String mBaid;

	/**
	 * 构造方法
	 * @param context
	 * @param customerid
	 * @param baid 
	 * @param time
	 * @param remark
	 */
	public WinProtocol141(Context context, String customerid, String baid, String time, String remark) {
		super(context);
		mCustomerId = customerid;
		// The time is passed through as given rather than stamped from the clock, so the caller
		// decides its format.
		mTime = time;
		mRemark = remark;
		mBaid = baid;
		PROTOCOL_ID = 141;
	}
	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// The keys go out in one try block, so a failure stops the remaining puts and the
			// logged partial object is returned.
			object.put(CUSTOMER_ID, mCustomerId);
			object.put(TIME, mTime);
			object.put(REMARK, mRemark);
			object.put(BAID, mBaid);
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
