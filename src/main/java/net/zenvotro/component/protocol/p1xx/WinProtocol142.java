/*
 * Sends one record of customer_id, baid, operation, star and content, all strings fixed at
 * construction, as the JSON body of protocol 142. The reply is ignored.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol142 extends WinProtocolBase{

	public static final String CUSTOMER_ID = "customer_id";
	public static final String BAID = "baid";
	public static final String OPERATION = "operation";
	public static final String STAR = "star";
	public static final String CONTENT = "content";
	private String mCustomerId;
	private String mBaid;
	private String mOperation;
	/**
	 * The star value is kept as a string, so it reaches the server as a JSON string, not a number.
	 */
	private String mStar;
	private String mContent;

	/**
	 * 构造方法
	 * @param context
	 * @param customerid
	 * @param baid
	 * @param operation
	 * @param star	
	 * @param content
	 */
	public WinProtocol142(Context context, String customerid, String baid,
			String operation, String star, String content) {
		super(context);
		mCustomerId = customerid;
		mBaid = baid;
		mOperation = operation;
		mStar = star;
		mContent = content;
		PROTOCOL_ID = 142;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}

	@Override
	public String getRequestInfo() {
		JSONObject object = new JSONObject();
		try {
			// All five puts share one try block. If one fails the rest are skipped, the error is
			// logged and the partial object is still serialized.
			object.put(CUSTOMER_ID, mCustomerId);
			object.put(BAID, mBaid);
			object.put(OPERATION, mOperation);
			object.put(STAR, mStar);
			object.put(CONTENT, mContent);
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
