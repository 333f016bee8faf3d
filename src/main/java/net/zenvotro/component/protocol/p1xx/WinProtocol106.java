/*
 * Builds the protocol 106 request body for a user as JSON. It is built either from an area number
 * and product ids or from a cart list.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol106 extends WinProtocolBase {
	public static final String AREASYSNO = "areaSysNo";
	public static final String PRODIDS = "prodIds";
	public static final String USERID = "userid";
	
	private String mAreaSysNo;
	private String mProdIds;
	private String mUserId;
	private JSONArray mCartList;

	public WinProtocol106(Context context, String userId, String areaSysNo, String mProdIds) {
		super(context);
		PROTOCOL_ID = 106;

		this.mAreaSysNo = areaSysNo;
		this.mUserId = userId;
		this.mProdIds = mProdIds;
	}
	
	/**
	 * The area number and product ids stay null here, so org.json leaves both keys out.
	 */
	public WinProtocol106(Context context, JSONArray cartList, String userid) {
		super(context);
		PROTOCOL_ID = 106;
		this.mUserId = userid;
		this.mCartList = cartList;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(USERID, mUserId);
			obj.put(AREASYSNO, mAreaSysNo);
			obj.put(PRODIDS, mProdIds);
			// The cart array is added under carList only when it is present and non-empty. The
			// first constructor never sets it.
			if (mCartList != null && mCartList.length() > 0) {
				obj.put("carList", mCartList);
			}
		} catch (Exception e) {
			// Errors are logged, and the partial JSON is returned.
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
