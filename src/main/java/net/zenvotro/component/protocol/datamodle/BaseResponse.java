/*
 * Helpers that read one named value from a JSONObject and return a default, rather than throwing,
 * when the object is null or lacks the key.
 */
package net.zenvotro.component.protocol.datamodle;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseResponse {

	public BaseResponse() {
		super();
	}

	public String optResponse(JSONObject jsonObject, String name) {
		String result = "";
		if(jsonObject!=null && jsonObject.has(name)) {
			result = jsonObject.optString(name);
		}
		return result;
	}

	public JSONObject optResponseJsonObject(JSONObject jsonObject, String name) {
		JSONObject result = null;
		if(jsonObject!=null && jsonObject.has(name)) {
			result = jsonObject.optJSONObject(name);
		}
		return result;
	}

	/**
	 * Starts from an empty array, but optJSONArray yields null when the key holds a value that is
	 * not an array, so callers can still get null.
	 */
	public JSONArray optResponseArray(JSONObject jsonObject, String name) {
		JSONArray result = new JSONArray();
		if(jsonObject!=null && jsonObject.has(name)) {
			result = jsonObject.optJSONArray(name);
		}
		return result;
	}

}
