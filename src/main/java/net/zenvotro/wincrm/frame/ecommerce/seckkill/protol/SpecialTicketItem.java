/*
 * Models one sale item and classifies its sale window against the server-adjusted clock from
 * ResultBase.getServerTime. Times arrive as dashed yyyy-MM-dd HH:mm:ss strings and are parsed
 * again on each call. The exceptions are calcLeftTime and calcSaleSoonLeftTime, which cache their
 * parsed value. toJSONObject and fromJSONObject carry only a subset of fields, under key names
 * distinct from those Result652 reads.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTicketItem {
	private static final String TAG = SpecialTicketItem.class.getSimpleName();
	public String price;
	public String startTime = "";
	public String endTime = "";
	public String quantity;
	public String perprice;
	public String area;
	public String orientation;
	public String treecode;
	public String apartment;
	public String imgUrl;
	public String homename;
	public static String name;
	public String id;
	private TicketStatus status;
	private long startTimeLong = 0;
	private long begainSaleTimeLong = 0;

	public enum TicketStatus {
		IGNORE,
		NOTICE,
		WAITING,
		START,
		END,
	}

	/**
	 * Null or empty strings give 0; non-numeric text throws NumberFormatException. The same holds
	 * for the three getters below.
	 */
	public double getPrice() {
		return !TextUtils.isEmpty(this.price) ? Double.valueOf(this.price)
				: 0.0;
	}

	public double getPerPrice() {
		return !TextUtils.isEmpty(this.perprice) ? Double
				.valueOf(this.perprice) : 0.0;
	}

	public double getArea() {
		return !TextUtils.isEmpty(this.area) ? Double.valueOf(this.area) : 0.0;
	}

	public int getQuantity() {
		return !TextUtils.isEmpty(this.quantity) ? Integer
				.parseInt(this.quantity) : 0;
	}

	/**
	 * True only inside the closed range from start to end. Exactly at end it is still true, while
	 * getStatus already reports END. Unparseable times give false.
	 */
	public boolean canStart() {
		boolean r = false;
		try {
			long start = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss",
					this.startTime);
			long end = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss", this.endTime);
			long serverTime = ResultBase.getServerTime();
			if (serverTime >= start && serverTime <= end) {
				r = true;
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return r;
	}

	public TicketStatus getStatus() {
		try {
			long start = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss",
					this.startTime);
			long end = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss", this.endTime);
			long serverTime = ResultBase.getServerTime();
			if (serverTime >= end) {
				this.status = TicketStatus.END;
			} else if (serverTime >= start && serverTime < end) {
				this.status = TicketStatus.START;
			} else {
				// Counts whole minutes until start, truncated. For example, 19 min 59 s gives 19
				// and WAITING, exactly 20 gives NOTICE, 719 is still NOTICE, and 720 or more gives
				// IGNORE.
				long min = (start - serverTime) / 1000 / 60;
				if (min < 20) {
					this.status = TicketStatus.WAITING;
				} else if (min >= 20 && min < 720) {
					this.status = TicketStatus.NOTICE;
				} else {
					this.status = TicketStatus.IGNORE;
				}
			}
		} catch (Exception e) {
			// Unparseable start or end times fall back to IGNORE.
			this.status = TicketStatus.IGNORE;
			WinLog.e(e);
		}
		return this.status;
	}

	public long getStartLeftTime() {
		long l = 0;
		try {
			long start = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss",
					this.startTime);
			long serverTime = ResultBase.getServerTime();
			// Positive before the sale opens and negative after; a parse failure also returns 0.
			l = start - serverTime;
		} catch (Exception e) {
			WinLog.e(e);
		}
		return l;
	}

	public long getStartedTime() {
		long l = 0;
		try {
			long start = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss",
					this.startTime);
			long serverTime = ResultBase.getServerTime();
			l = serverTime - start;
		} catch (Exception e) {
			WinLog.e(e);
		}
		return l;
	}

	public long calcLeftTime() {
		// Parsed once from endTime and then reused. A parse failure returns -1 and is retried on
		// the next call, because the cache stays 0.
		if (this.startTimeLong == 0) {
			try {
				this.startTimeLong = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss", this.endTime);
			} catch (Exception e) {
				WinLog.e(e);
				return -1;
			}
		}
		return this.startTimeLong - ResultBase.getServerTime();
	}

	public long calcSaleSoonLeftTime() {
		// Same caching as calcLeftTime, but for startTime, giving milliseconds until the sale
		// opens.
		if (this.begainSaleTimeLong == 0) {
			try {
				this.begainSaleTimeLong = ResultBase.parseTime("yyyy-MM-dd HH:mm:ss", this.startTime);
			} catch (Exception e) {
				WinLog.e(e);
				return -1;
			}
		}
		return this.begainSaleTimeLong - ResultBase.getServerTime();
	}

	/**
	 * These keys ("startTime", "id", "img") differ from the server keys, so only fromJSONObject
	 * reads this form back. price, area and the other fields are left out.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("name", name);
		obj.put("startTime", startTime);
		obj.put("endTime", endTime);
		obj.put("quantity", quantity);
		obj.put("img", imgUrl);
		return obj;
	}

	public synchronized void fromJSONObject(JSONObject obj) throws JSONException {
		if (obj.has("id")) {
			this.id = obj.getString("id");
		}
		if (obj.has("name")) {
			this.name = obj.getString("name");
		}
		if (obj.has("startTime")) {
			this.startTime = obj.getString("startTime");
		}
		if (obj.has("endTime")) {
			this.endTime = obj.getString("endTime");
		}
		if (obj.has("quantity")) {
			this.quantity = obj.getString("quantity");
		}
		if (obj.has("img")) {
			this.imgUrl = obj.getString("img");
		}
	}
}
