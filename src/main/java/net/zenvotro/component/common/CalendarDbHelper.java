/*
 * Opens the calendar SQLite file at schema version 5 and keeps its layout current. A new file goes
 * through onCreate, which builds growth_log with two indexes plus calendar_item, calendar_alert,
 * calendar_detail and acvt_info directly in their final form. An older file goes through
 * onUpgrade, which chains the steps in order. Step 1 to 2 extends vaccination and fills a new
 * vacc_alert table from action records read through BaseDBOperator. Step 2 to 3 copies the three
 * vaccine tables into the calendar tables and drops them. Step 3 to 4 trims alert descriptions,
 * and step 4 to 5 adds acvt_info. All SQL is assembled from the CalendarColumns constants, and the
 * same create helpers serve both paths.
 */
package net.zenvotro.component.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.common.CalendarColumns.TbAcvtInfo;
import net.zenvotro.component.common.CalendarColumns.TbCalendarAlert;
import net.zenvotro.component.common.CalendarColumns.TbCalendarDetail;
import net.zenvotro.component.common.CalendarColumns.TbCalendarItem;
import net.zenvotro.component.common.CalendarColumns.TbGrowthLog;
import net.zenvotro.component.common.CalendarColumns.TbVaccAlerts;
import net.zenvotro.component.common.CalendarColumns.TbVaccination;
import net.zenvotro.component.common.CalendarColumns.TbVaccine;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

public class CalendarDbHelper extends SQLiteOpenHelper {

	private static final String TAG = CalendarDbHelper.class.getSimpleName();

	/**
	 * Changing this file name makes SQLiteOpenHelper start a new, empty database instead of
	 * upgrading the existing one.
	 */
	private static final String DB_NAME = "win_caledar.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored number. Each bump needs a
	 * new step at the end of onUpgrade's chain, and onCreate must produce the same final layout.
	 */
	private static final int DB_VERSION = 5;

	/**
	 * Kept only for upgrade1To2, which needs a Context to obtain BaseDBOperator.
	 */
	private Context mContext;

	public CalendarDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * SQLiteOpenHelper runs this only for a file with no version yet. The upgrade steps then never
	 * run, and the vaccine and vacc_alert tables are never created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(TbGrowthLog.TB_NAME).append("(");
		// An INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that omits _id receives the
		// next rowid.
		sql.append(TbGrowthLog._ID)
				.append(" INTEGER PRIMARY KEY NOT NULL, ");
		sql.append(TbGrowthLog.RECORD_TIME).append(" TEXT NOT NULL, ");
		sql.append(TbGrowthLog.ADD_TIME).append(" TEXT NOT NULL, ");
		sql.append(TbGrowthLog.CONTENT).append(" TEXT, ");
		sql.append(TbGrowthLog.DAY_OF).append(" INTEGER NOT NULL, ");
		sql.append(TbGrowthLog.HEIGHT).append(" FLOAT, ");
		sql.append(TbGrowthLog.WEIGHT).append(" FLOAT, ");
		sql.append(TbGrowthLog.IMG_URL).append(" TEXT, ");
		sql.append(TbGrowthLog.S_ID).append(" TEXT, ");
		sql.append(TbGrowthLog.CHILD).append(" TEXT NOT NULL, ");
		sql.append(TbGrowthLog.STATUS).append(" INTEGER NOT NULL, ");
		// The last column has no trailing comma. Adding a column after it means adding the comma
		// here.
		sql.append(TbGrowthLog.SYNC_STATUS).append(" INTEGER NOT NULL ");
		sql.append(" );");
		db.execSQL(sql.toString());
		
		// The indexes are named table_column, for example growth_log_record_time.
		createIndex(db, TbGrowthLog.TB_NAME, TbGrowthLog.RECORD_TIME);
		createIndex(db, TbGrowthLog.TB_NAME, TbGrowthLog.CHILD);

