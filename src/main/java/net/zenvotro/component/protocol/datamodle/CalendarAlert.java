/*
 * Holds one reminder for a calendar entry. The JSON constructor fills only alertDate and alertDes,
 * from the date and memo keys; id, calendarId, title, remindId, eventId and exe are set through
 * setters.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAlert {
	
	public static final String DATE = "date";
	public static final String MEMO = "memo";

	private int id = 0;
	private int calendarId = 0;
	private String title;
	private String alertDate;
	private String alertDes;

	private long remindId;
	private long eventId;
	private int exe;
	
	public CalendarAlert() {
		super();
	}
	
	public CalendarAlert(String json, boolean isPfizerVaccin) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing key leaves its field null. A JSONException is logged, and any fields not
			// yet read stay unset.
			if (obj.has(DATE)) {
				alertDate = obj.getString(DATE);
				// When the flag is set, a date longer than 10 characters is cut to its first 10. A
				// 16-character value keeps characters 0 to 9, and a value of 10 or fewer
				// characters is kept whole.
				if(isPfizerVaccin){//提示只用年月日
					if(alertDate.length()>10){
						alertDate = alertDate.substring(0, 10);
					}
				}
			}
			if (obj.has(MEMO)) {
				alertDes = obj.getString(MEMO);
			}

		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

	public int getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(int calendarId) {
		this.calendarId = calendarId;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getAlertDes() {
		return alertDes;
	}
	
	public void setAlertDes(String alertDes) {
		this.alertDes = alertDes;
	}
	
	public String getAlertDate() {
		return alertDate;
	}
	
	public void setAlertDate(String alertDate) {
		this.alertDate = alertDate;
	}
	
	public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getExe() {
        return exe;
    }

    public void setExe(int exe) {
        this.exe = exe;
    }

}
