/*
 * Wraps UploadDbHelper in one shared instance that runs queries, inserts, deletes and updates on
 * the upload table. Each method catches any exception, logs it through WinLog and returns a
 * fallback: a null cursor, -1 for an insert, or 0 rows for a delete or update. Callers own the
 * cursors returned and must close them.
 */
package net.zenvotro.winbase.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Process-wide single access point to the upload table; each call runs one statement and leaves
 * the database open, as the cursors that queries return still read it.
 */
public class UploadDbOperator {

    private Context mContext;

    private UploadDbHelper mUploadDbHelper;

    private static final String TAG = UploadDbOperator.class.getSimpleName();

    private static UploadDbOperator sUploadDbOperator;

    private UploadDbOperator(Context context) {
        this.mContext = context;
        mUploadDbHelper = new UploadDbHelper(mContext);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. It keeps the application
     * context instead of the one passed in, so an Activity given here is not held for the life of
     * the process.
     */
    public static synchronized UploadDbOperator getInstance(Context context) {

        if(sUploadDbOperator == null) {
            sUploadDbOperator = new UploadDbOperator(context.getApplicationContext());
        }

        return sUploadDbOperator;
    }

    /**
     * Reads the columns listed in ALL_COLUMNS for rows matching the selection, and returns null if
     * opening or querying the database throws.
     */
    public Cursor getUploadRecord(String selection, String[] selectionArgs) {

        Cursor c = null;
        SQLiteDatabase db = null;

        try {

            db = mUploadDbHelper.getReadableDatabase();

            c = db.query(UploadDbClumns.TABLE_NAME, UploadDbClumns.ALL_COLUMNS, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
        	WinLog.e(e);
        }
        return c;
    }
	/**
	 * Same as the other overload, but with a projection the caller chooses; a null columns array
	 * makes SQLite return all columns.
	 */
	public Cursor getUploadRecord(String[] columns, String selection, String[] selectionArgs) {
	
		Cursor c = null;
		SQLiteDatabase db = null;
	
		try {
	
			db = mUploadDbHelper.getReadableDatabase();
	
			c = db.query(UploadDbClumns.TABLE_NAME, columns, selection, selectionArgs, null, null, null);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return c;
	}

    /**
     * Returns the new row's id, or -1 when the insert fails or throws.
     */
    public long addUploadRecord(ContentValues cv) {

        long id = -1;
        SQLiteDatabase db = null;

        try {
        	db = mUploadDbHelper.getWritableDatabase();
        	id = db.insert(UploadDbClumns.TABLE_NAME, null, cv);
        } catch (Exception e) {
        	WinLog.e(e);
        }
        return id;
    }

    /**
     * A null whereClause deletes every row; the return value is the number of rows removed.
     */
    public int delUploadRecord(String whereClause, String[] whereArgs) {

    	int num = 0;
        SQLiteDatabase db = null;

        try {
        	db = mUploadDbHelper.getWritableDatabase();
        	num = db.delete(UploadDbClumns.TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
        	WinLog.e(e);
        }
        return num;

    }

    /**
     * A null whereClause applies cv to every row; the return value is the number of rows changed.
     */
    public int updateUploadRecord(ContentValues cv, String whereClause, String[] whereArgs) {

    	int num = 0;
    	SQLiteDatabase db = null;

        try {
        	db = mUploadDbHelper.getWritableDatabase();
        	num = db.update(UploadDbClumns.TABLE_NAME, cv, whereClause, whereArgs);
        } catch (Exception e) {
        	WinLog.e(e);
        }
        return num;
    }
}
