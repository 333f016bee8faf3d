/*
 * Holds one purchase record, a time and an items string, parsed from a JSON object string;
 * equality and hashing depend on time alone.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRecord {
	
	private static final String TAG = PurchaseRecord.class.getSimpleName();
    private static final String ITEMS = "items";
    private static final String TIME = "time";
	
	public String time;
	public String items;
	
	public PurchaseRecord() {
	}
	
	/**
	 * isNull is true for an absent key or a JSON null, so either case leaves that field null.
	 * Malformed JSON is logged and leaves both fields null.
	 */
	public PurchaseRecord(String item) {
		try {
			JSONObject jobj = new JSONObject(item);
			if (!jobj.isNull(TIME)) {
				setTime(jobj.getString(TIME));
			}

			if (!jobj.isNull(ITEMS)) {
				setItems(jobj.getString(ITEMS));
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
	
	/**
	 * Two records are equal when their times match ignoring case, or when both are null; items is
	 * not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof PurchaseRecord) {
			if (time == null) {
				return ((PurchaseRecord) o).getTime() == null;
			}
			return time.equalsIgnoreCase(((PurchaseRecord) o).getTime());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// A null time hashes to the fixed value 24.
		return time == null ? 24 : time.hashCode();
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getItems() {
		return items;
	}
	public void setItems(String items) {
		this.items = items;
	}

}
