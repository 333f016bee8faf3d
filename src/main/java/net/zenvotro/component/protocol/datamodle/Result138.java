/*
 * Parses a JSON object string into a count, kept as text, and a list of BaEstimate objects. Each
 * BaEstimate is built from the JSON text of one balist element.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result138 {

	private static final String TAG = Result138.class.getSimpleName();
	private static final String BALIST = "balist";
	private static final String COUNT = "count";

	private String mCount;
	private List<BaEstimate> mLists;

	/**
	 * Unlike Result135, mLists is assigned before the loop, so a JSONException midway keeps the
	 * estimates already added. A missing key or an empty balist leaves it null.
	 */
	public Result138(String strJSon) {
		try {
			JSONObject jobj = new JSONObject(strJSon);
			if (jobj.has(COUNT)) {
				setCount(jobj.getString(COUNT));
			}
			if (jobj.has(BALIST)) {
				JSONArray jary = jobj.getJSONArray(BALIST);
				if (jary != null) {
					int length = jary.length();
					if (length > 0) {
						mLists = new ArrayList<BaEstimate>();
						for (int i = 0; i < length; i++) {
							mLists.add(new BaEstimate(jary.getString(i)));
						}
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public List<BaEstimate> getLists() {
		return mLists;
	}

	public void setLists(List<BaEstimate> lists) {
		this.mLists = lists;
	}

	public String getCount() {
		return mCount;
	}

	public void setCount(String count) {
		this.mCount = count;
	}

}
