/*
 * Wraps the Android calendar content provider so the app can create, query, delete and show
 * calendar events and reminders. Instance methods run through one lazily created object bound to
 * the application context. addEvent returns the new event id, which addRemind and deleteEvent then
 * take. getAddEventOpt and getDeleteEventOpt only build operations, which run later in a single
 * call through applyBatch. Static methods take an Activity instead: query lists event instances
 * from now to one year ahead, and the insert and jump methods either write through the resolver or
 * hand an Intent to the calendar app. Every method that creates an event through the resolver
 * picks the first calendar the provider lists.
 */
package net.zenvotro.wincrm.frame.calendar.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

public class SysCalendar
{
    private static final String TAG = SysCalendar.class.getSimpleName();
    
    // The indices for the projection array below.
    private static final int EVENTID = 0;
    private static final int BEGIN = 1;
    private static final int TITLE = 2;
    private static final int DESCRIPTION = 3;
    private static final int RDATE = 4;
    private static final int TIMEZONE = 5;

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static SysCalendar sIntance = null;
    /**
     * The column order here fixes the indices EVENTID through TIMEZONE that query reads, so both
     * must change together.
     */
    private static final String[] INSTANCE_PROJECTION = new String[] {  
        Instances.EVENT_ID,      // 0  
        Instances.BEGIN,         // 1  
        Instances.TITLE,         // 2  
        Instances.DESCRIPTION,   //3
        Instances.RDATE,         // 4
        Instances.EVENT_TIMEZONE // 5
      };
    
    /**
     * The application context, so the shared instance keeps no Activity alive.
     */
    private Context mContext;
    /**
     * Instance methods use these three provider URIs; the static methods use the CalendarContract
     * constants instead.
     */
    private Uri mCalendarUrl;
    private Uri mCalendarEventUrl;
    private Uri mCalendarReminderUrl;
    
    /**
     * addRemind maps each constant to the matching Reminders.METHOD_* value.
     */
    public enum Method
    {
        DEFAULT,
        ALERT,
        EMAIL,
        SMS,
        ALARM
    };
   
    public static SysCalendar getInstance()
    {
        if (sIntance == null)
        {
            sIntance = new SysCalendar();
        }
        return sIntance;
    }
    
    private SysCalendar()
    {
        mContext = WinCRMApp.getApplication();
        mCalendarUrl = Uri
                .parse("content://com.android.calendar/calendars");
        mCalendarEventUrl = Uri.parse("content://com.android.calendar/events");
        mCalendarReminderUrl =  Uri.parse("content://com.android.calendar/reminders");
    }
    
    /***************************************************************
     * <br>功能描述： 得到添加事件的插入操作
     * @param title
     * @param description
     * @param startTime
     * @param endTime
     * @return
     * *************************************************************
     */
    public ContentProviderOperation getAddEventOpt(String title,  
            String description, long startTime, long endTime)  
    {  
        // The event goes to the first listed calendar. No DTEND is skipped and no ALL_DAY is set
        // here. The insert only runs when the returned operation is passed to applyBatch, and the
        // new row's URI then appears in the matching ContentProviderResult.
        String calId = getFirstCalendarId(mContext.getContentResolver(), mCalendarUrl);

        ContentValues event = new ContentValues();  
        event.put("title", title);  
        event.put("description", description);  
        event.put("calendar_id", calId);  
  
        event.put(CalendarContract.Events.DTSTART, startTime); // 开始时间  
        event.put(CalendarContract.Events.DTEND, endTime);  // 结束时间  
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒  
        event.put(CalendarContract.Events.EVENT_TIMEZONE, Locale.CHINESE.toString());  
        
        return ContentProviderOperation.newInsert(mCalendarEventUrl).withValues(event).build();  
    }  
    
