package net.zenvotro.wincrm.frame.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.sql.KvDb;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.winalarm.WinAlarmManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The alarms: a notification scheduled through AlarmUtil fires through AlarmReceiver, and a daily
 * reminder of WinAlarmManager fires through WinAlarmReceiver and arms the next one.
 */
public class AlarmsTest extends AppTestBase {


    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void scheduledNotify_firesOnceIntoANotification() throws Exception {
        long at = System.currentTimeMillis() + 60000;
        AlarmUtil.scheduleNotify(7, at, "Your vote closes tonight");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Your vote closes tonight", shadowOf(n).getContentText());
        assertNull(new KvDb(app, "alarm_db").tab("alarm_table").get("7"));
    }

    @Test
    public void dailyReminder_firesOnItsDayAndArmsTheNext() throws Exception {
        launch(null);
        signIn(USER, PWD);
        WinAlarmManager reminders = WinAlarmManager.getInstance();
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        reminders.addAlarmItem(new WinAlarmManager.RemaidItem("23:59", new String[] {today}));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.class_notification), n.tickerText.toString());
        assertEquals(alarm.getTriggerAtMs(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void reminderTime_fallsOnTheLocalDay() throws Exception {
        // a zone whose date differs from the UTC date at this hour
        long utcHour = System.currentTimeMillis() / 3600000L % 24;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT-12:00" : "GMT+14:00"));
        Field instance = WinAlarmManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object reminders = instance.get(null);
        instance.set(null, null);
        try {
            Calendar at = Calendar.getInstance();
            at.setTime(WinAlarmManager.getInstance().parseDate("08:30"));
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
        } finally {
            TimeZone.setDefault(zone);
            instance.set(null, reminders);
        }
    }
}
