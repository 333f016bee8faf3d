package net.zenvotro.winbase.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper with short forms of the common statements. Values always go in as bound
 * arguments; subclasses create their tables in onCreate/onUpgrade.
 */
public abstract class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHelper.class.getSimpleName();

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Every method locks this helper, so statements from different threads run one at a time.
     * Nothing is bound here, so any value in sql is part of the statement text.
     */
    public synchronized void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Inserts the row, replacing any row with the same primary or unique key.
     * @return the row id, or -1 on error
     */
    public synchronized long insertOrReplace(String table, ContentValues values) {
        // REPLACE deletes the conflicting row and inserts a new one, so the row id can change.
        return getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @param where the WHERE clause with ? for each of args
     * @return the number of rows deleted
     */
    public synchronized int delete(String table, String where, String... args) {
        return getWritableDatabase().delete(table, where, args);
    }

    /**
     * Deletes every row of the table.
     */
    public synchronized int delete(String table) {
        // With a null where clause, SQLiteDatabase.delete reports 0 rather than the number of rows
        // removed.
        return getWritableDatabase().delete(table, null, null);
    }

    /**
     * @return a cursor over all rows and columns of the table; the caller closes it
     */
    public synchronized Cursor queryTable(String table) {
        // The lock covers only creating the cursor; reading it later runs outside the lock.
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * @param selection the WHERE clause with ? for each of args
     * @return a cursor over the matching rows; the caller closes it
     */
    public synchronized Cursor queryTable(String table, String selection, String... args) {
        return getReadableDatabase().query(table, null, selection, args, null, null, null);
    }

    /**
     * Runs a query and returns its first row as a JSON object, one key per column (values as
     * text); an empty object when there is no row.
     */
    public synchronized JSONObject queryOne(String sql, String... args) {
        JSONObject obj = new JSONObject();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            // Only the first row is read; any further rows are ignored.
            if (c.moveToFirst()) {
                for (int i = 0, n = c.getColumnCount(); i < n; i++) {
                    // NULL columns get no key, so optString on them falls back to its default
                    // instead of seeing a value.
                    if (!c.isNull(i)) {
                        obj.put(c.getColumnName(i), c.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the partly filled object is still returned.
            WinLog.e(e);
        } finally {
            c.close();
        }
        return obj;
    }

    /**
     * Runs callable inside one transaction: everything it wrote is kept when it returns, and
     * rolled back when it throws.
     * @return true when the transaction was committed
     */
    public synchronized boolean transaction(VoidCallable callable) {
        SQLiteDatabase db = getWritableDatabase();
        // The callable runs while this helper's lock is held. Java monitors are reentrant, so
        // calls back into this helper from the same thread do not deadlock, and their statements
        // join the transaction.
        db.beginTransaction();
        try {
            callable.call();
            // This must come last in the try: an exception before it leaves the flag unset, and
            // endTransaction then rolls back.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            // Any exception is logged and reported as false rather than rethrown.
            WinLog.e(e);
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
