/*
 * Records product searches in the local history table and reads them back, through one lazily
 * created instance that owns a MallDBHelper bound to the application context. Saving either bumps
 * an existing row or inserts a new one, reading returns the 20 newest entries, and clearing
 * empties the table. Each method catches and logs any exception and reports failure through its
 * return value.
 */
package net.zenvotro.wincrm.frame.mall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ProdSearch;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.WinCRMApp;

public class MallDBOperation {

    private static final String TAG = MallDBOperation.class.getSimpleName();

    private MallDBHelper mHelper;

    private static MallDBOperation sInstance;

    /**
     * The instance is created on the first call and returned on every later one, so all callers
     * share one helper and its database.
     */
    public static MallDBOperation getInstance() {
        if(sInstance == null) {
            sInstance = new MallDBOperation();
        }
        return sInstance;
    }

    private MallDBOperation() {
        mHelper = new MallDBHelper(WinCRMApp.getApplication());
    }

    /**
     * Returns false for a null search or any database error, and true once the update or insert
     * has run.
     */
    public boolean saveSearchRecord(ProdSearch search) {
        boolean success = false;
        Cursor csr = null;
        if(search == null) {
            return success;
        }
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // A row is matched on JSON when the search has JSON, otherwise on keyword; with both
            // empty no query runs, so a new row is always inserted.
            if(!TextUtils.isEmpty(search.getJson())) {
                csr = db.query(MallDBColumns.TBMallSearch.TB_NAME, null,
                        MallDBColumns.TBMallSearch.JSON + "=?",
                        new String[] { search.getJson() }, null, null, null);
            } else if(!TextUtils.isEmpty(search.getKeyword())) {
                csr = db.query(MallDBColumns.TBMallSearch.TB_NAME, null,
                        MallDBColumns.TBMallSearch.KEYWORD +"=?",
                        new String[] { search.getKeyword() }, null, null, null);
            }
            int searchCount = 0;
            long id = 0;
            // Only the first matching row is used; for example, a row with id 5 and count 3 is
            // rewritten below with count 4 and the current time.
            if(csr != null && csr.moveToFirst()) {
                searchCount = csr.getInt(csr.getColumnIndex(MallDBColumns.TBMallSearch.SEARCH_COUNT));
                id = csr.getLong(csr.getColumnIndex(MallDBColumns.TBMallSearch._ID));
            }
            ContentValues values = new ContentValues();
            values.put(MallDBColumns.TBMallSearch.DATE_TIME, System.currentTimeMillis());
            values.put(MallDBColumns.TBMallSearch.KEYWORD, search.getKeyword());
            values.put(MallDBColumns.TBMallSearch.JSON, search.getJson());
            values.put(MallDBColumns.TBMallSearch.SEARCH_COUNT, searchCount + 1);
            // id stays 0 when no row matched, which sends the values to insert with a count of 1.
            if(id > 0) {
                db.update(MallDBColumns.TBMallSearch.TB_NAME, values,
                        MallDBColumns.TBMallSearch._ID + "=?",
                        new String[] { Long.toString(id) });
            } else {
                db.insert(MallDBColumns.TBMallSearch.TB_NAME, null, values);
            }
            success = true;
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            closeCursor(csr);
        }
        return success;
    }

    /**
     * Returns null when the query fails or yields no cursor; if reading fails partway through, the
     * rows read so far are returned.
     */
    public List<ProdSearch> getSearchs() {
        List<ProdSearch> searchList = null;
        Cursor csr = null;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // The limit "0,20" skips no rows and takes 20, so with newest first only the 20 most
            // recent searches come back.
            csr = db.query(MallDBColumns.TBMallSearch.TB_NAME, null, null, null, null, null,
                    MallDBColumns.TBMallSearch.DATE_TIME + " desc", "0,20");
            if(csr == null) {
                return null;
            }
            searchList = new ArrayList<ProdSearch>();
            while(csr.moveToNext()) {
                ProdSearch search = new ProdSearch();
                search.setId(csr.getInt(csr.getColumnIndex(MallDBColumns.TBMallSearch._ID)));
                search.setKeyword(
                        csr.getString(csr.getColumnIndex(MallDBColumns.TBMallSearch.KEYWORD)));
                search.setJson(csr.getString(csr.getColumnIndex(MallDBColumns.TBMallSearch.JSON)));
                searchList.add(search);
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            closeCursor(csr);
        }
        return searchList;
    }

    /**
     * Deletes every row, since no where clause is given; returns false only if the database call
     * throws.
     */
    public boolean clearAll() {
        boolean success = false;
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.delete(MallDBColumns.TBMallSearch.TB_NAME, null, null);
            success = true;
        } catch (Exception e) {
            WinLog.e(e);
        }
        return success;
    }

    private void closeCursor(Cursor csr) {
        if(csr != null) {
            csr.close();
        }
    }

}