    	// upgrade2To3 and upgrade4To5 reuse these helpers, so fresh and upgraded files end with
    	// identical calendar tables. IF NOT EXISTS makes a repeated call harmless.
    	createTbCalendarItem(db);
    	createTbCalendarAlert(db);
    	createTbCalendarDetail(db);
		createTbAcvtInfo(db);
	}
	
	/**
	 * SQLiteOpenHelper's default downgrade throws an exception. This override only logs, so an
	 * older build can open a newer file without any schema change.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WinLog.t("downgrade database from version " + oldVersion + " to "  + newVersion);
	}
	
	/**
	 * Each branch advances oldVersion so the next branch matches. For example, a version-2 file
	 * runs upgrade2To3, then upgrade3To4, then upgrade4To5. The order matters because each step
	 * reads tables the previous one produced. SQLiteOpenHelper runs this inside one transaction,
	 * so an exception rolls back every step.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			upgrade1To2(db);
			oldVersion = 2;
		}
		if (oldVersion == 2) {
			upgrade2To3(db);
			oldVersion = 3;
		}
		if (oldVersion == 3) {
			upgrade3To4(db);
			oldVersion = 4;
		}
		// This is the last step, so oldVersion is not advanced further.
		if (oldVersion == 4) {
			upgrade4To5(db);
		}
	}

	/**
	 * Builds vaccination with indexes on s_date, e_date and child. Those index names are the ones
	 * upgrade2To3 later drops.
	 */
	@Deprecated
	private void createTbVaccination(SQLiteDatabase db) {
		// cat joins the pieces in order. Each type string carries its own comma, so the final
		// column omits one before ");".
		String sql = cat("CREATE TABLE IF NOT EXISTS ",
				TbVaccination.TB_NAME, "(",
				TbVaccination._ID, " INTEGER PRIMARY KEY NOT NULL,",
				TbVaccination.CHILD, " TEXT,",
				TbVaccination.TITLE, " TEXT,",
				TbVaccination.INFO, " TEXT,",
				TbVaccination.S_DATE, " TEXT,",
				TbVaccination.E_DATE, " TEXT,",
				TbVaccination.ACTION_ID, " TEXT,",
				TbVaccination.ACTION_TYPE, " TEXT,",
				TbVaccination.VACC_TYPE, " INTEGER NOT NULL,",
				TbVaccination.S_ID, " TEXT NOT NULL,",
				TbVaccination.VACCINATED, " INTEGER,",
				TbVaccination.VACCINATE_DATE, " TEXT ",
				");");
		db.execSQL(sql);
		CalendarDbHelper.this.createIndex(db, TbVaccination.TB_NAME, TbVaccination.S_DATE);
		CalendarDbHelper.this.createIndex(db, TbVaccination.TB_NAME, TbVaccination.E_DATE);
		CalendarDbHelper.this.createIndex(db, TbVaccination.TB_NAME, TbVaccination.CHILD);
	}

	/**
	 * The index created here, vaccine_vaccine_id, is the one dropIndex removes in upgrade2To3.
	 */
	@Deprecated
	private void createTbVaccine(SQLiteDatabase db) {
		String sql = cat("CREATE TABLE IF NOT EXISTS ",
				TbVaccine.TB_NAME, "(",
				TbVaccine._ID, " INTEGER PRIMARY KEY NOT NULL,",
				TbVaccine.VACCINE_ID, " TEXT NOT NULL,",
				TbVaccine.DESCRIPTION, " TEXT NOT NULL ",
				");");
		db.execSQL(sql);
		CalendarDbHelper.this.createIndex(db, TbVaccine.TB_NAME, TbVaccine.VACCINE_ID);
	}
	
	/**
	 * Called only from upgrade1To2, and the table is dropped again in upgrade2To3. The LONG
	 * columns get numeric affinity in SQLite.
	 */
	private void createTbVaccalerts(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(TbVaccAlerts.TB_NAME).append("(");
		sql.append(TbVaccAlerts._ID).append(" INTEGER PRIMARY KEY NOT NULL,");
		sql.append(TbVaccAlerts.ALERT_DATE).append(" TEXT,");
		sql.append(TbVaccAlerts.ALERT_DES).append(" TEXT,");
		sql.append(TbVaccAlerts.EXE_TIMES).append(" INTEGER,");
		sql.append(TbVaccAlerts.VACC_ID).append(" INTEGER,");
		sql.append(TbVaccAlerts.VACC_NAME).append(" TEXT,");
		sql.append(TbVaccAlerts.EVENT_ID).append(" LONG,");
		sql.append(TbVaccAlerts.REMIND_ID).append(" LONG");
		sql.append(");");
		db.execSQL(sql.toString());
	}
	
    /**
     * Every column except _id is TEXT, so the numeric values migrated from vaccination, such as
     * vacc_type 1, are stored as the text "1".
     */
    private void createTbCalendarItem(SQLiteDatabase db) {
		String sql = cat("CREATE TABLE IF NOT EXISTS ",
                TbCalendarItem.TB_NAME, "(",
                TbCalendarItem._ID, " INTEGER PRIMARY KEY NOT NULL,",
                TbCalendarItem.ACTION_ID, " TEXT, ",
                TbCalendarItem.ACTION_TYPE, " TEXT, ",
                TbCalendarItem.COMPLETED_TIME, " TEXT, ",
                TbCalendarItem.CUSTOM_TYPE, " TEXT, ",
                TbCalendarItem.E_DATE, " TEXT, ",
                TbCalendarItem.INFO, " TEXT, ",
                TbCalendarItem.OWNER, " TEXT, ",
                TbCalendarItem.S_DATE, " TEXT, ",
                TbCalendarItem.S_ID, " TEXT, ",
                TbCalendarItem.STATUS, " TEXT, ",
                TbCalendarItem.TITLE, " TEXT, ",
                TbCalendarItem.TYPE, " TEXT ",
                ");");
		db.execSQL(sql);
	}
    
    /**
     * For migrated rows, calendar_id refers to a calendar_item _id, because upgrade2To3 keeps the
     * vaccination ids.
     */
    private void createTbCalendarAlert(SQLiteDatabase db) {
        String sql = cat("CREATE TABLE IF NOT EXISTS ",
                TbCalendarAlert.TB_NAME, "(",
                TbCalendarAlert._ID, " INTEGER PRIMARY KEY NOT NULL,",
                TbCalendarAlert.ALERT_DATE, " TEXT, ",
                TbCalendarAlert.ALERT_DES, " TEXT, ",
                TbCalendarAlert.CALENDAR_ID, " TEXT, ",
                TbCalendarAlert.EVENT_ID, " TEXT, ",
                TbCalendarAlert.EXE_TIMES, " TEXT, ",
                TbCalendarAlert.REMIND_ID, " TEXT, ",
                TbCalendarAlert.TITLE, " TEXT ",
                ");");
		db.execSQL(sql);
    }
    
    /**
     * calendar_S_id is matched against calendar_item.s_id. Both receive the old vaccine_id text
     * during migration.
     */
    private void createTbCalendarDetail(SQLiteDatabase db) {
        String sql = cat("CREATE TABLE IF NOT EXISTS ",
                TbCalendarDetail.TB_NAME, "(",
                TbCalendarDetail._ID, " INTEGER PRIMARY KEY NOT NULL,",
                TbCalendarDetail.CALENDAR_S_ID, " TEXT, ",
                TbCalendarDetail.DESCRIPTION, " TEXT ",
                ");");
        db.execSQL(sql);
    }

	/**
	 * Shared by onCreate and upgrade4To5, so both paths create identical columns.
	 */
	private void createTbAcvtInfo(SQLiteDatabase db){
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(TbAcvtInfo.TB_NAME).append("(");
		sql.append(TbAcvtInfo._ID).append(" INTEGER PRIMARY KEY NOT NULL, ");
		sql.append(TbAcvtInfo.ACVT_CODE).append(" TEXT, ");
		sql.append(TbAcvtInfo.ACVT_CONTENT).append(" TEXT, ");
		sql.append(TbAcvtInfo.ACVT_ID).append(" TEXT, ");
		sql.append(TbAcvtInfo.ACVT_SITE).append(" TEXT, ");
		sql.append(TbAcvtInfo.ACVT_THEME).append(" TEXT, ");
		sql.append(TbAcvtInfo.ALERT_BEFORE).append(" INTEGER, ");
		sql.append(TbAcvtInfo.BRAND_TYPE).append(" TEXT, ");
		sql.append(TbAcvtInfo.END_TIME).append(" TEXT, ");
		sql.append(TbAcvtInfo.EVENT_ID).append(" LONG, ");
		sql.append(TbAcvtInfo.PEOPLE_NUM).append(" INTEGER, ");
		sql.append(TbAcvtInfo.REMIND_ID).append(" LONG, ");
		sql.append(TbAcvtInfo.START_TIME).append(" TEXT ");
		sql.append(");");

		db.execSQL(sql.toString());
	}

	/**
	 * The initial capacity is eight characters per piece (length << 3); for example, 27 pieces
	 * reserve 216. The builder still grows past that, and a null piece is appended as the text
	 * "null".
	 */
	String cat(String... str) {
	       StringBuilder sb = new StringBuilder(str.length << 3);
	       for (String s : str) {
	           sb.append(s);
	       }
	       return sb.toString();
	   }

	/**
	 * The index name is table_column. dropIndex rebuilds the same name, so both must keep this
	 * naming.
	 */
	private void createIndex(SQLiteDatabase db, String tbName, String columnName) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE INDEX IF NOT EXISTS ");
		sql.append(tbName).append("_").append(columnName).append(" ON ");
		sql.append(tbName).append("(").append(columnName).append(");");
		db.execSQL(sql.toString());
	}
	
	/**
	 * IF EXISTS means a missing index raises no error.
	 */
	private void dropIndex(SQLiteDatabase db, String tbName, String columnName) {
		StringBuffer sql = new StringBuffer();
		sql.append("DROP INDEX IF EXISTS ");
		sql.append(tbName).append("_").append(columnName).append(";");
		db.execSQL(sql.toString());
	}
	
	private void dropTb(SQLiteDatabase db, String tbName) {
		db.execSQL("DROP TABLE IF EXISTS " + tbName);
	}

	/**
	 * Adds four columns to vaccination, which stay NULL for existing rows. It then creates
	 * vacc_alert and fills it from action records of type 507 with actionId -1 whose msg contains
	 * the fixed phrase in the LIKE pattern. Each such record is linked to the vaccination row
	 * whose title equals its relpace_txt.
	 */
	private void upgrade1To2(SQLiteDatabase db) {

		// 修改vaccination表字段

		db.execSQL("ALTER TABLE vaccination ADD action_id TEXT;");
		db.execSQL("ALTER TABLE vaccination ADD action_type TEXT;");
		db.execSQL("ALTER TABLE vaccination ADD vaccinated INTEGER;");
		db.execSQL("ALTER TABLE vaccination ADD vaccinate_date TEXT;");

		// 创建vacc_alert
		createTbVaccalerts(db);

		// 参考接种时间数据迁移至vacc_alert
		// 查询历史通知
		String[] columns = { "exe",
				"actionDate",
				"msg",
				"relpace_txt" };
		// Only type is bound through "?". The LIKE pattern wraps the phrase in % on both sides, so
		// it matches anywhere in msg.
		String selection = "type"
				+ "=? and actionId=-1 and " + "msg"
				+ " like '%参考接种时间%'";
		// These records come through BaseDBOperator using the stored Context, not from the
		// database being upgraded.
		BaseDBOperator operator = BaseDBOperator.getInstance(mContext);
		Cursor recordCursor = operator.getActionRecord(columns, selection, new String[] { Integer.toString(507) },
				null, null, null);
		List<String[]> tmp507 = new ArrayList<String[]>();
		// Each row becomes an array: [0] relpace_txt, [1] exe as text, [2] actionDate, [3] msg.
		// The cursor is closed before the variable is reused for the vaccination query.
		while (recordCursor != null && recordCursor.moveToNext()) {
			String[] tmp = new String[4];
			tmp[0] = recordCursor.getString(recordCursor
					.getColumnIndex("relpace_txt"));
			tmp[1] = String.valueOf(recordCursor.getInt(recordCursor
					.getColumnIndex("exe")));
			tmp[2] = recordCursor.getString(recordCursor
					.getColumnIndex("actionDate"));
			tmp[3] = recordCursor.getString(recordCursor
					.getColumnIndex("msg"));
			tmp507.add(tmp);
		}
		if (recordCursor != null) {
			recordCursor.close();
		}

		// 查询vaccination, 用于vacc_id填充
		String[] columns1 = { TbVaccination._ID, TbVaccination.TITLE };
		// Maps each vaccination title to its _id. When two rows share a title, the later row read
		// overwrites the earlier id.
		recordCursor = db.query(TbVaccination.TB_NAME, columns1, null, null,
				null, null, null);
		Map<String, Integer> vTmps = new HashMap<String, Integer>();
		while (recordCursor != null && recordCursor.moveToNext()) {
			String title = recordCursor.getString(recordCursor
					.getColumnIndex(TbVaccination.TITLE));
			int id = recordCursor.getInt(recordCursor
					.getColumnIndex(TbVaccination._ID));
			vTmps.put(title, id);
		}
		if (recordCursor != null) {
			recordCursor.close();
		}

		// 插入vacc_alert
		ContentValues values = new ContentValues();
		for (String[] tmp : tmp507) {
			// A record is skipped unless relpace_txt equals a vaccination title exactly. For
			// example, a record naming a title absent from vaccination inserts nothing.
			if (vTmps.containsKey(tmp[0])) {
				values.put(TbVaccAlerts.ALERT_DATE, tmp[2]);
				values.put(TbVaccAlerts.ALERT_DES, tmp[3]);
				// tmp[1] was built with String.valueOf from an int, so parsing it back cannot
				// fail.
				values.put(TbVaccAlerts.EXE_TIMES, Integer.parseInt(tmp[1]));
				values.put(TbVaccAlerts.VACC_NAME, tmp[0]);
				values.put(TbVaccAlerts.VACC_ID, vTmps.get(tmp[0]));
				db.insert(TbVaccAlerts.TB_NAME, null, values);
			}
		}

		tmp507.clear();
		vTmps.clear();
	}

	/**
	 * Creates the calendar tables, then copies vaccination, vaccine and vacc_alert rows into them
	 * with their _id values kept. The old tables are dropped only after all three copies finish.
	 */
	private void upgrade2To3(SQLiteDatabase db) {

    	createTbCalendarItem(db);
    	createTbCalendarAlert(db);
    	createTbCalendarDetail(db);

		Cursor cursor = null;

		try {
			//迁移vaccination
			cursor = db.query(TbVaccination.TB_NAME, null, null, null, null, null, null);
			ContentValues values = new ContentValues();
			while (cursor != null && cursor.moveToNext()) {
				// Keeping the vaccination _id means vacc_alert.vacc_id, copied to calendar_id
				// below, still points at the same rows.
				values.put(TbCalendarItem._ID, cursor.getInt(cursor.getColumnIndex(CalendarColumns.TbVaccination._ID)));
				values.put(TbCalendarItem.ACTION_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.ACTION_ID)));
				values.put(TbCalendarItem.ACTION_TYPE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.ACTION_TYPE)));
				values.put(TbCalendarItem.COMPLETED_TIME, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.VACCINATE_DATE)));
				values.put(TbCalendarItem.CUSTOM_TYPE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.VACC_TYPE)));
				values.put(TbCalendarItem.E_DATE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.E_DATE)));
				values.put(TbCalendarItem.INFO, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.INFO)));
				values.put(TbCalendarItem.OWNER, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.CHILD)));
				values.put(TbCalendarItem.S_DATE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.S_DATE)));
				values.put(TbCalendarItem.S_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.S_ID)));
				values.put(TbCalendarItem.STATUS, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.VACCINATED)));
				values.put(TbCalendarItem.TITLE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccination.TITLE)));

				// Every copied row is tagged as a vaccine item, because the old table held nothing
				// else.
				values.put(TbCalendarItem.TYPE, CalendarConstants.CALENDAR_TYPE_VACCINE);
				db.insert(TbCalendarItem.TB_NAME, null, values);

				// Clearing after each insert stops this table's keys from reaching the next
				// table's insert, which uses other columns.
				values.clear();
			}
			// Closing and nulling here leaves the finally block only the cursor that is still open
			// when an exception occurs.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			//迁移vaccine
			cursor = db.query(TbVaccine.TB_NAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				values.put(TbCalendarDetail._ID, cursor.getInt(cursor.getColumnIndex(TbVaccine._ID)));
				values.put(TbCalendarDetail.CALENDAR_S_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccine.VACCINE_ID)));
				values.put(TbCalendarDetail.DESCRIPTION, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccine.DESCRIPTION)));

				db.insert(TbCalendarDetail.TB_NAME, null, values);

				values.clear();
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}

			//迁移vacc_alert
			cursor = db.query(TbVaccAlerts.TB_NAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				values.put(TbCalendarAlert._ID, cursor.getInt(cursor.getColumnIndex(TbVaccAlerts._ID)));
				values.put(TbCalendarAlert.ALERT_DATE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.ALERT_DATE)));
				values.put(TbCalendarAlert.ALERT_DES, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.ALERT_DES)));
				values.put(TbCalendarAlert.CALENDAR_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.VACC_ID)));
				values.put(TbCalendarAlert.EVENT_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.EVENT_ID)));
				values.put(TbCalendarAlert.EXE_TIMES, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.EXE_TIMES)));
				values.put(TbCalendarAlert.REMIND_ID, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.REMIND_ID)));
				values.put(TbCalendarAlert.TITLE, cursor.getString(cursor.getColumnIndex(CalendarColumns.TbVaccAlerts.VACC_NAME)));

				db.insert(TbCalendarAlert.TB_NAME, null, values);
				values.clear();
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			WinLog.e(e);
			throw new RuntimeException(e);
		} finally {
			UtilsClose.close(cursor);
		}

		//删除老表
		dropTb(db, TbVaccination.TB_NAME);
		dropIndex(db, TbVaccination.TB_NAME, TbVaccination.S_DATE);
		dropIndex(db, TbVaccination.TB_NAME, TbVaccination.E_DATE);
		dropIndex(db, TbVaccination.TB_NAME, TbVaccination.CHILD);

		dropTb(db, TbVaccAlerts.TB_NAME);

		dropTb(db, TbVaccine.TB_NAME);
		dropIndex(db, TbVaccine.TB_NAME, TbVaccine.VACCINE_ID);
	}

	/**
	 * Cuts each alert_des at its first newline; for example, "A\nB" becomes "A". Rows with a null
	 * description or no newline are left unchanged. Errors here are only logged, so the upgrade
	 * still goes on to version 5 with any rows trimmed so far.
	 */
	private void upgrade3To4(SQLiteDatabase db) {

		//只保留提醒描述的第一行
		Cursor cursor = null;
		try {

			String[] colums = {TbCalendarAlert._ID, TbCalendarAlert.ALERT_DES};
			cursor = db.query(TbCalendarAlert.TB_NAME, colums, null, null, null, null, null);
			ContentValues values = new ContentValues();
			while (cursor != null && cursor.moveToNext()) {
				String des = cursor.getString(cursor.getColumnIndex(TbCalendarAlert.ALERT_DES));
				if (des != null) {
					// Only "\n" is searched for, so "A\r\nB" becomes "A\r".
					int index = des.indexOf("\n");
					if (index != -1) {
						int id = cursor.getInt(cursor.getColumnIndex(TbCalendarAlert._ID));
						des = des.substring(0, index);
						values.clear();
						values.put(TbCalendarAlert.ALERT_DES, des);
						// The update is restricted to the row's _id, so each changed description
						// touches exactly one row.
						db.update(TbCalendarAlert.TB_NAME, values, TbCalendarAlert._ID + "=?", new String[] {String.valueOf(id)});
					}
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
		}
	}

	/**
	 * Uses the same create helper as onCreate, so upgraded and fresh files get the same acvt_info
	 * layout.
	 */
	private void upgrade4To5(SQLiteDatabase db) {
		createTbAcvtInfo(db);
	}

}
