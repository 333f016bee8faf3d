/*
 * Parses a JSON object string into a count and a list of PurchaseRecord entries, each built from
 * the string that getString returns for one element of the records array. All parsing happens in
 * the constructor. A JSONException is logged and keeps whatever fields were set before the
 * failure.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 我的个人中心返回139处理类
 *
 */
public class Result139{

	private static final String TAG = Result139.class.getSimpleName();

    // ***************************
    // 接口标签
    //****************************

    private static final String COUNT = "count";
    private static final String RECORDS = "records";

    public int count;
    public List<PurchaseRecord> records;

    public Result139(String json) {
    	try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.has(COUNT)) {
				setCount(jobj.getInt(COUNT));
			}
			if (jobj.has(RECORDS)) {
				JSONArray jary = jobj.getJSONArray(RECORDS);
				int length = jary.length();
				// records stays null when the key is absent or the array is empty, so callers must
				// check getRecords() for null rather than for an empty list.
				if (length > 0) {
					List<PurchaseRecord> purchaseRecords = new ArrayList<PurchaseRecord>();
					for (int i = 0; i < length; i++) {
						purchaseRecords.add(new PurchaseRecord(jary.getString(i)));
					}
					setRecords(purchaseRecords);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
    }

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PurchaseRecord> getRecords() {
		return records;
	}

	public void setRecords(List<PurchaseRecord> records) {
		this.records = records;
	}

    
}
