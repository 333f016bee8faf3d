/*
 * Stores and reads product search history in one SQLite table opened through
 * ProductSearchHistoryBase. addHistory writes a row inside a transaction with replace, so a record
 * whose name already exists overwrites the earlier row. deleteHistory removes every row for a
 * dealer. queryHistory returns up to 20 of a dealer's rows, ordered by updatetime from high to
 * low. getsInstance shares one instance, built on the application context.
 */
package net.zenvotro.winbase.productsearchhistoryDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.productsearchhistoryDB.ProductSearchHistoryDBColumus.TbProductHistotyData;
import net.zenvotro.winbase.winlog.WinLog;

public class ProductHistoryDBOperation {

    private static ProductHistoryDBOperation sInstance;
    private static final String TAG = ProductHistoryDBOperation.class.getSimpleName();

    /**
     * Column names used in ContentValues and cursor lookups; they match the columns
     * ProductSearchHistoryBase creates.
     */
    private static final String NAME = "name";
    private static final String UPDATETIME = "updatetime";
    public static final String DEALER_ID = "dealer_id";
    private ProductSearchHistoryBase mDataBase;

    public ProductHistoryDBOperation(Context context) {
        mDataBase = new ProductSearchHistoryBase(context);

    }

    /**
     * Creates the shared instance lazily, without locking, and keeps only the application context,
     * so it holds no activity.
     */
    public static ProductHistoryDBOperation getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProductHistoryDBOperation(context.getApplicationContext());
        }
        return sInstance;

    }

    /**
     * 向数据库中添加搜索记录
     * 
     * @param enttity
     * @return
     */
    public boolean addHistory(ProductHistoryEntity enttity) {
        // A null entity or an empty name is rejected before the database is opened, because name
        // is the NOT NULL primary key.
        if (enttity == null || TextUtils.isEmpty(enttity.getmName())) {

            return false;
        }

        SQLiteDatabase database = mDataBase.getWritableDatabase();
        try {

            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(NAME, enttity.getmName());
            cv.put(UPDATETIME, enttity.getmUpdatetime());
            cv.put(DEALER_ID, enttity.getmDealerId());
            // replace inserts the row, or deletes and re-inserts it when the name already exists,
            // so a repeated search term takes the new updatetime and dealer id.
            database.replace(TbProductHistotyData.TB_NAME, null, cv);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            WinLog.e(e);
        } finally {

            // endTransaction commits only when setTransactionSuccessful was reached and otherwise
            // rolls back; the database is closed afterwards.
            if (null != database) {
                database.endTransaction();
                database.close();
            }
        }

        return true;

    }

    /**
     * 删除搜索记录
     * 
     * @param dealerId 经销商Id
     * @return
     */

    public long deleteHistory(String dealerId) {
        SQLiteDatabase database = mDataBase.getReadableDatabase();
        String[] whereArgs = { dealerId
        };
        String whereClause = TbProductHistotyData.DATA_DEALER_ID + "=?";
        // Returns the number of rows removed, which is zero when the dealer has none.
        return database.delete(TbProductHistotyData.TB_NAME, whereClause, whereArgs);

    }

    /**
     * 查询搜索记录
     * 
     * @param dealerId 经销商ID
     * @return
     */
    public List<ProductHistoryEntity> queryHistory(String dealerId) {
        List<ProductHistoryEntity> list = new ArrayList<ProductHistoryEntity>();
        SQLiteDatabase database = mDataBase.getReadableDatabase();
        // a null id matches no rows
        if (dealerId == null) {
            // In this case the empty list is returned without running a query.
            return list;
        }

        // limit 0 ,20 skips no rows and keeps at most 20. updatetime is a TEXT column, so the
        // order is by text and follows time only if the stored strings do; for example, "9" sorts
        // after "10".
        String sql = "select * from " + TbProductHistotyData.TB_NAME + " where "
                + TbProductHistotyData.DATA_DEALER_ID + "=?"
                + " order by " + UPDATETIME + " desc" + " limit 0 ,20";
        // dealerId is bound as a parameter rather than joined into the SQL text.
        Cursor mCursor = database.rawQuery(sql, new String[] { dealerId });

        ProductHistoryEntity entity = null;
        while (mCursor.moveToNext()) {
            entity = new ProductHistoryEntity();
            entity.setmName(mCursor.getString(mCursor.getColumnIndex(NAME)));
            entity.setmUpdatetime(mCursor.getString(mCursor.getColumnIndex(UPDATETIME)));
            entity.setmDealerId(mCursor.getString(mCursor.getColumnIndex(DEALER_ID)));
            list.add(entity);

        }

        return list;

    }
}
