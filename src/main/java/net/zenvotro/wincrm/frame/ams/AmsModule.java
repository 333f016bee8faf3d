/*
 * Handles two one-time jobs: scheduling reminder notifications through AlarmUtil, and reporting
 * the user's phone number with the device's Wi-Fi MAC to a server CGI. Progress for both is kept
 * in SharedPreferences, as one-shot booleans for the reminder sets and as a three-state flag for
 * the phone report. needInputPhone reads that flag to either open the phone entry screen or resend
 * an unconfirmed report. send sets the flag to sending before the asynchronous request and to sent
 * once a non-null result arrives.
 */
package net.zenvotro.wincrm.frame.ams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zenvotro.winbase.box.BoxUtils;
import net.zenvotro.winbase.property.StoreBool;
import net.zenvotro.winbase.property.StoreInt;
import net.zenvotro.winbase.property.StoreString;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.alarm.AlarmUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AmsModule {
	
	private static final String SETNUM_CGI = "setmobilenum.cgi";
	private static final String PHONE = "mobilenum";
	private static final String MAC = "mac";

	private static SharedPreferences spPhone = WinCRMApp.getApplication().getSharedPreferences("ams_phone_flag", 0);
	public static final StoreInt phoneFlag = new StoreInt(spPhone, "phone.set.flag", 0);
	public static final StoreString phoneNumber = new StoreString(spPhone, "phone.set.number", "");
	
	/**
	 * Phone report states kept in phoneFlag; NUM_SENDING survives restarts, so an unconfirmed
	 * report can be retried later.
	 */
	private static final int NUM_NOT_SEND = 0;
	private static final int NUM_SENDING = 1;
	private static final int NUM_SENT = 2;
	
	private static SharedPreferences sp = WinCRMApp.getApplication().getSharedPreferences("ams_notifies", 0);
	private static StoreBool flag3 = new StoreBool(sp, "ams_notify_3", false);
	private static StoreBool flag1201 = new StoreBool(sp, "ams_notify_1201", false);
	
	public static void processNotifies(Context c) {
		notify3(c);
		notify1201(c);
	}
	
	private static void notify3(Context c) {
		boolean processed = flag3.get(false);
		if (!processed) {
			// The flag is set before scheduling, so this reminder set is scheduled at most once
			// while the preferences are kept, even if scheduling is interrupted.
			flag3.set(true);
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 20);
			cal.set(Calendar.MINUTE, 0);
			
			// Example: called at 21:30, today's 20:00 has already passed, so the three reminders
			// fall at 20:00 on each of the next three days.
			if (cal.getTimeInMillis() < System.currentTimeMillis()) {
				cal.add(Calendar.DATE, 1);
			}
			
			for (int i = 0 ; i < 3; i++) {
				AlarmUtil.scheduleNotify(cal.getTimeInMillis(), cal.getTimeInMillis(), getString(R.string.ams_notify_20));
				cal.add(Calendar.DATE, 1);
			}
		}
	}
	
	private static void notify1201(Context c) {
		boolean processed = flag1201.get(false);
		if (!processed) {
			flag1201.set(true);
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);
			
			if (cal.getTimeInMillis() < System.currentTimeMillis()) {
				cal.add(Calendar.DATE, 1);
			}
			
			Calendar before = Calendar.getInstance();
			before.set(Calendar.YEAR, 2013);
			before.set(Calendar.MONTH, 11);
			before.set(Calendar.DAY_OF_MONTH, 1);
			before.set(Calendar.HOUR_OF_DAY, 0);
			before.set(Calendar.MINUTE, 0);
			
			// Schedules a daily 12:00 reminder from the next noon up to a fixed cutoff; once now
			// is past the cutoff, the loop schedules nothing.
			for (; cal.getTimeInMillis() < before.getTimeInMillis(); cal.add(Calendar.DATE, 1)) {
				AlarmUtil.scheduleNotify(cal.getTimeInMillis(), cal.getTimeInMillis(), getString(R.string.ams_notify_12));
			}
		}
	}
	
	private static Context getContext() {
		return WinCRMApp.getApplication();
	}
	
	private static String getString(int resid) {
		return getContext().getResources().getString(resid);
	}

	/**
	 * 需要输入电话号码
	 * @param activity
	 */
	public static boolean needInputPhone(Activity activity) {
	    boolean retVal = false;
        int flag = phoneFlag.get(NUM_NOT_SEND);
        // NUM_NOT_SEND opens the phone entry screen and returns true; NUM_SENDING resends silently
        // and returns false, and NUM_SENT also returns false.
        if (flag < NUM_SENDING) {
            Intent intent = new Intent(activity, InputPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(new Intent(activity, InputPhoneActivity.class));
            retVal = true;
        } else if (flag == NUM_SENDING) {
            // 上次发送未确认，重新发送
            send(activity);
        }
        return retVal;
	}
	
	public static void send(Context c, String phone) {
	    phoneNumber.set(phone);
	    send(c);
	}
	
	public static void send(Context c) {
		String phone = phoneNumber.get();
		
		// With no stored number, nothing is sent and the flag stays unchanged.
		if (!TextUtils.isEmpty(phone)) {
			phoneFlag.set(NUM_SENDING);
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair(PHONE, phone));
			postParams.add(new BasicNameValuePair(MAC, getMac(c)));
			
			BoxUtils.asyncSend(SETNUM_CGI, null, postParams, new BoxUtils.AsyncCallback() {

				@Override
				public void onResult(String result) {
					// A null result leaves the flag at NUM_SENDING, so the next needInputPhone
					// call retries the report.
					if (result != null) {
						phoneFlag.set(NUM_SENT);
						BoxUtils.asyncToLog();
					}
				}
			});
		}
	}
	
	private static String getMac(Context c) {
        WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
	}
	
}
