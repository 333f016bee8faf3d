/*
 * Stores daily reminder times as a JSON array in shared preferences and keeps one repeating system
 * alarm aimed at the next of them. init must be called with a Context before any other method,
 * because every preference and alarm call uses that context. addAlarmItem, removeAlarmItem and
 * setAlarmState save the list or the switch, then reschedule through startAlarm. WinAlarmReceiver
 * calls startAlarm again each time the alarm fires, so the schedule steps from one reminder to the
 * next.
 */
package net.zenvotro.wincrm.frame.winalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinAlarmManager {
    /**
     * Preference key for the on/off switch, stored as the string VALUE_TRUE or VALUE_FALSE.
     */
    public static String KEY_CLASS_PUSH_MSG = "KEY_CLASS_PUSH_MSG";
    private static final String SP_NAME = "setting_config";
    private static final String KEY_ALARMDATA = "alarmdata";
    public static final String KEY_ALARM_ID = "alarm_id";
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";
    /**
     * Parses reminder times written as HH:mm; parseDate keeps only the hour and minute.
     */
    private SimpleDateFormat mTimeFormat;
    private static WinAlarmManager mInstance;
    private Context mContext;
    private WinAlarmManager() {
        mTimeFormat = new SimpleDateFormat("HH:mm");
    }

    /**
     * Lazily created singleton; the context is not set here, so init must follow.
     */
    public static WinAlarmManager getInstance() {
        if (mInstance == null) {
            mInstance = new WinAlarmManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing unless a user record with a non-empty id exists, reminders are enabled and at
     * least one reminder is stored.
     */
    public void startAlarm() {

        IWinUserInfo info = WinUserManagerHelper.getUserManager(mContext).getUserInfo();

        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }

        boolean allowClassAlam = getAlarmState();
        if (!allowClassAlam) {
            return;
        }

        List<RemaidItem> alarms = getAllAlarm();
        if (alarms.isEmpty()) {
            return;
        }

        // 下面计算下次启动周期
        Date now = new Date();
        RemaidItem nextItem = null;
        // getAllAlarm returns reminders sorted by time of day, so the first one later than now is
        // the next reminder today. With 07:30 and 20:00 stored and the time at 09:00, 20:00 is
        // chosen.
        for (RemaidItem item : alarms) {
            Date itemDate = parseDate(item.remind_time);
            if (now.before(itemDate)) {
                nextItem = item;
                break;
            }
        }

        Date toSendDate;
        // Every time today has passed, so wrap to the earliest reminder one day later. At 21:00
        // the 07:30 reminder is set for tomorrow at 07:30, since 86400 × 1000 ms is 24 hours.
        if (nextItem == null) {
            nextItem = alarms.get(0);
            toSendDate = parseDate(nextItem.remind_time);
            toSendDate.setTime(toSendDate.getTime() + 86400 * 1000L);
        } else {
            toSendDate = parseDate(nextItem.remind_time);
        }

        sendAlarm(toSendDate, nextItem);
    }

    private void sendAlarm(Date date, RemaidItem nextItem) {
        Intent intent = new Intent(mContext, WinAlarmReceiver.class);
        // Tells the receiver which reminder fired; the receiver looks it up again by this id.
        intent.putExtra(KEY_ALARM_ID, nextItem.id);

        // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent
        // whose id extra gets replaced, so at most one alarm is pending.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long firstTime = date.getTime();

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Fires at firstTime and then every 15 seconds. setRepeating on the same PendingIntent
        // replaces any earlier alarm, which is how each startAlarm call moves the schedule.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 15 * 1000, sender);

        WinLog.t("next alarm is ", date.toString());
    }

    public void stopAlarm() {
        // Extras do not take part in PendingIntent matching, so this finds the same PendingIntent
        // sendAlarm used and cancels it.
        Intent intent = new Intent(mContext, WinAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Reads the whole stored list and returns the first item with this id, or null for an empty id
     * or no match.
     */
    public RemaidItem getAlarmById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;

        }
        List<RemaidItem> arrayList = getAllAlarm();
        for (RemaidItem remaidItem : arrayList) {
            if (id.equals(remaidItem.id)) {
                return remaidItem;
            }
        }
        return null;
    }

    /**
     * An empty or malformed stored string makes JSONArray throw. The error is logged and the items
     * parsed so far are returned, which is an empty list when nothing is stored.
     */
    public List<RemaidItem> getAllAlarm() {
        List<RemaidItem> arrayList = new ArrayList<RemaidItem>();

        String data = getSettingValue();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                arrayList.add(new RemaidItem(jsonObject));
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        // Sorted by time of day through parseDate; a pair whose times cannot be parsed compares as
        // equal.
        Collections.sort(arrayList, new Comparator<RemaidItem>() {

            @Override
            public int compare(RemaidItem l, RemaidItem r) {
                try {
                    Date left = parseDate(l.remind_time);
                    Date right = parseDate(r.remind_time);
                    return left.compareTo(right);
                } catch (Exception e) {
                    WinLog.e();
                }
                return 0;
            }
        });
        return arrayList;
    }

    /**
     * Replaces the whole stored array, keeping the list in the order given.
     */
    public void saveAllAlarm(List<RemaidItem> arrayList) {
        JSONArray array = new JSONArray();
        for (RemaidItem remaidItem : arrayList) {
            array.put(remaidItem.toJson());
        }

        saveSettingValue(array.toString());
    }

    public void addAlarmItem(RemaidItem item) {
        List<RemaidItem> arrayList = getAllAlarm();
        // equals compares ids only, so an item with the same id is replaced rather than
        // duplicated.
        if (arrayList.contains(item)) {
            arrayList.remove(item);
        }
        arrayList.add(item);
        saveAllAlarm(arrayList);
        // Reschedules so that the new or changed time is taken into account.
        startAlarm();
    }

    public void removeAlarmItem(RemaidItem item) {
        List<RemaidItem> arrayList = getAllAlarm();
        // An item whose id is not stored leaves storage and the alarm untouched.
        if (arrayList.indexOf(item) >= 0) {
            arrayList.remove(item);
            saveAllAlarm(arrayList);
            // With no reminders left the alarm is cancelled, because startAlarm would return early
            // on an empty list and leave the old alarm set.
            if (arrayList.isEmpty()) {
                stopAlarm();
            } else {
                startAlarm();
            }
        }
    }

    protected void saveSettingValue(String setValue) {
        SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so a getAllAlarm that follows sees the new value.
        settings.edit().putString(KEY_ALARMDATA, setValue).commit();
    }

    protected String getSettingValue() {
        SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        // Returns an empty string when nothing is stored, and getAllAlarm then ends with an empty
        // list.
        return settings.getString(KEY_ALARMDATA, "");
    }

    /**
     * For example, "20:00" becomes today at 20:00:00.000 in the local time zone.
     */
    public Date parseDate(String string) {
        Date date = null;
        try {
            date = mTimeFormat.parse(string);
        } catch (Exception e) {
            WinLog.e();
        }
        
        // Applies the parsed HH:mm to today's local date. A failed parse leaves date null and
        // then throws here.
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(date);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        date = today.getTime();
        
        return date;
    }

    /**
     * One reminder: an id, an HH:mm time and the weekdays it applies to. WinAlarmReceiver compares
     * the weekdays as strings, from "0" for Sunday through "6" for Saturday.
     */
    public static class RemaidItem {
        public String id;
        public String remind_time;
        public String[] remind_repeat;

        public RemaidItem(String remind_time,
                String[] remind_repeat) {
            // A new item takes the current time in milliseconds as its id.
            this.id = System.currentTimeMillis() + "";
            this.remind_time = remind_time;
            this.remind_repeat = remind_repeat;
        }


        /**
         * Reads the keys written by toJson, copying remind_repeat element by element into a String
         * array.
         */
        public RemaidItem(JSONObject jsonObject) {
            this.id = jsonObject.optString("id");
            this.remind_time = jsonObject.optString("remind_time");
            JSONArray jsonArray = jsonObject.optJSONArray("remind_repeat");
            remind_repeat = new String[jsonArray.length()];
            for (int i = 0; i < remind_repeat.length; i++) {
                remind_repeat[i] = jsonArray.optString(i);
            }
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", this.id);
                jsonObject.put("remind_time", this.remind_time);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < remind_repeat.length; i++) {
                    jsonArray.put(remind_repeat[i]);
                }
                jsonObject.put("remind_repeat", jsonArray);
            } catch (Exception e) {
                WinLog.e(e);
            }

            return jsonObject;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RemaidItem that = (RemaidItem) o;

            // Identity is the id alone, which is what contains, remove and indexOf in the manager
            // rely on.
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

    }

    public void setAlarmState(boolean setAlarmState) {
        SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);

        // Saved before rescheduling, because startAlarm reads this value back through
        // getAlarmState.
        settings.edit().putString(KEY_CLASS_PUSH_MSG, setAlarmState ? VALUE_TRUE : VALUE_FALSE).commit();
        if (setAlarmState) {
            startAlarm();
        } else {
            stopAlarm();
        }
    }

    public boolean getAlarmState() {
        SharedPreferences settings = mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);

        // A missing value counts as enabled.
        return VALUE_TRUE.equals(settings.getString(KEY_CLASS_PUSH_MSG, VALUE_TRUE));
    }

}
