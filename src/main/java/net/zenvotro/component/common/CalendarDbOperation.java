/*
 * Stores and reads growth logs, calendar items, calendar details, calendar alerts and activity
 * info in a SQLite database opened through CalendarDbHelper. Each model is mapped to ContentValues
 * and back from cursor rows using fixed column names. One lazily created instance holds the
 * helper, so every caller shares the same helper. Writes use getWritableDatabase. Reads go through
 * the public query, which the typed getters wrap in a loop that converts each row and closes the
 * cursor in finally. Most methods catch exceptions, log them and return false, null or a partial
 * list, but query, rawQuery and deleteCalendarAlert let exceptions reach the caller.
 */
package net.zenvotro.component.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.CalendarAlert;
import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.component.protocol.datamodle.Result376Acvt;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 一个封装的操作Calendar数据库的类。
 */
public class CalendarDbOperation {

    /**
     * Log tag passed to every WinLog.e call in this class.
     */
    private static final String TAG = CalendarDbOperation.class.getSimpleName();

    /**
     * Set by getInstance on its first call and returned unchanged afterwards.
     */
    private static CalendarDbOperation instance = null;

    /**
     * Opens the database for every read and write; it is built once, in the constructor.
     */
    private CalendarDbHelper mHelper = null;

    /**
     * 构造函数。
     * 
     * @param context android的上下文元素。
     */
    private CalendarDbOperation(Context context) {
        // The context given here is the one CalendarDbHelper uses to open the database.
        mHelper = new CalendarDbHelper(context);
    }

    /**
     * 获取CalendarDbOperation实例的方法。
     */
    public static CalendarDbOperation getInstance() {
        // The first call builds the instance from the application returned by WinBase, so callers
        // need no context; later calls return that same object and its helper.
        if (instance == null) {
            instance = new CalendarDbOperation(WinBase.getApplication());
        }
        return instance;
    }

    /**
     * 将数据库查询的cursor转化为一个GrowthLog。
     */
    private GrowthLog cursor2GrowthLog(Cursor cursor) {
        // Reads the row the cursor currently points at, so the caller must already have moved it
        // onto a valid row. Each column is looked up by name, and the callers here query with null
        // columns so every column is present.
        GrowthLog glog = new GrowthLog();
        glog.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
        glog.setContent(cursor.getString(cursor.getColumnIndex("content")));
        glog.setDayOf(cursor.getInt(cursor.getColumnIndex("day_of")));
        glog.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
        glog.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        glog.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        glog.setPicUrl(cursor.getString(cursor.getColumnIndex("img_url")));
        glog.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
        glog.setsId(cursor.getString(cursor.getColumnIndex("s_id")));
        glog.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        glog.setSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")));
        glog.setChild(cursor.getString(cursor.getColumnIndex("child")));
        return glog;
    }

    /**
     * 将GrowthLog转化为ContentValues用于数据库操作。
     */
    private ContentValues growthLog2ContentValue(GrowthLog glog) {
        ContentValues values = new ContentValues();

        // An id of 0 means the log has not been stored yet, so _id is left out and the database
        // assigns one on insert. Any other id, including a negative one, is written as given; the
        // calendar mappers below test > 0 instead.
        if (glog.getId() != 0) {
            values.put("_id", glog.getId());
        }
        values.put("add_time", glog.getAddTime());
        values.put("content", glog.getContent());
        values.put("day_of", glog.getDayOf());
        values.put("height", glog.getHeight());
        values.put("img_url", glog.getPicUrl());
        values.put("record_time", glog.getRecordTime());
        values.put("s_id", glog.getsId());
        values.put("status", glog.getStatus());
        values.put("sync_status", glog.getSyncStatus());
        values.put("weight", glog.getWeight());
        values.put("child", glog.getChild());

        return values;
    }

