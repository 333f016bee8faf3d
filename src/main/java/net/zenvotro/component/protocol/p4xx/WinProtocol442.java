/*
 * Submits user feedback as a list of request args built in the constructors. The four-argument
 * constructor reads base content first and then adds title, content, user id, mobile, phone type,
 * OS version and, if given, the city name. The second constructor passes an empty mobile, then
 * sets userId and adds "userId" again with that value. onJsonResult fills result from the response
 * JSON, and getResult returns it.
 */
package net.zenvotro.component.protocol.p4xx;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.Result442;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
*
*	意见反馈提交
*
*/
public class WinProtocol442 extends Protocol {
	private Result442 result = new Result442();
	private String userId;

	public WinProtocol442(String title, String cont, String mobile, AreaCity selectedArea) {
		super(442, true);
		// Runs before the addArg calls that read phonetype and osver.
		getBaseContent();
		addArg("title", title);
		addArg("cont", cont);
		// The field has no initializer, and only the second constructor assigns it after this
		// constructor returns, so null is added here on every path.
		addArg("userId", userId);
		addArg("mobile", mobile);
		addArg("mobType", phonetype);
		addArg("mobOS", osver);
		if (selectedArea != null)
			addArg("city", selectedArea.getName());
	}


	public WinProtocol442(String title, String cont, AreaCity selectedArea,String usId) {
		this(title,cont,"",selectedArea);
		userId = usId;
		// Adds "userId" again now that the field holds usId.
		addArg("userId", userId);
	}

	@Override
	protected void onRequestArgs(JSONObject json) throws Exception {
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) {
		// The flag starts false on every result, so it is true only after a code 0 result that
		// parsed.
		result.success = false;
		if (errCode == 0) {
			try {
				Json.from(json, this.result);
				result.success = true;
			} catch (Exception e) {
				WinLog.e(e);
			}
		}
	}

	public Result442 getResult() {
		return result;
	}

}
