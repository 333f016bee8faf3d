/*
 * Alarm callback that empties the default image and video directories but keeps each .nomedia
 * marker, so media scanners still skip them.
 */
package net.zenvotro.wincrm.frame.alarm;

import java.io.File;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class StartBuckAlarmCallback implements AlarmCallback {
    private static final String TAG = StartBuckAlarmCallback.class.getSimpleName(); 

	@Override
	public void onAlarm(long id, long at, JSONObject args) {
		try {
			removeFiles(DirConstants.DEFAULT_IMG_DIR);
			removeFiles(DirConstants.DEFAULT_VIDEO_DIR);
		} catch (Exception ex) {
			WinLog.e(ex);
		}
	}
	
	private void removeFiles(String dir) {
		File f = new File(dir);
		// list() returns null when the directory is missing or unreadable, and then nothing
		// happens; only direct children are visited, not nested ones.
		String[] files = f.list();
		if (files != null) {
			for (String file : files) {
				if (!".nomedia".equals(file)) {
					File child = new File(dir, file);
					// The delete result is ignored, so the log line is written even when removal
					// did not happen.
					child.delete();
					WinLog.t("remove files: ", child.getAbsoluteFile().toString());
				}
			}
		}
	}
}
