/*
 * Creates and migrates the SQLite file "stat_db" that holds the stat, error and crash tables. The
 * framework calls onCreate once for a new file, which builds all three tables from the names in
 * WinStatDBColumns. It calls onUpgrade when the version given to the constructor is higher than
 * the file's; onUpgrade walks per-version ALTER TABLE steps, except at version 8, which drops and
 * rebuilds every table. A downgrade only logs.
 */
package net.zenvotro.winbase.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import net.zenvotro.winbase.winlog.WinLog;

public class WinStatDBOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "WinStatDBOpenHelper";

	private static final String WINSTAT_DB_NAME = "stat_db";

	/**
	 * DBVersion goes straight to SQLiteOpenHelper. A file with a lower stored version triggers
	 * onUpgrade; one with a higher version triggers onDowngrade.
	 */
	public WinStatDBOpenHelper(Context context, int DBVersion) {
	    super(context, WINSTAT_DB_NAME, null, DBVersion);
	}
	
	public String getDBName(){
	    return WINSTAT_DB_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // Every column fragment ends with a comma and a space except the last one before ");". A
	    // new column has to keep that pattern, or the statement fails to parse.
	    String sql_create_table = cat("CREATE TABLE ", 
	            WinStatDBColumns.TABLE_NAME_STAT_INFO, " (",             
	            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                WinStatDBColumns.STAT_OBJ_STRING_ID + " TEXT, ",
                WinStatDBColumns.STAT_OBJ_TC + " TEXT, ",
                WinStatDBColumns.STAT_OBJ_PTC + " TEXT, ",
                WinStatDBColumns.STAT_OBJ_DESP + " TEXT, ",
	            WinStatDBColumns.STAT_EVENT_TYPE + " INTEGER, ",
	            WinStatDBColumns.STAT_EVENT_START_TIME + " INTEGER, ",
	            WinStatDBColumns.STAT_EVENT_END_TIME + " TEXT, ",
	            WinStatDBColumns.STAT_OBJ_EXTRAS + " TEXT, ",
	            WinStatDBColumns.STATE_EVENT_LOC_LAT + " TEXT, ",
	            WinStatDBColumns.STATE_EVENT_LOC_LOT + " TEXT, ",
	            WinStatDBColumns.STATE_EVENT_LOC_DES + " TEXT, ",
	            WinStatDBColumns.STATE_EVENT_USER_ID + " TEXT ",
	            ");"
	    );
	    
	    // Nothing here catches errors, so a failing statement propagates out of onCreate, except
	    // when upgradeTo8Version calls it inside its try.
	    db.execSQL(sql_create_table);

	    // The id column is declared INTEGER here but TEXT in the stat table. With INTEGER
	    // affinity, SQLite stores a numeric text id such as "12" as the number 12 and keeps other
	    // text as text.
	    sql_create_table = cat("CREATE TABLE ", 
	            WinStatDBColumns.TABLE_NAME_ERR_INFO, " (",             
	            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ",
	            WinStatDBColumns.ERR_OBJ_ID + " INTEGER, ",
	            WinStatDBColumns.ERR_EVENT_TYPE + " INTEGER, ",
	            WinStatDBColumns.ERR_EVENT_TIME + " INTEGER, ",
		        WinStatDBColumns.ERR_OS_VER + " TEXT, ",
		        WinStatDBColumns.ERR_APP_VER + " TEXT, ",
		        WinStatDBColumns.ERR_CLON + " FLOAT, ",
		        WinStatDBColumns.ERR_CLAT + " FLOAT, ",
		        WinStatDBColumns.ERR_GPS_ENABLED  + " INTEGER, ",
		        WinStatDBColumns.ERR_CELL_ID  + " INTEGER, ",
		        WinStatDBColumns.ERR_USER_ACCOUNT  + " TEXT, ",
		        WinStatDBColumns.ERR_USER_PWD  + " TEXT, ",
		        WinStatDBColumns.ERR_NETWORK_TYPE  + " TEXT, ",
		        WinStatDBColumns.ERR_INET_CONNECTED  + " INTEGER, ",
		        WinStatDBColumns.ERR_WIFI_ENABLED + " INTEGER, ",
		        WinStatDBColumns.ERR_SYS_FREE_MEM + " INTEGER, ",
		        WinStatDBColumns.ERR_SYS_FREE_SPS + " INTEGER, ",
		        WinStatDBColumns.ERR_SD_ENABLED + " INTEGER, ",
		        WinStatDBColumns.ERR_SD_FREE_SPS + " INTEGER, ",
		        WinStatDBColumns.ERR_SD_TOTAL_SPS + " INTEGER, ",
		        WinStatDBColumns.ERR_DETAIL_INFO + " TEXT, ", 
		        WinStatDBColumns.ERR_LOG_PATH + " TEXT ",
	            ");"
	    );
	    
	    db.execSQL(sql_create_table);
	    
	    
	    // The crash id and time columns share their names with the stat table's, but each table
	    // keeps its own copy.
	    sql_create_table = cat("CREATE TABLE ", 
	            WinStatDBColumns.TABLE_NAME_CRASH_INFO, " (",             
	            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ",
	            WinStatDBColumns.CRASH_OBJ_ID + " INTEGER, ",
	            WinStatDBColumns.CRASH_EVENT_TYPE + " INTEGER, ",
	            WinStatDBColumns.CRASH_EVENT_TIME + " INTEGER, ",
		        WinStatDBColumns.CRASH_OS_VER + " TEXT, ",
		        WinStatDBColumns.CRASH_APP_VER + " TEXT, ",
		        WinStatDBColumns.CRASH_USER_ID + " TEXT, ",
		        WinStatDBColumns.CRASH_USER_NAME + " TEXT, ",
		        WinStatDBColumns.CRASH_PROJECT + " TEXT, ",
		        WinStatDBColumns.CRASH_LOG_PATH + " TEXT ",
	            ");"
	    );
	    
	    db.execSQL(sql_create_table);
	    
	}

	/**
	 * Appends the fragments in order. The builder starts at 8 chars per argument, so the
	 * 17-fragment stat statement begins with 136 and grows as needed.
	 */
	String cat(String ...args) {
	    StringBuilder sb = new StringBuilder(args.length << 3);
	    for(String arg : args) {
	        sb.append(arg);
	    }
	    return sb.toString();
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This replaces the framework default, which throws, so opening with a lower version keeps
		// the existing tables and rows.
		WinLog.t( "downgrade database from version " +
			    oldVersion + " to " + newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// An oldVersion below 3 or above 10 matches no branch below, so the schema stays as it is.
		WinLog.t("onUpgrade: oldVersion: " + oldVersion + " >> newVersion: " + newVersion);
		// Each step rewrites oldVersion so steps run in a chain, e.g. 5 to 11 runs the 6, 7 and 8
		// steps in order; the 8 step builds the newest schema, so the chain ends there.
		if (oldVersion == 3) {
			upgradeTo4Version(db);
			oldVersion = 4;
		} 
		if (oldVersion == 4) {
			upgradeTo5Version(db);
			oldVersion = 5;
		}

		if (oldVersion == 5) {
			upgradeTo6Version(db);
			oldVersion = 6;
		}
		
		if (oldVersion == 6) {
			upgradeTo7Version(db);
			oldVersion = 7;
		}
		
		if (oldVersion == 7) {
			upgradeTo8Version(db);
			return;
		}
		
        // From 8 upward the steps chain again: an 8 file upgraded to 11 gets the extras column,
        // then the location columns, then the user id.
        if (oldVersion == 8) {
            upgradeTo9Version(db);
            oldVersion = 9;
        }
        
        if (oldVersion == 9) {
            upgradeTo10Version(db);
            oldVersion = 10;
        }
		
        if (oldVersion == 10) {
            upgradeTo11Version(db);
        }
	}

	/**
	 * ALTER TABLE ADD appends the new column at the end of the table, with null in existing rows;
	 * that holds for every step below.
	 */
	private void upgradeTo4Version(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_ERR_INFO + " ADD " 
				+ WinStatDBColumns.ERR_DETAIL_INFO + " TEXT;");
	}

	/**
	 * Adds the string id column to the stat table.
	 */
	private void upgradeTo5Version(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
				+ WinStatDBColumns.STAT_OBJ_STRING_ID + " TEXT;");
	}

	/**
	 * Adds the three user and project columns to the crash table in one step.
	 */
	private void upgradeTo6Version(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_CRASH_INFO + " ADD " 
				+ WinStatDBColumns.CRASH_USER_ID + " TEXT;");
		db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_CRASH_INFO + " ADD " 
				+ WinStatDBColumns.CRASH_USER_NAME + " TEXT;");
		db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_CRASH_INFO + " ADD " 
				+ WinStatDBColumns.CRASH_PROJECT + " TEXT;");
	}

	/**
	 * Adds the tc and ptc columns of the stat table.
	 */
	private void upgradeTo7Version(SQLiteDatabase db) {
	    db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STAT_OBJ_TC + " TEXT;");
	    db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
	            + WinStatDBColumns.STAT_OBJ_PTC + " TEXT;");
	}

	/**
	 * @param db
	 * @note Drops and recreates all tables; the data in them is lost.
	 *       Any failure is logged and ignored.
	 */
	private void upgradeTo8Version(SQLiteDatabase db) {
		try {
		    
		    // IF EXISTS lets each drop succeed even when that table is absent.
		    db.execSQL("DROP TABLE IF EXISTS " + WinStatDBColumns.TABLE_NAME_CRASH_INFO);
		    db.execSQL("DROP TABLE IF EXISTS " + WinStatDBColumns.TABLE_NAME_ERR_INFO);
		    db.execSQL("DROP TABLE IF EXISTS " + WinStatDBColumns.TABLE_NAME_STAT_INFO);
		    // onCreate already holds the columns later added in versions 9 to 11, so those ALTER
		    // steps are skipped after a rebuild.
		    onCreate(db);
			
		} catch (Exception e) {
			WinLog.e(e);
		}
	}
    private void upgradeTo9Version(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STAT_OBJ_EXTRAS + " TEXT;");
    }
    
    /**
     * SQLiteOpenHelper runs onUpgrade inside one transaction, so an exception escaping from any of
     * these statements rolls back every earlier step of the same upgrade as well.
     */
    private void upgradeTo10Version(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STATE_EVENT_LOC_LAT + " TEXT;");
        db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STATE_EVENT_LOC_LOT + " TEXT;");
        db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STATE_EVENT_LOC_DES + " TEXT;");
        
    }
    
    /**
     * The last step; after it, an upgraded stat table has the same set of columns that onCreate
     * builds.
     */
    private void upgradeTo11Version(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + WinStatDBColumns.TABLE_NAME_STAT_INFO + " ADD " 
                + WinStatDBColumns.STATE_EVENT_USER_ID + " TEXT;");
    }
}
