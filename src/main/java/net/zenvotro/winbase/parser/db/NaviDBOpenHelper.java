/*
 * Creates and migrates the SQLite file navi.db, which holds the single navigation cache table. A
 * fresh install gets the full current schema from onCreate. An existing file is migrated step by
 * step in onUpgrade, each step adding the columns of one later version. The target version number
 * is passed in by NaviDBOperator.
 */
package net.zenvotro.winbase.parser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.winlog.WinLog;

public class NaviDBOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = NaviDBOpenHelper.class.getSimpleName();
	private static final String NAVI_DB_NAME = "navi.db";

	public NaviDBOpenHelper(Context context, int version) {
		super(context, NAVI_DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the full current schema, so the upgrade steps never run on a database created
		// here. sync, distfac and dver are INTEGER; the other columns are TEXT.
		String cmd = cat("CREATE TABLE ",
						NaviDBColumns.TABLE_NAME_NAVI, " (", 
						NaviDBColumns._ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ", 
						NaviDBColumns.URL, " TEXT, ",
						NaviDBColumns.PLATFORM, " TEXT, ", 
						NaviDBColumns.VERSION, " TEXT, ", 
						NaviDBColumns.LOGIN, " TEXT, ", 
						NaviDBColumns.MESSAGE, " TEXT, ", 
						NaviDBColumns.QUERY, " TEXT, ", 
						NaviDBColumns.UPLOAD, " TEXT, ", 
						NaviDBColumns.LONG_TIME_OUT, " TEXT, ", 
						NaviDBColumns.SHORT_TIME_OUT, " TEXT, ",						
						NaviDBColumns.ENCODE, " TEXT, ", 
						NaviDBColumns.SALT, " TEXT, ", 
						NaviDBColumns.SYNC, " INTEGER, ",
						NaviDBColumns.SMSR, " TEXT, ",
						NaviDBColumns.LOGINTYPE, " TEXT, ",
						NaviDBColumns.SUBURLS, " TEXT, ",
						NaviDBColumns.DISTFAC, " INTEGER, ",
						NaviDBColumns.DVER, " INTEGER, ",
						NaviDBColumns.NSMSR, " TEXT, ",
						NaviDBColumns.SQUARE, " TEXT "
						, ");");
		db.execSQL(cmd);


	}

	/**
	 * This override makes a downgrade keep the newer schema and only write a log line, instead of
	 * the SQLiteOpenHelper default, which throws.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WinLog.t("downgrade database from version " + oldVersion + " to "
				+ newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step sets oldVersion to the next version so the following check also matches.
		// Upgrading from 1 to 4 therefore runs the version 2, 3 and 4 steps in that order.
		// newVersion is not consulted.
		if (1 == oldVersion) {
			upgradeToVersion2(db);
			oldVersion = 2;
		}
		if (2 == oldVersion) {
			upgradeToVersion3(db);
			oldVersion = 3;
		}
		if (3 == oldVersion) {
			upgradeToVersion4(db);
		}
	}

	private void upgradeToVersion2(SQLiteDatabase db) {
		/**
		 * 在navi表新增字段url
		 */
		String cmd = "ALTER TABLE " + NaviDBColumns.TABLE_NAME_NAVI + " ADD "
				+ NaviDBColumns.URL + " TEXT;";
		db.execSQL(cmd);
	}

	private void upgradeToVersion3(SQLiteDatabase db) {
		String cmd = "ALTER TABLE " + NaviDBColumns.TABLE_NAME_NAVI + " ADD "
				+ NaviDBColumns.DVER + " INTEGER;";
		db.execSQL(cmd);

		cmd = "ALTER TABLE " + NaviDBColumns.TABLE_NAME_NAVI + " ADD "
				+ NaviDBColumns.NSMSR + " TEXT;";
		db.execSQL(cmd);

	}

	private void upgradeToVersion4(SQLiteDatabase db) {
		String cmd = "ALTER TABLE " + NaviDBColumns.TABLE_NAME_NAVI + " ADD "
				+ NaviDBColumns.SQUARE + " TEXT;";
		db.execSQL(cmd);

	}

	/**
	 * Joins the parts in order. The initial capacity of eight characters per part is only a
	 * starting size, because StringBuilder grows as needed.
	 */
	String cat(String... strings) {
		StringBuilder sb = new StringBuilder(strings.length << 3);
		for (String str : strings) {
			sb.append(str);
		}
		return sb.toString();
	}
}
