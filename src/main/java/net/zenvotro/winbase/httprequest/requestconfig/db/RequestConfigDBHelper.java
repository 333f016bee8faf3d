/*
 * Lazily creates one shared SQLite helper for the file requestconfig.db at version 1. Its create,
 * init and delete hooks build throwaway RequestConfigRecord objects to get the table SQL. Those
 * records reach the database through getInstance.
 */
package net.zenvotro.winbase.httprequest.requestconfig.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.DBHelperBase;

public class RequestConfigDBHelper extends DBHelperBase {
	private static RequestConfigDBHelper mInstance;
	private static final int DB_VERSION = 1;
	private static final String NAME = "requestconfig.db";

	private RequestConfigDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		// An empty or null name falls back to the default file name.
		super(context, !TextUtils.isEmpty(name) ? name : NAME, factory, DB_VERSION);
	}

	private RequestConfigDBHelper(Context context) {
		super(context, NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper, always bound to the
	 * application context.
	 */
	public static synchronized RequestConfigDBHelper getInstance() {
		if (null == mInstance)
			mInstance = new RequestConfigDBHelper(WinBase.getApplication());

		return mInstance;
	}
	

	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(new RequestConfigRecord().getCreatesql());
	}

	@Override
	protected void initTable(SQLiteDatabase db) {
		// RequestConfigRecord.init has an empty body, so no rows are seeded when the table is
		// created.
		new RequestConfigRecord().init(db);
	}	

	@Override
	protected void deleteTable(SQLiteDatabase db) {
		db.execSQL(new RequestConfigRecord().getDropsql());
	}
}
