package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The description of one calendar item (protocol 382, table calendar_detail), keyed by the
 * item's server id.
 */
public class CalendarItemDetail {

    public static final String ID = "id";
    public static final String DESCRIPTION = "description";

    /**
     * The local row id is not in the JSON; it stays 0 until setId.
     */
    private int id = 0;
    private String calendarSId;
    private String detail;

    public CalendarItemDetail() {
        super();
    }

    /**
     * Reads "id" (the item's server id) and "description"; a malformed string is logged and
     * leaves both null.
     */
    public CalendarItemDetail(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The JSON "id" is the calendar item's server id, matching CalendarItem's sid, not
            // this row's id.
            calendarSId = obj.optString(ID, null);
            detail = obj.optString(DESCRIPTION, null);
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

    public String getCalendarSId() {
        return calendarSId;
    }

    public void setCalendarSId(String calendarSId) {
        this.calendarSId = calendarSId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
