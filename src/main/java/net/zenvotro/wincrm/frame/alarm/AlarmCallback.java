/*
 * Alarm contract; AlarmReceiver builds implementers by reflection, so each needs a public
 * no-argument constructor.
 */
package net.zenvotro.wincrm.frame.alarm;

import org.json.JSONObject;

/**
 * 闹钟触发时的回调
 *
 */
public interface AlarmCallback {
	public void onAlarm(long id, long at, JSONObject args);
}
