package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One calendar entry (a vaccination or another planned item) as protocol 383 sends it and as the
 * calendar_item table stores it. id is the local row id; sid is the server's id.
 */
public class CalendarItem {

    /**
     * These are the 383 JSON key names. ID is read into sid, not into the local id.
     */
    public static final String ID = "id";
    public static final String OWNER = "owner";
    public static final String TITLE = "title";
    public static final String INFO = "info";
    public static final String SDATE = "sdate";
    public static final String EDATE = "edate";
    public static final String ACTION_ID = "actionId";
    public static final String ACTION_TYPE = "actionType";
    public static final String STATUS = "status";
    public static final String ALERTS = "alerts";

    /**
     * The local row id stays 0 until the item is stored and setId is called.
     */
    private int id = 0;
    private String owner;
    private String sid;
    private String title;
    private String info;
    /**
     * type, completedTime and customType are not read from the JSON; only their setters fill them.
     */
    private String type;
    private String sdate;
    private String edate;
    private String actionId;
    private String actionType;
    private int status;
    private String completedTime;
    private int customType;
    private List<CalendarAlert> alerts;

    public CalendarItem() {
        super();
    }

    /**
     * Parses one item of the 383 list. For the Pfizer calendar the dates keep only their first
     * ten characters (yyyy-MM-dd), as the alerts do. A malformed string is logged and leaves the
     * fields parsed so far.
     */
    public CalendarItem(String json, boolean isPfizerVaccin) {
        try {
            JSONObject obj = new JSONObject(json);
            // The server's "id" becomes sid; id keeps its local value 0.
            sid = obj.optString(ID, null);
            owner = obj.optString(OWNER, null);
            title = obj.optString(TITLE, null);
            info = obj.optString(INFO, null);
            sdate = obj.optString(SDATE, null);
            edate = obj.optString(EDATE, null);
            if (isPfizerVaccin) {
                // Only dates longer than ten characters are cut, e.g. "yyyy-MM-dd HH:mm:ss"
                // becomes "yyyy-MM-dd".
                sdate = cutToDay(sdate);
                edate = cutToDay(edate);
            }
            actionId = obj.optString(ACTION_ID, null);
            actionType = obj.optString(ACTION_TYPE, null);
            // Missing or non-numeric status gives 0.
            status = obj.optInt(STATUS, 0);
            // Without an "alerts" key, alerts stays null. An empty array gives an empty list.
            if (obj.has(ALERTS)) {
                // Fails when "alerts" is not an array. Every other field is already set by then,
                // and alerts stays null.
                JSONArray array = obj.getJSONArray(ALERTS);
                alerts = new ArrayList<CalendarAlert>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element goes back to text for CalendarAlert, with the same date-cutting
                    // flag.
                    alerts.add(new CalendarAlert(array.get(i).toString(), isPfizerVaccin));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    private static String cutToDay(String date) {
        // Null and short strings come back unchanged.
        if (date != null && date.length() > 10) {
            return date.substring(0, 10);
        }
        return date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    /**
     * The alerts the server sent with this item; null when it sent none.
     */
    public List<CalendarAlert> getAlerts() {
        return alerts;
    }
}
