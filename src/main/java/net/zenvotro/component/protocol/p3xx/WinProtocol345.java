/*
 * Builds the JSON body for request 345 from a RequestModel345, the caller's user id and the device
 * screen size. getRequestInfo reads the model's topic, category, anchor, request user and
 * direction each time it runs, so changes made to the model after construction are still sent. The
 * constructor sets PROTOCOL_ID to 345, and the no-argument sendRequest delegates to the base
 * overload with true.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;
import android.util.Pair;

import net.zenvotro.component.protocol.datamodle.RequestModel345;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol345 extends WinProtocolBase {
    // 参数
    public static final String DIRECTION = "direction";
    public static final String REQUEST = "requser";
    public static final String CATEGORYID = "categoryid";
    public static final String SCREENHEIGHT = "screenheight";
    public static final String TOPICID = "topicid";
    public static final String ANCHORID = "anchorid";
    public static final String SCREENWIDTH = "screenwidth";
    public static final String USER = "userid";
    
	private RequestModel345 mRequestModel345;
	private String mUserId;
	
	public WinProtocol345(Context context, String userId, RequestModel345 requestModel345) {
		super(context);
		this.mUserId = userId;
		this.mRequestModel345 = requestModel345;
		PROTOCOL_ID = 345;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
		    // 获取屏幕的尺寸
		    Pair<Integer, Integer> screenInfo = UtilsScreen.getScreenSize(this.mContext);
			json.put(TOPICID, this.mRequestModel345.getTopicid());
			json.put(SCREENWIDTH, screenInfo.first);
			json.put(SCREENHEIGHT, screenInfo.second);
			json.put(CATEGORYID, this.mRequestModel345.getCategoryid());
			json.put(ANCHORID, this.mRequestModel345.getAnchorid());
			// A null user id is sent as an empty string, so the userid key is always present in
			// the body.
			if (null != this.mUserId) {
				json.put(USER, this.mUserId);
			} else {
				json.put(USER, "");
			}
			json.put(REQUEST, this.mRequestModel345.getRequser());
			json.put(DIRECTION, this.mRequestModel345.getDirection());
		} catch (Exception e) {
			WinLog.e(e);
		}
		WinLog.t(json.toString());
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		switch (response.mError) {
			case 0:
				break;
			default:
				break;
		}
	}

	@Override
	public void sendRequest() {
		sendRequest(true);
	}

}
