/*
 * Builds the JSON body for protocol 169, which asks whether a user has finished new-user
 * certification. It sends only the id given to the constructor, under "customerid".
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 获取用户是否完成新手认证
 *
 */
public class WinProtocol169 extends WinProtocolBase {

	// 用户唯一编号
	private String mId;
	public static final String CUSTOMERID = "customerid";	

	/**
	 * 
	 * 方法名:WinProtocol169<br>
	 * 功能描述:构造函数<br>
	 * 
	 */
	public WinProtocol169(Context context, String id) {
		super(context);
		this.mId = id;
		PROTOCOL_ID = 169;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(CUSTOMERID, mId);
		} catch (Exception e) {
			// Any exception is logged and the object built so far is returned, and a null id
			// leaves "{}".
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
