/*
 * Reads and writes the system calendar provider's events, reminders and event instances, and opens
 * the calendar app through intents. Each direct insert takes its calendar id from the first row of
 * the calendars table. getAddEventOpt and getDeleteEventOpt only build operations, which
 * applyBatch then runs together under the calendar authority. query reads the coming year's
 * instances and keeps one row per event, and jumpByEventID uses that row to open the event.
 * insertByIntent hands the new event to the calendar app's own insert screen, so the user confirms
 * it there.
 */
package net.zenvotro.winbase.utils;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import net.zenvotro.winbase.winlog.WinLog;

public class UtilsSysCalendar {

	private static final String TAG = UtilsSysCalendar.class
			.getSimpleName();

	/**
	 * Table URIs of the calendar provider; their authority is the same string that applyBatch
	 * passes to the resolver.
	 */
	private static Uri mCalendarUrl = Uri.parse("content://com.android.calendar/calendars");
	private static Uri mCalendarEventUrl = Uri.parse("content://com.android.calendar/events");
	private static Uri mCalendarReminderUrl = Uri.parse("content://com.android.calendar/reminders");

	/**
	 * Builds an insert for the events table without running it, to be collected into a list for
	 * applyBatch. The calendar id comes from the first calendars row, and it stays empty when
	 * there is none.
	 */
	public static ContentProviderOperation getAddEventOpt(Context context, String title, 
			String description, long date, long dateend) {
		String calId = "";
		Cursor userCursor = null;
		try {
			userCursor = context.getContentResolver().query(mCalendarUrl, null, null, null, null);
			// Only the first row is read, in whatever order the provider returns the calendars.
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst();
				calId = userCursor.getString(userCursor.getColumnIndex("_id")); // 获取日历ID
			}
		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}