    /**
     * Runs all operations in one provider call under CalendarContract.AUTHORITY, and the results
     * come back in the same order as opts. If either checked exception is thrown, it is logged and
     * null is returned, so callers must check for null before reading results.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> opts)
    {
        ContentProviderResult[] result = null;
        try {
            result = mContext.getContentResolver().applyBatch(CalendarContract.AUTHORITY, opts);  
        } catch (RemoteException e) {
            WinLog.e(e);
        } catch (OperationApplicationException e) {
            WinLog.e(e);
        }
        return result;
    }
    
    /***************************************************************
     * <br>功能描述： 添加全天事件
     * @param title
     * @param description
     * @param dateTime
     * @return
     * *************************************************************
     */
    public long addAllDayEvent(String title, String description, long dateTime)
    {
        // Passes -1 as the end time, which addEvent takes as the all-day marker.
        return addEvent(title, description, dateTime, -1);
    }
   /***************************************************************
    * <br>功能描述： 添加日程
    * @param title
    * @param description
    * @param startTime
    * @param endTime
    * @return
    * *************************************************************
    */
    public long addEvent(String title, String description, long startTime,
            long endTime)
    {
        String calId = getFirstCalendarId(mContext.getContentResolver(), mCalendarUrl);
        ContentValues event = new ContentValues();  
        event.put("title", title);  
        event.put("description", description);  
        event.put("calendar_id", calId);  
  
        event.put(CalendarContract.Events.DTSTART, startTime); // 开始时间  
        // With -1, for example from addAllDayEvent, the row gets ALL_DAY = 1 and no DTEND. Any
        // other value is stored as DTEND as given, without checking it against startTime.
        if(endTime == -1)
        {
            //全天事件
            event.put(CalendarContract.Events.ALL_DAY, 1); 
        }else
        {
            event.put(CalendarContract.Events.DTEND, endTime);  // 结束时间                      
        }
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 设置有闹钟提醒  
        event.put(CalendarContract.Events.EVENT_TIMEZONE, Locale.CHINESE.toString());  
  
        Uri newEvent = mContext.getContentResolver().insert(mCalendarEventUrl, event);  
        // The inserted row's URI ends in its numeric id, for example ".../events/42" gives 42.
        // Keep this value to pass to addRemind, deleteEvent or getDeleteEventOpt.
        return Long.parseLong(newEvent.getLastPathSegment());  
    }  
    /***************************************************************
     * <br>功能描述： 添加提醒
     * @param eventId
     * @param minutes
     * @param method
     * @return
     * *************************************************************
     */
    public long addRemind(long eventId, int minutes, Method method)  
    {  
        // Ties the reminder to an existing event row by its id; minutes is how long before the
        // event the reminder fires.
        ContentValues values = new ContentValues();  
        values.put(Reminders.EVENT_ID, eventId);  
        values.put(Reminders.MINUTES, minutes);  
        int m = 0;
        // Switching on a null method throws NullPointerException, so callers must pass one of the
        // Method values.
        switch (method)
        {
            case DEFAULT:
                m = Reminders.METHOD_DEFAULT;
                break;
            case ALERT:
                m = Reminders.METHOD_ALERT;
                break;
            case EMAIL:
                m = Reminders.METHOD_EMAIL;
                break;
            case SMS:
                m = Reminders.METHOD_SMS;
                break;
            case ALARM:
                m = Reminders.METHOD_ALARM;
                break;
            default:
                m = 0;
                break;
        }
        values.put(Reminders.METHOD, m);  
        Uri remind = mContext.getContentResolver().insert(mCalendarReminderUrl, values);
        // Returns the new reminder row id, which deleteRemind expects.
        return Long.parseLong(remind.getLastPathSegment());  
    }
    
    
    public void deleteRemind(long id)
    {
        mContext.getContentResolver().delete(ContentUris.withAppendedId(mCalendarReminderUrl, id), null, null);
    }
  
   
    
    /***************************************************************
     * <br>功能描述：得到删除事件的删除操作
     * @param id
     * @return
     * *************************************************************
     */
    public ContentProviderOperation getDeleteEventOpt(long id)
    {
        // Matches the row by _ID in a selection rather than by an id in the URI. Nothing is
        // deleted until the operation goes through applyBatch.
        return ContentProviderOperation.newDelete(mCalendarEventUrl)
                .withSelection("_ID=?", new String[] { Long.toString(id)}).build();
    }
    
    public void deleteEvent(long id)
    {
        mContext.getContentResolver().delete(ContentUris.withAppendedId(mCalendarEventUrl, id), null, null);
    }
   
    
    
    
    
