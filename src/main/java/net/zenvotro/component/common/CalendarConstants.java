/*
 * Shared constants for the calendar component: an intent key, an image upload folder, integer
 * status codes and the type tag written into migrated calendar rows.
 */
package net.zenvotro.component.common;

import java.io.File;

import net.zenvotro.winbase.constant.DirConstants;

public class CalendarConstants {
	
	public static final String INTENT_KEY_GROWTH = "intent_key_growth";
	
	/**
	 * The path is DirConstants.DEFAULT_IMG_DIR followed by "uploadlog" and the platform separator,
	 * so it ends with a separator and a file name can be appended directly.
	 */
	public static final String UPLOAD_PIC_DIR = DirConstants.DEFAULT_IMG_DIR + "uploadlog"
			+ File.separator;

	/**
	 * The growth status codes (0 to 3) and the sync codes (0 to 2) overlap in value, so an integer
	 * is only meaningful together with the group it came from.
	 */
	public static final int GROWTHLOG_STATUS_NORMAL = 0;
	public static final int GROWTHLOG_STATUS_NEW = 1;
	public static final int GROWTHLOG_STATUS_DELETED = 2;
	public static final int GROWTHLOG_STATUS_MODIFIED = 3;

	public static final int GROWTHLOG_SYNC_STATUS_SYNCED = 0;
	public static final int GROWTHLOG_SYNC_STATUS_UNSYNC = 1;
	public static final int GROWTHLOG_SYNC_STATUS_FAIL = 2;

	/**
	 * CalendarDbHelper's 2-to-3 upgrade writes this value into calendar_item._type for every row
	 * copied from vaccination.
	 */
	public static final String CALENDAR_TYPE_VACCINE = "4accine";

	public static final int VACCINE_TYPE_FREE = 0;
	public static final int VACCINE_TYPE_PAY = 1;
	public static final String EXPENSE_VACC_7 = "a";
	
	public static final int ALERTED_NO = 0;
	public static final int ALERTED_YES = 1;
	
	public static final boolean AGE_IS_BY_MONTH = true;
}