		ContentValues event = new ContentValues();
		event.put("title", title);
		event.put("description", description);
		event.put("calendar_id", calId);
		event.put("dtstart", date);
		event.put("dtend", dateend);
		event.put("hasAlarm", 1); // 设置有提醒
		// Stores the device's default time zone ID.
		event.put("eventTimezone", TimeZone.getDefault().getID());
		return ContentProviderOperation.newInsert(mCalendarEventUrl).withValues(event).build();
	}

	/**
	 * Runs the operations under the calendar authority; returns null if the batch fails, e.g. an
	 * insert from getAddEventOpt on a device with no calendar, after logging the error.
	 */
	public static ContentProviderResult[] applyBatch(Context context, ArrayList<ContentProviderOperation> opts) {
		ContentProviderResult[] result = null;
		try {
			result = context.getContentResolver().applyBatch("com.android.calendar", opts);
		} catch (RemoteException e) {
			WinLog.e(e);
		} catch (OperationApplicationException e) {
			WinLog.e(e);
		} catch (IllegalArgumentException e) {
			WinLog.e(e);
		}
		return result;
	}

	/**
	 * An end of -1 tells addEvent to store a one-day duration with allDay set, in place of an end
	 * time.
	 */
	public static long addAllDayEvent(Context context, String title, String description, long date) {
		return addEvent(context, title, description, date, -1);
	}

	/**
	 * Inserts at once and returns the new event's row id, parsed from the last segment of the
	 * returned URI; 0 when the device has no calendar.
	 */
	public static long addEvent(Context context, String title, String description, long date, long dateend) {
		String calId = "";
		Cursor userCursor = null;
		try {
			userCursor = context.getContentResolver().query(mCalendarUrl, null, null, null, null);
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst();
				calId = userCursor.getString(userCursor.getColumnIndex("_id")); // 获取日历ID
			}
		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}

		ContentValues event = new ContentValues();
		event.put("title", title);
		event.put("description", description);
		event.put("calendar_id", calId);
		// -1 is the marker for no end time: dtstart is set with a one-day duration, and allDay is put as 1.
		if (dateend == -1) {
			event.put("dtstart", date);
			event.put("duration", "P1D");
			event.put("allDay", 1);
		} else {
			event.put("dtstart", date);
			event.put("dtend", dateend);
		}
		event.put("hasAlarm", 1); // 设置有提醒
		event.put("eventTimezone", TimeZone.getDefault().getID());
		// The values are built first, but nothing is inserted without a calendar id, so callers
		// see 0 and no row is written.
		if (calId.length() == 0) {
			return 0;
		}
		Uri newEvent = context.getContentResolver().insert(mCalendarEventUrl, event);
		// The provider returns the new row's content URI, so for a URI ending in "/events/42" this
		// returns 42.
		return Long.parseLong(newEvent.getLastPathSegment());
	}

	/**
	 * Reminder delivery methods; addRemind maps each one through an explicit switch, so reordering
	 * the constants does not change the stored numbers 0 to 4.
	 */
	public static enum Method {
		DEFAULT, ALERT, EMAIL, SMS, ALARM
	}

	/**
	 * Inserts a reminder that fires remind minutes before the event with row id event, and returns
	 * the reminder's row id, which deleteRemind accepts.
	 */
	public static long addRemind(Context context, long event, int remind, Method method) {
		ContentValues values = new ContentValues();
		values.put("event_id", event);
		values.put("minutes", remind);
		int m;
		switch (method) {
		case DEFAULT:
			m = 0;
			break;
		case ALERT:
			m = 1;
			break;
		case EMAIL:
			m = 2;
			break;
		case SMS:
			m = 3;
			break;
		case ALARM:
			m = 4;
			break;
		// Not reached with the current constants; it gives the same value as DEFAULT.
		default:
			m = 0;
		}
		values.put("method", m);
		Uri remindevent = context.getContentResolver().insert(mCalendarReminderUrl, values);
		return Long.parseLong(remindevent.getLastPathSegment());
	}

	public static void deleteRemind(Context context, long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(mCalendarReminderUrl, id), null, null);
	}

	/**
	 * Matches the event by an _ID selection rather than an id appended to the URI, and is meant to
	 * be run through applyBatch.
	 */
	public static ContentProviderOperation getDeleteEventOpt(long id) {
		return ContentProviderOperation.newDelete(mCalendarEventUrl).withSelection("_ID=?", new String[] { Long.toString(id) }).build();
	}

	/**
	 * Deletes at once, addressing the single row by appending id to the events URI.
	 */
	public static void deleteEvent(Context context, long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(mCalendarEventUrl, id), null, null);
	}

	/**
	 * One event as read by query; each field holds the column of INSTANCE_PROJECTION with the same
	 * name.
	 */
	public static class BGContent {
		public long   eventID     = 0;
		public long   beginVal    = 0;
		public String title       = null;
		public String description = null;
		public String rdate       = null;
		public String timezone    = null;
	}

	/**
	 * Column positions in INSTANCE_PROJECTION; they must follow the order of that array, or query
	 * reads the wrong columns.
	 */
	private final static int EVENTID       = 0;
	private final static int BEGIN         = 1;
	private final static int TITLE         = 2;
	private final static int DESCRIPTION   = 3;
	private final static int RDATE         = 4;
	private final static int TIMEZONE      = 5;

	public static final String[] INSTANCE_PROJECTION = new String[] {
		"event_id",
		"begin",
		"title",
		"description",
		"rdate",
		"eventTimezone",
	};

	/**
	 * Returns the instances between now and the same moment one year later, for all events when
	 * eventID is null or for that event only. Rows are kept in cursor order and deduplicated by
	 * event id.
	 */
	@SuppressLint("NewApi")
	public static ArrayList<BGContent> query(Activity ctx, Long eventID) {

		Calendar beginTime = Calendar.getInstance();
		long startMillis = beginTime.getTimeInMillis();

		Calendar endTime = Calendar.getInstance();
		endTime.set(Calendar.YEAR, beginTime.get(Calendar.YEAR)+1);
		long endMillis = endTime.getTimeInMillis();

		Cursor cur = null;
		ContentResolver cr = ctx.getContentResolver();
		String selection  = "event_id = ?";
		// Only used in the filtered branch, so the text built from a null eventID is never sent.
		String[] selectionArgs = new String[] { ""+eventID };
		Uri.Builder b = Instances.CONTENT_URI.buildUpon();
		// The Instances URI requires the range's begin and end milliseconds as two trailing path
		// segments.
		ContentUris.appendId(b, startMillis);
		ContentUris.appendId(b, endMillis);

		// Construct the query with the desired date range.
		if(eventID == null)
		{
			cur = cr.query(b.build(), 
					 INSTANCE_PROJECTION, 
					 null, 
					 null, 
					 null);
		}
		else
		{
			cur = cr.query(b.build(), 
					 INSTANCE_PROJECTION, 
					 selection, 
					 selectionArgs, 
					 null);
		}
		
		ArrayList<BGContent> contentlist = new ArrayList<BGContent>();
		HashMap<Long, BGContent> contentmap = new HashMap<Long, BGContent>();
		while (cur.moveToNext()) {
			
			BGContent bgc = new BGContent();
			bgc.eventID     = cur.getLong  (EVENTID);
			bgc.beginVal    = cur.getLong  (BEGIN);
			bgc.title       = cur.getString(TITLE);
			bgc.description = cur.getString(DESCRIPTION);
			bgc.rdate       = cur.getString(RDATE);
			bgc.timezone    = cur.getString(TIMEZONE);
			// A recurring event returns one row per occurrence, so only the first row seen for
			// each event id is kept, and the list has one entry per event.
			if(!contentmap.containsKey(bgc.eventID))
			{
				contentmap.put(bgc.eventID, bgc);
				contentlist.add(bgc);
			}
		}
		cur.close();
		return contentlist;
	}

	/**
	 * Opens the calendar app's insert screen filled in, and nothing is written until the user
	 * saves. The event starts now, lasts two minutes and repeats daily at the current hour; at
	 * 14:05 the rule reads "FREQ=DAILY;BYHOUR=14;".
	 */
	@SuppressLint("NewApi")
	public static void insertByIntent(Activity ctx, String title, String location, String description) {
		//添加日历事件的Intent
		Intent intent = null;
		//获取时区
		TimeZone tz = TimeZone.getDefault();
		//获取提醒时间的起始时间
		Calendar beginTime = Calendar.getInstance();

		intent = new Intent(Intent.ACTION_INSERT)
				.setData(Events.CONTENT_URI)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
				.putExtra(Events.TITLE, title)
				.putExtra(Events.DESCRIPTION, description)
				.putExtra(Events.EVENT_LOCATION, location)
				.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
				.putExtra(Events.HAS_ALARM, true)
				.putExtra(Events.RRULE, "FREQ=DAILY;BYHOUR="+beginTime.get(Calendar.HOUR_OF_DAY)+";")
				.putExtra(Events.DURATION,"PT2M")
				.putExtra(Events.EVENT_TIMEZONE, tz.getID())
				.putExtra(Intent.EXTRA_EMAIL, "");

		ctx.startActivity(intent);
	}


	/**
	 * Inserts the same daily two-minute event that insertByIntent proposes, but directly, with no
	 * screen shown. It returns the new row id, or 0 when no calendar exists.
	 */
	@SuppressLint("NewApi")
	public static long insertByType(Activity ctx, String title, String location, String description, int type) {
		//获取提醒时间的起始时间
		Calendar beginTime = Calendar.getInstance();
		//获取时区
		TimeZone tz = TimeZone.getDefault();

		//添加日历事件
		ContentResolver cr = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, beginTime.getTimeInMillis());
		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, description);
		values.put(Events.EVENT_LOCATION, location);
		// Uses the first calendar row, as addEvent does.
		String calId = "";
		Cursor userCursor = null;
		try {
			userCursor = cr.query(mCalendarUrl, null, null, null, null);
			if (userCursor.getCount() > 0) {
				userCursor.moveToFirst();
				calId = userCursor.getString(userCursor.getColumnIndex("_id"));
			}
		} finally {
			if (userCursor != null) {
				userCursor.close();
			}
		}
		if (calId.length() == 0) {
			return 0;
		}
		values.put(Events.CALENDAR_ID, calId);
		// A repeating event is given a DURATION and no DTEND, with the hour of the rule taken from
		// the start time.
		values.put(Events.RRULE, "FREQ=DAILY;BYHOUR="+beginTime.get(Calendar.HOUR_OF_DAY)+";");
		values.put(Events.DURATION,"PT2M");
		values.put(Events.EVENT_TIMEZONE, tz.getID());
		Uri uri = cr.insert(Events.CONTENT_URI, values);
		long eventID = Long.parseLong(uri.getLastPathSegment());
		return eventID;
	}

	/**
	 * Opens the calendar's day view through a "time/<millis>" URI at the moment set below. Seconds
	 * and milliseconds keep their current values, because set only changes the fields from year to
	 * minute.
	 */
	@SuppressLint("NewApi")
	public static void jumpByMiliSec(Activity ctx) {

		Intent intent = null;
		Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
		builder.appendPath("time");
		Calendar beginTime = Calendar.getInstance();
		beginTime.set(2012, 0, 19, 7, 30);
		long milisec = beginTime.getTimeInMillis();
		ContentUris.appendId(builder, milisec);
		intent = new Intent(Intent.ACTION_VIEW)
				.setData(builder.build());

		ctx.startActivity(intent);
	}


	/**
	 * Looks up the event's first instance within the next year through query. When none is found,
	 * nothing is opened.
	 */
	@SuppressLint("NewApi")
	public static void jumpByEventID(Activity ctx, long eventID) {

		Intent intent = null;
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);
		ArrayList<BGContent> querylist = query(ctx, eventID);

		if(querylist != null && !querylist.isEmpty())
		{
			BGContent bgc = querylist.get(0);
			Calendar beginTime = Calendar.getInstance();
			beginTime.setTimeInMillis(bgc.beginVal);
			// The end passed to the viewer is the instance's begin moved ten years on, so a start
			// in year Y gives an end at the same moment in year Y+10.
			int year = beginTime.get(Calendar.YEAR) + 10;
			Calendar endTime = (Calendar) beginTime.clone();
			endTime.set(Calendar.YEAR, year);
			//获取时区
			TimeZone tz = TimeZone.getDefault();

			intent = new Intent(Intent.ACTION_VIEW)
					.setData(uri)
					.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, bgc.beginVal)
					.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
					.putExtra(Events.EVENT_TIMEZONE, tz.getID());

			ctx.startActivity(intent);
		}
	}

}