    /**
     * <br>功能简述: 查询 BG Event 
     * @param activity
     * @param eventId Event ID
     */
    @SuppressLint("NewApi")
    public static ArrayList<BGContent> query(Activity activity, Long eventId)
    {
        // 只能查询今年日期与明年同期的数据  
        Calendar beginTime = Calendar.getInstance();  
        // The Instances table needs a begin and an end in milliseconds appended to its URI. Here
        // the window runs from now to the same moment one year later, so earlier and later
        // occurrences are not returned.
        long startMillis = beginTime.getTimeInMillis();  
        Calendar endTime = Calendar.getInstance();  
        endTime.set(Calendar.YEAR, beginTime.get(Calendar.YEAR) + 1);  
        long endMillis = endTime.getTimeInMillis();  
        ContentResolver cr = activity.getContentResolver();  
        // 执行查询,其中eventId不为null时就能只查查询该id的相关信息，否则就往下遍历  
        String selection = "event_id = ?";  
        // Only used when eventId is not null; for null the selection is skipped, so the "null"
        // text this builds is never sent.
        String[] selectionArgs = new String[] { "" + eventId };  
        Uri.Builder builder = Instances.CONTENT_URI.buildUpon();  
        ContentUris.appendId(builder, startMillis);  
        ContentUris.appendId(builder, endMillis);  
        Cursor cur = (eventId == null) ? cr.query(builder.build(), INSTANCE_PROJECTION, null  
                , null, null) : cr.query(builder.build(), INSTANCE_PROJECTION, selection  
                , selectionArgs, null);  
        // 转换查询结果  
        ArrayList<BGContent> contentlist = new ArrayList<BGContent>();
        // A recurring event yields one cursor row per occurrence. The map keeps only the first row
        // seen for each event id, so the list holds one entry per event in cursor order. For
        // example, a daily event seen on three days yields one BGContent whose beginVal comes from
        // the first of those rows.
        HashMap<Long, BGContent> contentmap = new HashMap<Long, BGContent>();
        while (cur.moveToNext())
        {  
                BGContent bgc = new BGContent();  
                bgc.eventID = cur.getLong(EVENTID);    // event id  
                bgc.beginVal = cur.getLong(BEGIN);     // begin time  
                bgc.title = cur.getString(TITLE);      // title  
                bgc.description = cur.getString(DESCRIPTION);    // description  
                bgc.rdate = cur.getString(RDATE);      // rdate  
                bgc.timezone = cur.getString(TIMEZONE);// 时区 
                if (!contentmap.containsKey(bgc.eventID)){
                	contentmap.put(bgc.eventID, bgc);
                	contentlist.add(bgc);  
                }
        }  
        // The cursor is closed only after the loop finishes; an exception inside the loop would
        // leave it open.
        cur.close();     
        
        return contentlist;
        
    }
    
