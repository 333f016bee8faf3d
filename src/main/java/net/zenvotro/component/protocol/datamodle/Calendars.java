/*
 * Parses a page of calendar entries: the ctype, total and page values, then each element of items,
 * which is built into a CalendarItem and tagged with the page's ctype.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendars {
	private static final String ITEMS = "items";
	private static final String CTYPE = "ctype";
	private static final String TOTAL = "total";
	private static final String PAGE = "page";
	
	private ArrayList<CalendarItem> mCalendars;
	private String mCtype;
	private String mTotal;
	private String mPage;
	
	public Calendars() {
		super();
	}
	
	public Calendars(String json, boolean isPfizerVaccin) {
		try {
			JSONObject obj = new JSONObject(json);
			
			// ctype must be read before items, because each CalendarItem receives mCtype as its
			// type. If the key is absent, the items get a null type.
			if (obj.has(CTYPE)) {
				mCtype = obj.getString(CTYPE);
			}
			
			if (obj.has(TOTAL)) {
				mTotal = obj.getString(TOTAL);
			}
			
			if (obj.has(PAGE)) {
				mPage = obj.getString(PAGE);
			}
			
			// Without an items key the list stays null, and getCalendarItems returns null. A
			// failure partway through the array leaves a partial list.
			if (obj.has(ITEMS)) {
				JSONArray calendars = obj.getJSONArray(ITEMS);
				mCalendars = new ArrayList<CalendarItem>();
				for (int i = 0; i < calendars.length(); i++) {
					CalendarItem calendar = new CalendarItem(
							calendars.get(i).toString(), isPfizerVaccin);
					calendar.setType(mCtype);
					mCalendars.add(calendar);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	public List<CalendarItem> getCalendarItems() {
		return mCalendars;
	}

	public String getCType() {
		return mCtype;
	}
	
	public String getTotals() {
		return mTotal;
	}
	
	public String getPage() {
		return mPage;
	}
}
