/*
 * Base for response parsers. parse cuts the body from its first '{', records errormsg, delegates
 * to the subclass's onParse and sets success only if nothing threw. setTimeDelta stores the
 * server-minus-device clock offset, and getServerTime adds that offset to the local clock.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public abstract class ResultBase {
	private static final String TAG = ResultBase.class.getSimpleName();
	public boolean success = false;
	/**
	 * Shared by every result. For example, a server reading 5000 ms ahead of the device gives
	 * 5000.
	 */
	public static long timeDelta = 0;
	public int errCode = -1;
	public String errMsg = "";

	public static long getServerTime() {
		return System.currentTimeMillis() + timeDelta;
	}

	@SuppressLint("SimpleDateFormat")
	public static long parseTime(String pattern, String servertime) throws ParseException {
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		Date d = fmt.parse(servertime);
		return d.getTime();
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String pattern, String servertime) {
		String s = "";
		try {
			// Input is always read in the dashed yyyy-MM-dd HH:mm:ss form. pattern only shapes the
			// output, and input that fails to parse yields an empty string.
			SimpleDateFormat fmtString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = fmtString.parse(servertime);

			SimpleDateFormat fmtTime = new SimpleDateFormat(pattern);
			s = fmtTime.format(d);
		} catch (ParseException e) {
			WinLog.e(e);
		}
		return s;
	}

	public void setTimeDelta(String content) {
		try {
			String s = content.substring(content.indexOf("{"));
			JSONObject json = new JSONObject(s);
			String servertime = json.optString("servertime");
			if (servertime != null && servertime.trim().length() > 0) {
				long date = parseTime("yyyyMMdd HH:mm:ss", servertime);
				timeDelta = date - System.currentTimeMillis();
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	public void parse(String content) {
		// errCode becomes 0 before parsing. Null content, or content with no '{', throws inside
		// the try and leaves success false.
		this.errCode = 0;
		try {
			String s = content.substring(content.indexOf("{"));
			JSONObject json = new JSONObject(s);
			this.errMsg = json.optString("errormsg");
			this.onParse(json);
			this.success = true;
		} catch (Exception e) {
			WinLog.e(e);
		}
	}

	protected abstract void onParse(JSONObject json) throws Exception;
}