    /**
     * <br>功能简述: 增加Event, 通过Intent来增加Calendar
     * @param activity
     * @param title
     * @param location
     * @param description
     */
    @SuppressLint("NewApi")
    public static void insertByIntent(Activity activity, String title, String location, String description)
    {
        // Opens the calendar app's insert screen prefilled; nothing is saved unless the user
        // confirms there. The begin time is now, and the rule repeats daily at the current hour
        // with a two-minute duration. For example, a call at 14:05 builds "FREQ=DAILY;BYHOUR=14;".
        TimeZone timezone = TimeZone.getDefault();                
        Calendar beginTime = Calendar.getInstance();        // 开始日期  
        // 增加Activity  
        Intent intent = new Intent(Intent.ACTION_INSERT)  
        .setData(Events.CONTENT_URI)   // 通过Data使用Content provider中的方法  
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
        .putExtra(Events.TITLE,  title)     
        .putExtra(Events.DESCRIPTION, description)  
        .putExtra(Events.EVENT_LOCATION, location)
        .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)// 是否是忙，即有事没事  
        .putExtra(Events.HAS_ALARM, true)  
        .putExtra(Events.RRULE, "FREQ=DAILY;BYHOUR="+ beginTime.get(Calendar.HOUR_OF_DAY) + ";")  
        .putExtra(Events.DURATION, "PT2M")    
        .putExtra(Events.EVENT_TIMEZONE, timezone.getID())   
        .putExtra(Intent.EXTRA_EMAIL, "") ;   // 收件人Email
        // Throws ActivityNotFoundException if no installed app handles ACTION_INSERT for events.
        activity.startActivity(intent);
    }
    
    /**
     * The id of the first calendar that the provider lists, or the empty string if there is none.
     */
    private static String getFirstCalendarId(ContentResolver cr, Uri calendarUrl)
    {
        // The empty string is also what addEvent and getAddEventOpt then store as calendar_id when
        // no calendar exists. Only insertByType checks for it.
        String calId = "";
        Cursor userCursor = null;
        try
        {
            userCursor = cr.query(calendarUrl, null, null, null, null);
            if (userCursor.getCount() > 0)
            {
                userCursor.moveToFirst();
                // Looks the column up by name, since the query passes a null projection and so
                // returns every column in the provider's order.
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        }finally
        {
            if(userCursor != null)
            {
                userCursor.close();
            }
        }
        return calId;
    }

    /**
     * <br>功能简述: 使用ContentResolver的insert来插入Calendar表项
     * <br>注意: 返回ID, 0 when the device has no calendar
     * @param activity
     * @param title
     * @param location
     * @param description
     */
    @SuppressLint("NewApi")
    public static long insertByType(Activity activity, String title, String location, String description, int type)
    {
        Calendar beginTime = Calendar.getInstance();        // 开始日期 
        TimeZone timezone = TimeZone.getDefault();  
        // 增加 ContentResolver  
        ContentResolver cr = activity.getContentResolver();  
        ContentValues values = new ContentValues();  
        // Writes the same daily rule and two-minute duration as insertByIntent directly, without
        // user confirmation. The start is the moment of the call.
        values.put(Events.DTSTART, beginTime.getTimeInMillis()); 
        values.put(Events.TITLE, title);  
        values.put(Events.DESCRIPTION, description); 
        values.put(Events.EVENT_LOCATION, location);
        // The calendar is chosen as in addEvent: the first row. With none, 0 is returned.
        String calId = getFirstCalendarId(cr, CalendarContract.Calendars.CONTENT_URI);
        if (calId.length() == 0)
        {
            return 0;
        }
        values.put(Events.CALENDAR_ID, calId);   // 日历id  
        values.put(Events.RRULE, "FREQ=DAILY;BYHOUR="+ beginTime.get(Calendar.HOUR_OF_DAY) + ";");  
        values.put(Events.DURATION, "PT2M");  
        values.put(Events.EVENT_TIMEZONE, timezone.getID());   
        Uri uri = cr.insert(Events.CONTENT_URI, values);  
            
        // Parses the id from the new row's URI, as addEvent does.
        long eventID = Long.parseLong(uri.getLastPathSegment()); 

        return eventID;
    }
    
    
    /**
     * <br>功能简述: 根据时间戳来跳转
     * @param activity
     */
    @SuppressLint("NewApi")
    public static void jumpByMiliSec(Activity activity)
    {
      // Builds the calendar app's "time/<millis>" view URI. The moment comes from the set call
      // below, not from any parameter.
      Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();  
      builder.appendPath("time");  
      Calendar beginTime = Calendar.getInstance();  
      // Calendar months are zero-based, so 0 is January. Seconds and milliseconds keep the values
      // getInstance gave, because this overload does not reset them.
      beginTime.set(2012, 0, 19, 7, 30);
      long milisec = beginTime.getTimeInMillis();   
      ContentUris.appendId(builder, milisec);  
      Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder
              .build());  
      activity.startActivity(intent);
    }
  
    /**
     * <br>功能简述: 根据Event ID来跳转
     * @param activity
     * @param eventID
     */
    @SuppressLint("NewApi")
    public static void jumpByEventID(Activity activity, long eventID)
    {
        //通过ID来跳转  
        Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);  
        // Uses the first instance that query finds within the coming year. If the event has no
        // instance in that window, no activity is started.
        ArrayList<BGContent> querylist  = query(activity, eventID);
        if (querylist != null && !querylist.isEmpty()) {
        	BGContent bgc = querylist.get(0);
        	//设置时间  
        	Calendar beginTime = Calendar.getInstance();         // 开始日期  
        	beginTime.setTimeInMillis(bgc.beginVal);
        	// The end extra is the begin moment moved ten years ahead. For example, a begin in
        	// year Y gives the same date and time in year Y + 10.
        	int year = beginTime.get(Calendar.YEAR) + 10;
        	Calendar endTime = (Calendar) beginTime.clone();      //结束日期  
        	endTime.set(Calendar.YEAR, year);
        	TimeZone timezone = TimeZone.getDefault();  
        	Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri)  
    	        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, bgc.beginVal)   
    	        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())  
    	        .putExtra(Events.EVENT_TIMEZONE, timezone.getID());
        	activity.startActivity(intent);
        }
		
    }
    
    /**
     * <br>功能简述: BG的事件结构
     */
    
    public static class BGContent
    {  
        /**
         * One entry built by query from an Instances row. The numbers default to 0 and the strings
         * to null, and the strings stay null when the provider's column is null.
         */
        public long eventID = 0;        // event id  
        public long beginVal = 0;       // begin time  
        public String title = null;     // title  
        public String description = null; // description  
        public String rdate = null;     // rdate  
        public String timezone = null;  // 时区  
    }  
    
    
}
