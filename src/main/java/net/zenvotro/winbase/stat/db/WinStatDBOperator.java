/*
 * Stores statistics, error and crash events in three SQLite tables and reads them back as cursors.
 * One shared instance, made by getInstance, opens a writable database when it is built, and every
 * method runs on that handle, so callers never open or close it. Each event kind has an add method
 * that maps the event's getters to columns, query methods that filter by the kind's type constants
 * with an optional row limit, and a delete method. The delete methods take events built from
 * queried rows and match them back by start time, so start time acts as the row key;
 * updateErrorEventWithLogFile uses the same key to add a log path to error rows.
 */
package net.zenvotro.winbase.stat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.stat.event.WinStatBaseEvent;
import net.zenvotro.winbase.stat.event.WinStatCrashEvent;
import net.zenvotro.winbase.stat.event.WinStatErrorEvent;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WinStatDBOperator {

    /**
     * Single shared instance, created lazily under the class lock in getInstance and never
     * cleared.
     */
    private static WinStatDBOperator sDbOperator;

    public static final String TAG = "WinStatDBOperator";

    /**
     * Schema version handed to WinStatDBOpenHelper when the database is opened.
     */
    public static final int DB_VERSION = 11;

    WinStatDBOpenHelper mDBOpenHelper;
    private SQLiteDatabase mDB = null;

    private WinStatDBOperator(Context context) {

        // The application context is used so the long-lived singleton holds no reference to a
        // short-lived component such as an Activity.
        mDBOpenHelper = new WinStatDBOpenHelper(context.getApplicationContext(),
                DB_VERSION);

        // The database is opened once here and kept for the life of the instance; no method in
        // this class closes it.
        mDB = mDBOpenHelper.getWritableDatabase();

    }

    /**
     * Synchronized so two threads calling at once cannot build two instances. Only the first
     * call's context is used; later contexts are ignored once the instance exists.
     */
    public synchronized static WinStatDBOperator getInstance(Context context) {

        if (sDbOperator == null) {
            sDbOperator = new WinStatDBOperator(context);
        }

        return sDbOperator;
    }

    /**
     * Writes one row to stat_info_table and returns true when insert gives a non-negative row id;
     * insert reports failure as -1, which maps to false.
     */
    private boolean addStatEventWithoutCheck(WinStatEvent event) {

        ContentValues values = new ContentValues();

        values.put("stat_obj_string_id", event.getObjId());
        values.put("stat_event_type", event.getEventType());
        values.put("stat_event_start_time", event.getEventStartTime());
        values.put("stat_event_end_time", event.getEventEndTime());
        values.put("stat_obj_desp", event.getDescription());
        values.put("stat_event_loc_lat", event.getLat());
        values.put("stat_event_loc_lot", event.getLot());
        values.put("stat_event_loc_des", event.getLocDes());
        values.put("stat_event_user_id", event.getUserId());

        // tag the extras with the cached resource version
        String objExtra = event.getExtras();
        // Extras are parsed as JSON so a resver entry can be merged in. Example: extras {"a":1}
        // with a cached value of 7 becomes {"a":1,"resver":7}, and empty or null extras become
        // {"resver":7}; an existing resver key is overwritten. If extras is not valid JSON the
        // exception is logged and the original string is stored unchanged.
        try {
            JSONObject jsonObj = null;
            if (TextUtils.isEmpty(objExtra)) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(objExtra);
            }
            jsonObj.putOpt("resver", UtilsSharedPreference.getIntValue(WinBase.getApplication(), "json_cached"));
            objExtra = jsonObj.toString();
        } catch (JSONException e) {
            WinLog.e(e);
        }

        if (objExtra != null) {
            values.put("stat_obj_extra", objExtra);
        }

        // Null tc and ptc values are left out of the row rather than written explicitly.
        if (event.getTc() != null) {
            values.put("stat_obj_tc", event.getTc());
        }

        if (event.getPtc() != null) {
            values.put("stat_obj_ptc", event.getPtc());
        }

        long rowId = mDB.insert("stat_info_table", null, values);

        WinLog.t("insert new stat event at row: " + rowId);

        if (rowId < 0) {
            return false;
        }

        return true;
    }

    /**
     * Public entry for statistics events; it goes straight to the insert, so no event type is
     * checked, and types other than view, click and download are stored but not returned by the
     * queries below.
     */
    public boolean addStatEvent(WinStatEvent event) {

        return addStatEventWithoutCheck(event);
    }

    /**
     * Returns every row whose type is view (1), click (2) or download (5), with no ordering or
     * limit. The caller owns the cursor and must close it.
     */
    public Cursor getAllStatEvents() {

        String where = "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?";

        Cursor cursor = mDB
                .query("stat_info_table",
                        WinStatDBColumns.STAT_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_VIEW),
                                String.valueOf(WinStatBaseEvent.EVENT_TYPE_CLICK),
                                String.valueOf(WinStatBaseEvent.EVENT_TYPE_DOWNLOAD)}, null,
                        null, null, null);

        return cursor;
    }

    /**
     * Same filter as getAllStatEvents but capped by an SQL LIMIT; for example limit 50 returns at
     * most 50 rows. No order is given, so which rows fall inside the limit is left to SQLite.
     */
    public Cursor getStatEvents(int limit) {

        String where = "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?";

        Cursor cursor = mDB
                .query("stat_info_table",
                        WinStatDBColumns.STAT_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_VIEW),
                                String.valueOf(WinStatBaseEvent.EVENT_TYPE_CLICK),
                                String.valueOf(WinStatBaseEvent.EVENT_TYPE_DOWNLOAD)}, null,
                        null, null, String.valueOf(limit));

        return cursor;
    }

    /**
     * Deletes only the three queried types; rows of any other type remain in stat_info_table.
     */
    public void deleteAllStatEvents() {

        String where = "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?"
                + " OR " + "stat_event_type" + "=?";

        mDB.delete("stat_info_table",
                where,
                new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_VIEW),
                        String.valueOf(WinStatBaseEvent.EVENT_TYPE_CLICK),
                        String.valueOf(WinStatBaseEvent.EVENT_TYPE_DOWNLOAD)});
    }

    /**
     * Deletes every row whose start time matches one of the given events. For three events the
     * clause becomes stat_event_start_time=? OR stat_event_start_time=? OR stat_event_start_time=?
     * with the three times as arguments, so any other row sharing one of those times is removed as
     * well.
     */
    public void deleteStatEvents(ArrayList<WinStatBaseEvent> eventlist) {

        // A null or empty list does nothing, since an empty where string would be treated by
        // delete as no filter and so clear the whole table.
        if (eventlist != null && !eventlist.isEmpty()) {

            StringBuilder where = new StringBuilder();
            String[] params = new String[eventlist.size()];

            for (int i = 0; i < eventlist.size(); i++) {

                where.append("stat_event_start_time" + "=?");
                // The separator is skipped after the last term so the clause does not end in a
                // dangling OR.
                if (i < eventlist.size() - 1) {
                    where.append(" OR ");
                }

                params[i] = String.valueOf(eventlist.get(i).getEventStartTime());
            }

            int rows = mDB.delete("stat_info_table",
                    where.toString(),
                    params);

            WinLog.t("deleted row is:" + rows);
        }

    }

    /**
     * Returns all rows typed EVENT_TYPE_ERROR (3) with no limit or ordering; the caller closes the
     * cursor.
     */
    public Cursor getAllErrorEvents() {

        String where = "err_event_type" + "=?";

        Cursor cursor = mDB
                .query("err_info_table",
                        WinStatDBColumns.ERR_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_ERROR)}, null,
                        null, null, null);

        return cursor;
    }

    /**
     * Same filter as getAllErrorEvents, capped by LIMIT and with no ordering.
     */
    public Cursor getErrorEvents(int limit) {

        String where = "err_event_type" + "=?";

        Cursor cursor = mDB
                .query("err_info_table",
                        WinStatDBColumns.ERR_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_ERROR)}, null,
                        null, null, String.valueOf(limit));

        return cursor;
    }

    /**
     * Inserts only events whose type is still EVENT_TYPE_ERROR; any other type returns false
     * without touching the table. err_log_path is not written here and is filled later by
     * updateErrorEventWithLogFile.
     */
    public boolean addErrorEvent(WinStatErrorEvent event) {

        if (event.getEventType() == WinStatBaseEvent.EVENT_TYPE_ERROR) {

            ContentValues values = new ContentValues();

            values.put("stat_obj_string_id", event.getObjId());
            values.put("err_event_type", event.getEventType());
            values.put("stat_event_start_time", event.getEventStartTime());

            values.put("err_cell_id", event.getCellID());
            values.put("err_clat", event.getCurrentLat());
            values.put("err_clon", event.getCurrentLon());
            values.put("err_gps_enabled", event.getGPSEnabled());
            values.put("err_inet_connected", event.getInternetConnected());
            values.put("err_network_type", event.getNetWorkType());
            values.put("err_sd_enabled",
                    event.getExternalStorageState());
            values.put("err_sd_free_sps",
                    event.getSdcardFreeSpace());
            values.put("err_sd_total_sps",
                    event.getSdcardTotoalSpace());
            values.put("err_sys_free_mem",
                    event.getSystemFreeMemory());
            values.put("err_sys_free_sps",
                    event.getSystemFreeSpace());
            values.put("err_user_account", event.getUserAccount());
            values.put("err_user_pwd", event.getPassword());
            values.put("err_wifi_enabled", event.getWifiEnabled());

            values.put("err_app_ver", event.getAppVersion());
            values.put("err_os_ver", event.getOSVersion());

            values.put("err_detail_info", event.getDetailInfo());

            long rowId = mDB.insert("err_info_table", null, values);

            WinLog.t("insert new error event at row: " + rowId);

            if (rowId < 0) {
                return false;
            }

            return true;

        }

        return false;
    }

    /**
     * Removes error rows by start time the same way deleteStatEvents does for statistics rows; a
     * null or empty list deletes nothing.
     */
    public void deleteErrorEvents(ArrayList<WinStatBaseEvent> eventlist) {
        if (eventlist != null && !eventlist.isEmpty()) {

            StringBuilder where = new StringBuilder();
            String[] params = new String[eventlist.size()];

            for (int i = 0; i < eventlist.size(); i++) {

                where.append("stat_event_start_time" + "=?");
                if (i < eventlist.size() - 1) {
                    where.append(" OR ");
                }

                params[i] = String.valueOf(eventlist.get(i).getEventStartTime());
            }

            int rows = mDB.delete("err_info_table",
                    where.toString(),
                    params);

            WinLog.t("deleted row is:" + rows);
        }
    }

    /**
     * Sets err_log_path on every error row whose start time equals timestamp. The count is zero
     * when no row matches and is only logged, so the caller gets no result either way.
     */
    public void updateErrorEventWithLogFile(long timestamp, String logFilePath) {

        ContentValues values = new ContentValues();
        values.put("err_log_path", logFilePath);

        String where = "stat_event_start_time" + "=?";

        long rows = mDB.update("err_info_table",
                values,
                where,
                new String[]{String.valueOf(timestamp)});

        WinLog.t("updated " + rows + " rows value for error event time: " + timestamp);
    }

    /**
     * Inserts one crash row without checking the event type; returns false only when insert
     * reports -1.
     */
    public boolean addCrashEvent(WinStatCrashEvent event) {

        ContentValues values = new ContentValues();

        values.put("stat_obj_string_id", event.getObjId());
        values.put("crash_event_type", event.getEventType());
        values.put("stat_event_start_time", event.getEventStartTime());

        values.put("crash_app_ver", event.getAppVersion());
        values.put("crash_os_ver", event.getOSVersion());
        values.put("crash_log_path", event.getCrashLogPath());
        values.put("crash_project", event.getProject());
        values.put("crash_user_id", event.getUserId());
        values.put("crash_user_name", event.getUserName());

        long rowId = mDB.insert("crash_info_table", null, values);

        WinLog.t("insert " + rowId + " rows value for error crash time: "
                + event.getEventStartTime());

        if (rowId < 0) {
            return false;
        }

        return true;
    }

    /**
     * Same start-time matching as deleteStatEvents, with the same empty-list behaviour of deleting
     * nothing.
     */
    public void deleteCrashEvents(ArrayList<WinStatBaseEvent> eventlist) {

        if (eventlist != null && !eventlist.isEmpty()) {

            StringBuilder where = new StringBuilder();
            String[] params = new String[eventlist.size()];

            for (int i = 0; i < eventlist.size(); i++) {

                where.append("stat_event_start_time" + "=?");
                if (i < eventlist.size() - 1) {
                    where.append(" OR ");
                }

                params[i] = String.valueOf(eventlist.get(i).getEventStartTime());
            }

            int rows = mDB.delete("crash_info_table",
                    where.toString(),
                    params);

            WinLog.t("deleted row is:" + rows);
        }
    }

    /**
     * Returns all rows whose crash_event_type is EVENT_TYPE_CRASH (4); the caller closes the
     * cursor.
     */
    public Cursor getAllCrashEvents() {

        String where = "crash_event_type" + "=?";

        Cursor cursor = mDB
                .query("crash_info_table",
                        WinStatDBColumns.CRASH_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_CRASH)}, null,
                        null, null, null);

        return cursor;
    }

    /**
     * Limited form of getAllCrashEvents, again with no ordering.
     */
    public Cursor getCrashEvents(int limit) {

        String where = "crash_event_type" + "=?";

        Cursor cursor = mDB
                .query("crash_info_table",
                        WinStatDBColumns.CRASH_TABLE_ALL_COLUMNS,
                        where,
                        new String[]{String.valueOf(WinStatBaseEvent.EVENT_TYPE_CRASH)}, null,
                        null, null, String.valueOf(limit));

        return cursor;

    }
}
