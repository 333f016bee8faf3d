/*
 * Serialises an M769Request into the body of request 769 under the keys "from", "to" and
 * "msgtype", held in the private constants below. The getters are read when getRequestInfo runs,
 * not in the constructor.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M769Request;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol769 extends WinProtocolBase {

	private M769Request m769Request;

	private static final String MSGTYPE = "msgtype";

	private static final String FROM = "from";

	private static final String TO = "to";

	public WinProtocol769(Context context, M769Request request) {
		super(context);
		PROTOCOL_ID = 769;
		this.m769Request = request;
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int type, Response response,
			String message) {

	}

	@Override
	public String getRequestInfo() {
		// A getter that returns null removes its key. So a request with only from and to set gives
		// an object with just "from" and "to".
		JSONObject json = new JSONObject();
		try {
			json.put(FROM, m769Request.getFrom());
			json.put(TO, m769Request.getTo());
			json.put(MSGTYPE, m769Request.getMsgtype());
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return json.toString();
	}

}
