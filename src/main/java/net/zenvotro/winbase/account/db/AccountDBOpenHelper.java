/*
 * Creates and migrates the SQLite file that holds the account table. A fresh install builds the
 * version 4 schema with all columns at once, while onUpgrade adds the missing columns step by step
 * from the stored version.
 */
package net.zenvotro.winbase.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Account相关的DB Open Helper
 * 
 *
 */
public class AccountDBOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = AccountDBOpenHelper.class.getSimpleName();
	private static final String ACCOUNT_DB_NAME = "act.db";
	/**
	 * Schema version passed in by AccountDBOperator; raising it runs onUpgrade on existing files.
	 */
	public static final int DB_VERSION = 4;

	public AccountDBOpenHelper(Context context, int version) {
		super(context, ACCOUNT_DB_NAME, null, version);
		
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String sql_create_table;

		// create the account table
		sql_create_table = cat("CREATE TABLE ", AccoutDBColumns.TABLE_NAME_ACCOUNT, " (", AccoutDBColumns._ID, " INTEGER PRIMARY KEY AUTOINCREMENT, ", AccoutDBColumns.URL, " TEXT, ",
				AccoutDBColumns.NAME, " TEXT, ", AccoutDBColumns.TOKEN, " TEXT, ", AccoutDBColumns.EXPIRES, " INTEGER, ", AccoutDBColumns.BAID, " TEXT, ", AccoutDBColumns.CONTACT_ID, " TEXT, ", AccoutDBColumns.ATAG, " TEXT, ", AccoutDBColumns.CITYCODE, " TEXT ", ");");

		// Creates every column that the upgrade steps add, so a new install needs no migration.
		db.execSQL(sql_create_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		WinLog.t( "upgrade database from version " + oldVersion + " to " + newVersion);
		
		// Steps chain by bumping oldVersion: from 1 all three run, and from 2 upgrade2ToVersion3
		// runs and then upgrade3ToVersion4.
		if(1 == oldVersion) {
			this.upgrade1ToVersion2(db);
			oldVersion = 2;
		}
		
		if(2 == oldVersion) {
			this.upgrade2ToVersion3(db);
			oldVersion = 3;
		}
		
		if(3 == oldVersion) {
			this.upgrade3ToVersion4(db);
		}
		
	}


	private void upgrade1ToVersion2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + AccoutDBColumns.TABLE_NAME_ACCOUNT + " ADD " + AccoutDBColumns.BAID + " TEXT;");
	}
	
	private void upgrade2ToVersion3(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + AccoutDBColumns.TABLE_NAME_ACCOUNT + " ADD " + AccoutDBColumns.CONTACT_ID + " TEXT;");
	}
	
	private void upgrade3ToVersion4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + AccoutDBColumns.TABLE_NAME_ACCOUNT + " ADD " + AccoutDBColumns.ATAG + " TEXT;");
		db.execSQL("ALTER TABLE " + AccoutDBColumns.TABLE_NAME_ACCOUNT + " ADD " + AccoutDBColumns.CITYCODE + " TEXT;");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		WinLog.t( "downgrade database from version " + oldVersion + " to " + newVersion);
	}
	
	String cat(String... strings) {
		// Starts with 8 characters per piece: the 22 pieces of the create statement give 176, and
		// the builder grows if the text is longer.
		StringBuilder sb = new StringBuilder(strings.length << 3);
		for (String s : strings) {
			sb.append(s);
		}
		return sb.toString();
	}
}
