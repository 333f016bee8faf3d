/*
 * Holds the table and column names that CalendarDbHelper joins into the SQL that creates, indexes
 * and migrates the calendar SQLite database. Each nested class names one table through TB_NAME and
 * lists its columns as constants. Changing a value here renames nothing on disk: existing
 * databases keep their old names, so a rename needs its own upgrade step. The three deprecated
 * classes describe tables that exist only in databases older than version 3. The upgrade to
 * version 3 copies their rows into the calendar tables and then drops them.
 */
package net.zenvotro.component.common;

import android.provider.BaseColumns;

import net.zenvotro.winbase.db.BaseDBColumns;

public class CalendarColumns {

	/**
	 * The _ID key comes from BaseColumns. CalendarDbHelper indexes record_time and child.
	 * record_time, add_time, day_of, child, status and sync_status are declared NOT NULL, so every
	 * insert must supply them.
	 */
	public static class TbGrowthLog implements BaseColumns {

		public final static String TB_NAME = "growth_log";

		public final static String RECORD_TIME = "record_time";
		public final static String ADD_TIME = "add_time";
		public final static String HEIGHT = "height";
		public final static String WEIGHT = "weight";
		public final static String DAY_OF = "day_of";
		public final static String CONTENT = "content";
		public final static String CHILD = "child";
		public final static String IMG_URL = "img_url";
		public final static String S_ID = "s_id";
		public final static String STATUS = "status";
		public final static String SYNC_STATUS = "sync_status";

	}

	/**
	 * This table is created only when upgrading from version 1 to 2 and is dropped when going to
	 * 3. Its rows become calendar_alert rows, with vacc_id copied to calendar_id and vacc_name
	 * copied to _title.
	 */
	@Deprecated
	public static class TbVaccAlerts  implements BaseColumns {
			public final static String TB_NAME="vacc_alert";
			public static final String ALERT_DATE = "alert_date";
			public static final String ALERT_DES = "alert_des";
			public static final String EXE_TIMES = "exe_times";
			public static final String VACC_ID = "vacc_id";
			public static final String VACC_NAME = "vacc_name";
			public static final String EVENT_ID = "event_id";
			public static final String REMIND_ID = "remind_id";
	}

	/**
	 * Rows are copied into calendar_item under the same _id. The mapping is child to owner,
	 * vaccinated to _status, vaccinate_date to completed_time and vacc_type to custom_type.
	 */
	@Deprecated
	public static class TbVaccination implements BaseColumns {
		public final static String TB_NAME = "vaccination";
		public static final String CHILD = "child";
		public static final String TITLE = "title";
		public static final String INFO = "info";
		public static final String S_DATE = "s_date";
		public static final String E_DATE = "e_date";
		public static final String ACTION_ID = "action_id";
		public static final String ACTION_TYPE = "action_type";
		/**
		 * The stored column name is vaccine_id, the same text as TbVaccine.VACCINE_ID. During
		 * migration its value becomes calendar_item.s_id.
		 */
		public static final String S_ID = "vaccine_id";
		public static final String VACC_TYPE = "vacc_type";
		public static final String VACCINATED = "vaccinated";
		public static final String VACCINATE_DATE = "vaccinate_date";
	}

	
	/**
	 * The _ID used as this table's key is inherited through BaseDBColumns. Every other column is
	 * created as TEXT.
	 */
	public static class TbCalendarItem implements BaseDBColumns {
		public final static String TB_NAME = "calendar_item";
		public final static String OWNER = "owner";
		public final static String S_ID = "s_id";
		public static final String S_DATE = "s_date";
		public static final String E_DATE = "e_date";
		public static final String ACTION_ID = "action_id";
		public static final String ACTION_TYPE = "action_type";
		/**
		 * These four stored names carry a leading underscore, so raw SQL must use forms such as
		 * "_title".
		 */
		public static final String TYPE = "_type";
		public static final String TITLE = "_title";
		public static final String INFO = "_info";
	    public static final String CUSTOM_TYPE = "custom_type";
	    public static final String STATUS = "_status";
	    public static final String COMPLETED_TIME = "completed_time";
	}
	
	/**
	 * For migrated rows, calendar_id holds the _id of a calendar_item row, because vaccination ids
	 * are kept when copied.
	 */
	public static class TbCalendarAlert implements BaseColumns {
	    public static final String TB_NAME = "calendar_alert";
	    public static final String TITLE = "_title";
		public static final String ALERT_DATE = "alert_date";
		public static final String ALERT_DES = "alert_des";
		public static final String EXE_TIMES = "exe_times";
		public static final String CALENDAR_ID = "calendar_id";
		public static final String EVENT_ID = "event_id";
		public static final String REMIND_ID = "remind_id";
	}
	
	public static class TbCalendarDetail implements BaseColumns {
	    public static final String TB_NAME = "calendar_detail";
		/**
		 * For migrated rows this holds the former vaccine_id, which is the same value placed in
		 * calendar_item.s_id, so detail and item rows match on that text.
		 */
		public static final String CALENDAR_S_ID = "calendar_S_id";
		public static final String DESCRIPTION = "description";
	}
	
	/**
	 * Its rows become calendar_detail rows, with vaccine_id copied to calendar_S_id.
	 */
	@Deprecated
	public static class TbVaccine implements BaseColumns {
		public final static String TB_NAME = "vaccine";
		public static final String VACCINE_ID = "vaccine_id";
		public static final String DESCRIPTION = "description";
	}

	/**
	 * Created by onCreate and by the upgrade to version 5, with no indexes. event_id and remind_id
	 * are declared LONG, which SQLite gives numeric affinity.
	 */
	public static class TbAcvtInfo implements BaseColumns {

		public final static String TB_NAME = "acvt_info";
		public final static String ACVT_CODE = "acvt_code";
		public final static String ACVT_CONTENT = "acvt_content";
		public final static String ACVT_ID = "acvt_id";
		public final static String ACVT_SITE = "acvt_site";
		public final static String ACVT_THEME = "acvt_theme";
		public final static String ALERT_BEFORE = "alert_before";
		public final static String BRAND_TYPE = "brand_type";
		public final static String END_TIME = "end_time";
		public final static String EVENT_ID = "event_id";
		public final static String PEOPLE_NUM = "people_num";
		public final static String REMIND_ID = "remind_id";
		public final static String START_TIME = "start_time";


	}
}
