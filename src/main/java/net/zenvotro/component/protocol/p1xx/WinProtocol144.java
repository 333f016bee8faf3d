/*
 * Builds the JSON body for protocol 144, a review submitted against a reservation. The constructor
 * stores the five caller-supplied strings, and getRequestInfo copies them into a JSON object when
 * the request is built.
 */
package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 预约订座-我要点评
 *
 */
public class WinProtocol144 extends WinProtocolBase {

	// 参数:预约的商户编码
	private String reservation_code;
	// 参数:星级
	private String star;
	// 参数:内容
	private String content;
	// 参数:是否匿名
	private String anonymous;
	// 参数:商户类型
	private String commenttype;

	public WinProtocol144(Context ct, String reservation_code, String star,
			String content, String anonymous, String commenttype) {
		super(ct);
		PROTOCOL_ID = 144;
		this.reservation_code = reservation_code;
		this.star = star;
		this.content = content;
		this.anonymous = anonymous;
		this.commenttype = commenttype;
	}

	@Override
	public String getRequestInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("reservation_code", reservation_code);
			obj.put("star", star);
			obj.put("content", content);
			obj.put("anonymous", anonymous);
			obj.put("commenttype", commenttype);
			// customer_id is always sent as an empty string and is never taken from the
			// constructor.
			obj.put("customer_id", "");// 用户编码
		} catch (Exception e) {
			WinLog.e(e);
		}
		// A JSON exception is only logged, so the returned string holds whatever keys were added
		// before it.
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
