/*
 * Creates and migrates the local SQLite file that holds scanned codes: onCreate builds the full
 * current table, while onUpgrade adds the columns an older file lacks, one version step at a time.
 */
package net.zenvotro.component.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.winlog.WinLog;

public class ScanDBOpenHelper extends SQLiteOpenHelper {
	
	private final static String TAG = ScanDBOpenHelper.class.getSimpleName();
	
	private static final String mDBName = "winscan.db";

	/**
	 * The operator passes this in as the target version; raising it makes onUpgrade run on
	 * existing files.
	 */
	public static final int DB_VERSION = 3;
	
	public ScanDBOpenHelper(Context context, int version) {
		super(context, mDBName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//create table
		String sql_create_table = cat("CREATE TABLE ",
									  ScanDBColumns.SCAN_TABLE_NAME,
									  " (",
									  ScanDBColumns._ID,
									  " INTEGER PRIMARY KEY AUTOINCREMENT, ",
									  ScanDBColumns.USR_ID,
									  " TEXT, ",
									  ScanDBColumns.ACVT_ID,
									  " TEXT, ",
									  ScanDBColumns.SKU,
									  " TEXT, ",
									  ScanDBColumns.CODE,
									  " TEXT UNIQUE, ",
									  ScanDBColumns.TIME,
									  " TEXT, ",
									  ScanDBColumns.RAWTIME,
									  " TEXT, ",
									  ScanDBColumns.BUSINESSLICENSE,
									  " TEXT, ",
									  ScanDBColumns.STATUS,
									  " TEXT ",
									  ");");
		// CODE is UNIQUE across the whole table, not per user or licence, and the operator's
		// CONFLICT_REPLACE inserts act on that constraint.
		db.execSQL(sql_create_table);
   	}

	/**
	 * Overrides the platform default, which throws, so opening with a lower version only logs and
	 * leaves the schema as it is.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldv, int newv) {
		WinLog.t("downgrade database from version " + oldv + " to " + newv);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
		WinLog.t("onUpgrade: " + oldv + " >> " + newv);
		if (1 == oldv) {
			upgradeVersion1to2(db);
			// Moving oldv on lets a version-1 file fall into the next step as well, so going from
			// 1 to 3 runs both ALTERs in order.
			oldv = 2;
		}
		if (2 == oldv) {
			upgradeToVersion3(db);
		}
	}

	private void upgradeVersion1to2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE ScanTable ADD usr_id TEXT;");
		return;
	}
	
	private void upgradeToVersion3(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE ScanTable ADD businessLicense TEXT;");
		return;
	}
	
	/**
	 * The initial capacity is eight chars per part, e.g. the 22 parts of onCreate give 176; the
	 * builder grows past that as needed.
	 */
	String cat(String... strs) {
		StringBuilder sb = new StringBuilder(strs.length << 3);
		for (String s : strs) {
			sb.append(s);
		}
		return sb.toString();
	}
}