    /**
     * 关闭一个数据库查询的Cursor
     */
    public void closeCursor(Cursor cursor) {
        // Accepts null so that finally blocks can call it even when query threw before the cursor
        // was assigned.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 保存一条GrowthLog数据
     */
    public boolean saveGrowthLog(GrowthLog glog) {
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // insert returns the new row id, or -1 when the insert fails.
            long id = db.insert("growth_log", null, growthLog2ContentValue(glog));
            if (id == -1) {
                result = false;
            } else {
                // The row id is written back into the caller's object as an int, so a later
                // updGrowthLog call can find this row by its id.
                glog.setId((int)id);
                result = true;
            }
        } catch (Exception e) {
            WinLog.e(TAG, "saveGrowthLog error:" + e.getMessage());
        }
        return result;
    }

    /**
     * Matches the row by glog's id and rewrites every mapped column. It returns true whenever
     * update returns without throwing, because the count of changed rows is not checked. For
     * example, an id with no row still gives true.
     */
    public boolean updGrowthLog(GrowthLog glog) {
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.update("growth_log", growthLog2ContentValue(glog),
                      "_id=?", new String[] {
                        Integer.toString(glog.getId())
                      });
            result = true;
        } catch (Exception e) {
            WinLog.e(TAG, "updGrowthLog error:" + e.getMessage());
        }
        return result;
    }

    /**
     * 根据条件获取GrowthLog
     */
    public List<GrowthLog> getGrowthLogs(String selection, String[] selectionArgs,
                                         String orderBy) {
        // Same as the four-argument version, with no row limit.
        return getGrowthLogs(selection, selectionArgs, orderBy, null);
    }

    /**
     * 根据条件获取GrowthLog
     */
    public List<GrowthLog> getGrowthLogs(String selection, String[] selectionArgs,
                                         String orderBy, String limit) {
        // Never returns null. It returns an empty list when nothing matches, and if a row fails to
        // convert it returns the rows read before the exception.
        List<GrowthLog> logs = new ArrayList<GrowthLog>();
        Cursor cursor = null;
        try {
            cursor = query("growth_log", null, selection, selectionArgs,
                           orderBy, limit);
            while (cursor != null && cursor.moveToNext()) {
                logs.add(cursor2GrowthLog(cursor));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getGrowthLogs ERROR:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return logs;
    }

    /**
     * 根据条件查询数据库
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String orderBy, String limit) {
        // Returns an open cursor that the caller owns and must close, as the typed getters do with
        // closeCursor. Group-by and having are always null. A null columns array returns every
        // column.
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * 根据sql语句查询数据库
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The cursor belongs to the caller, as with query. selectionArgs bind in order to the ?
        // placeholders in sql.
        SQLiteDatabase db = mHelper.getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Writes _id only when it is positive, so the database assigns ids for 0 or negative. Every
     * other field is always put, null values included, so an update overwrites every column of the
     * row.
     */
    private ContentValues calendarItem2ContentValues(CalendarItem item) {
        ContentValues values = new ContentValues();
        if (item.getId() > 0) {
            values.put("_id", item.getId());
        }
        values.put("owner", item.getOwner());
        values.put("_info", item.getInfo());
        values.put("s_id", item.getSid());
        values.put("_title", item.getTitle());
        values.put("custom_type", item.getCustomType());
        values.put("s_date", item.getSdate());
        values.put("e_date", item.getEdate());
        values.put("action_id", item.getActionId());
        values.put("action_type", item.getActionType());
        values.put("_type", item.getType());
        values.put("_status", item.getStatus());
        values.put("completed_time", item.getCompletedTime());
        return values;
    }

    /**
     * Like the other cursor mappers, it reads the current row by column name and needs the cursor
     * positioned on a row.
     */
    private CalendarItem cursor2CalendarItem(Cursor cursor) {
        CalendarItem item = new CalendarItem();
        item.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setInfo(cursor.getString(cursor.getColumnIndex("_info")));
        item.setSid(cursor.getString(cursor.getColumnIndex("s_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
        item.setType(cursor.getString(cursor.getColumnIndex("_type")));
        item.setSdate(cursor.getString(cursor.getColumnIndex("s_date")));
        item.setEdate(cursor.getString(cursor.getColumnIndex("e_date")));
        item.setActionId(cursor.getString(cursor.getColumnIndex("action_id")));
        item.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("_status")));
        item.setCompletedTime(cursor.getString(cursor.getColumnIndex("completed_time")));
        item.setCustomType(cursor.getInt(cursor.getColumnIndex("custom_type")));
        return item;
    }
    
    /**
     * Maps the description column into the detail's text and keeps calendar_S_id as the link to
     * its calendar item.
     */
    private CalendarItemDetail cursor2CalendarDetail(Cursor cursor) {
        CalendarItemDetail detail = new CalendarItemDetail();
        detail.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        detail.setDetail(cursor.getString(cursor.getColumnIndex("description")));
        detail.setCalendarSId(cursor.getString(cursor.getColumnIndex("calendar_S_id")));
        return detail;
    }
    
    /**
     * As with calendar items, _id is included only when positive, so new details get a
     * database-assigned id.
     */
    private ContentValues CalendarDetail2ContentValues(CalendarItemDetail detail) {
        ContentValues values = new ContentValues();
        if (detail.getId() > 0) {
            values.put("_id", detail.getId());
        }
        values.put("description", detail.getDetail());
        values.put("calendar_S_id", detail.getCalendarSId());
        return values;
    }

    /**
     * The row id is cast to int before it is compared with -1. On success it is copied into item,
     * so updCalendarItem can later match the row by that id.
     */
    public boolean saveCalendarItem(CalendarItem item) {
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            int id = (int)db.insert("calendar_item", null, calendarItem2ContentValues(item));
            if (id != -1) {
                item.setId(id);
                result = true;
            }
        } catch (Exception e) {
            WinLog.e(TAG, "saveCalendarItem ERROR:" + e.getMessage());
        }
        return result;
    }

    /**
     * Updates the row whose _id equals item's id. It returns true if no exception occurred,
     * whether or not a row matched.
     */
    public boolean updCalendarItem(CalendarItem item) {
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.update("calendar_item", calendarItem2ContentValues(item),
                      "_id=?", new String[] {
                        String.valueOf(item.getId())
                      });
            result = true;
        } catch (Exception e) {
            WinLog.e(TAG, "updCalendarItem ERROR:" + e.getMessage());
        }
        return result;
    }
    
    /**
     * 查询 calendar_detail 的数据
     */
    public List<CalendarItemDetail> getCalendarItemDetails(String selection, String[] selectionArgs, String limit) {
        // There is no orderBy, so rows come back in whatever order SQLite returns them. The
        // returned list is never null.
        List<CalendarItemDetail> details = new ArrayList<CalendarItemDetail>();
        Cursor cursor = null;
        try {
            cursor = query("calendar_detail", null, selection, selectionArgs, null, limit);
            // Every matching row is read, up to limit. A null cursor here throws, which is caught
            // and logged.
            while (cursor.moveToNext()) {
                details.add(cursor2CalendarDetail(cursor));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getCalendarItemDetails ERROR:" + e.getMessage());
        }finally {
            closeCursor(cursor);
        }
        return details;
    }
    
    /**
     * Unlike saveCalendarItem, the new row id is not copied back into detail; only success or
     * failure is reported.
     */
    public boolean saveCalendarItemDetail(CalendarItemDetail detail) {
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            result = db.insert("calendar_detail", null, CalendarDetail2ContentValues(detail)) != -1;
        } catch (Exception e) {
            WinLog.e(TAG, "saveCalendarItemDetail ERROR:" + e.getMessage());
        }
        return result;
    }

    /**
     * 获取日历记录，默认无限制。
     */
    public List<CalendarItem> getCalendarItems(String selection, String[] selectionArgs) {
        // Passes null for both orderBy and limit, so every matching row is returned in unspecified
        // order.
        return getCalendarItems(selection, selectionArgs, null, null);
    }

    /**
     * 获取日历记录。
     */
    public List<CalendarItem> getCalendarItems(String selection, String[] selectionArgs,
                                               String orderBy) {
        // Returns every matching row, because no limit is passed.
        return getCalendarItems(selection, selectionArgs, orderBy, null);
    }

    /**
     * 获取日历记录。
     */
    public List<CalendarItem> getCalendarItems(String selection, String[] selectionArgs,
                                               String orderBy, String limit) {
        // Returns an empty list, never null, when there is no match or when the query fails before
        // any row is read.
        List<CalendarItem> items = new ArrayList<CalendarItem>();
        Cursor cursor = null;
        try {
            cursor = query("calendar_item", null, selection, selectionArgs,
                           orderBy, limit);
            while (cursor != null && cursor.moveToNext()) {
                items.add(cursor2CalendarItem(cursor));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getCalendarItems ERROR:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return items;
    }

    /**
     * 根据id获取CalendarItem
     */
    public CalendarItem getCalendarItem(int id) {
        // Reads only the first row with this _id. For id 5 the selection is "_id=?" with arguments
        // {"5"}. It returns null when there is no such row or when an error is logged.
        Cursor cursor = null;
        CalendarItem item = null;
        try {
            cursor = query("calendar_item", null, "_id=?",
                           new String[] {
                            String.valueOf(id)
                           }, null, null);
            if (cursor != null && cursor.moveToNext()) {
                item = cursor2CalendarItem(cursor);
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getCalendarItem ERROR:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return item;
    }

    /**
     * 将calendarAlert转换为ContentValues
     */
    private ContentValues alert2Values(CalendarAlert alert) {
        // Writes _id last and only when it is positive; all other columns are always written, so
        // an update rewrites the whole alert.
        ContentValues values = new ContentValues();
        values.put("alert_date", alert.getAlertDate());
        values.put("alert_des", alert.getAlertDes());
        values.put("exe_times", alert.getExe());
        values.put("_title", alert.getTitle());
        values.put("calendar_id", alert.getCalendarId());
        values.put("event_id", alert.getEventId());
        values.put("remind_id", alert.getRemindId());
        if (alert.getId() > 0) {
            values.put("_id", alert.getId());
        }
        return values;
    }

    /**
     * 将cursor转换为CalendarAlert
     */
    public CalendarAlert cursor2Alert(Cursor cursor) {
        // Public, so rows from rawQuery on calendar_alert can be mapped too. event_id and
        // remind_id are read as long, while calendar_id is read as int.
        CalendarAlert alert = new CalendarAlert();
        alert.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        alert.setAlertDate(cursor.getString(cursor.getColumnIndex("alert_date")));
        alert.setAlertDes(cursor.getString(cursor.getColumnIndex("alert_des")));
        alert.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
        alert.setExe(cursor.getInt(cursor.getColumnIndex("exe_times")));
        alert.setRemindId(cursor.getLong(cursor.getColumnIndex("remind_id")));
        alert.setCalendarId(cursor.getInt(cursor.getColumnIndex("calendar_id")));
        alert.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
        return alert;
    }

    /**
     * 保存一条CalendarAlert记录
     */
    public boolean saveCalendarAlert(CalendarAlert alert) {
        // Only reports success; the assigned row id is not copied back to alert.
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            result = db.insert("calendar_alert", null, alert2Values(alert)) != -1;
        } catch (Exception e) {
            WinLog.e(TAG, "saveCalendarAlert ERROR:" + e.getMessage());
        }
        return result;
    }
    
    /**
     * Deletes every alert whose calendar_id matches. There is no try block, so database errors go
     * to the caller, and the number of deleted rows is not returned.
     */
    public void deleteCalendarAlert(int calendarId) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.delete("calendar_alert", "calendar_id=?", new String[] {
            Integer.toString(calendarId)
        });
    }

    /**
     * 根据id更新一条CalendarAlert记录
     */
    public boolean updCalendarAlert(CalendarAlert alert) {
        // Matches the row by alert's id. It returns true whenever update does not throw, even if
        // no row had that id.
        boolean result = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.update("calendar_alert", alert2Values(alert),
                      "_id=?", new String[] {
                        Integer.toString(alert.getId())
                      });
            result = true;
        } catch (Exception e) {
            WinLog.e(TAG, "updCalendarAlert error:" + e.getMessage());
        }
        return result;
    }

    /**
     * 查询CalendarAlert记录
     */
    public List<CalendarAlert> getCalendarAlerts(String selection, String[] selectionArgs, String orderBy) {
        // No limit is applied, so every matching alert is loaded. On error it returns the alerts
        // read so far.
        List<CalendarAlert> alerts = new ArrayList<CalendarAlert>();
        Cursor cursor = null;
        try {
            cursor = query("calendar_alert", null, selection, selectionArgs, orderBy,
                           null);
            while (cursor != null && cursor.moveToNext()) {
                alerts.add(cursor2Alert(cursor));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getCalendarAlerts ERROR:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return alerts;
    }

    /**
     * 保存活动信息
     */
    public boolean saveAcvtInfo(Result376Acvt acvt) {
        // Builds the values inline with no _id, so the database assigns one; the row id is not
        // returned to acvt. The returned flag only shows whether insert returned something other
        // than -1.
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("acvt_code", acvt.getAcvtCode());
            values.put("acvt_content", acvt.getAcvtContent());
            values.put("acvt_id", acvt.getAcvtId());
            values.put("acvt_site", acvt.getAcvtSite());
            values.put("acvt_theme", acvt.getAcvtTheme());
            values.put("alert_before", acvt.getAcvtAlertBefore());
            values.put("brand_type", acvt.getBrandType());
            values.put("end_time", acvt.getAcvtEndDate());
            values.put("event_id", acvt.getEventId());
            values.put("people_num", acvt.getAcvtPeopleNum());
            values.put("remind_id", acvt.getRemindId());
            values.put("start_time", acvt.getAcvtStartDate());
            SQLiteDatabase db = mHelper.getWritableDatabase();
            result = db.insert("acvt_info", null, values) != -1;
        } catch (Exception e) {
            WinLog.e(TAG, "saveAcvtInfo ERROR:" + e.getMessage());
        }
        return result;
    }

    /**
     * 根据活动的code获取Result376Acvt实例
     */
    public Result376Acvt getAcvtInfo(String acvtCode) {
        Cursor cursor = null;
        Result376Acvt acvt = null;
        try {
            // Matches rows by activity code, and only the first match is read below. The result is
            // null when no row has that code.
            cursor = query("acvt_info", null, "acvt_code=?",
                           new String[] {
                            acvtCode
                           }, null, null);
            if (cursor != null && cursor.moveToNext()) {
                acvt = new Result376Acvt();
                acvt.setAcvtAlertBefore(cursor.getInt(cursor.getColumnIndex("alert_before")));
                // The code is taken from the argument instead of the row; it is the same value,
                // because the query matched on it.
                acvt.setAcvtCode(acvtCode);
                acvt.setAcvtContent(cursor.getString(cursor.getColumnIndex("acvt_content")));
                acvt.setAcvtEndDate(cursor.getString(cursor.getColumnIndex("end_time")));
                acvt.setAcvtId(cursor.getString(cursor.getColumnIndex("acvt_id")));
                acvt.setAcvtPeopleNum(cursor.getInt(cursor.getColumnIndex("people_num")));
                acvt.setAcvtSite(cursor.getString(cursor.getColumnIndex("acvt_site")));
                acvt.setAcvtTheme(cursor.getString(cursor.getColumnIndex("acvt_theme")));
                acvt.setBrandType(cursor.getString(cursor.getColumnIndex("brand_type")));
                acvt.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
                acvt.setRemindId(cursor.getLong(cursor.getColumnIndex("remind_id")));
                acvt.setAcvtStartDate(cursor.getString(cursor.getColumnIndex("start_time")));
            }
        } catch (Exception e) {
            WinLog.e(TAG, "getAcvtInfo ERROR:" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return acvt;
    }

    /**
     * 更新eventid和remindid
     */
    public void updAcvtEvent(String acvtCode, long eventId, long remindId) {
        // Changes only remind_id and event_id, on every row with this code. Errors are logged, and
        // the caller is told nothing, because the method returns void.
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("remind_id", remindId);
            values.put("event_id", eventId);
            db.update("acvt_info", values, "acvt_code=?",
                      new String[] {
                        acvtCode
                      });
        } catch (Exception e) {
            WinLog.e(TAG, "updAcvtEvent error:" + e.getMessage());
        }
    }
}
