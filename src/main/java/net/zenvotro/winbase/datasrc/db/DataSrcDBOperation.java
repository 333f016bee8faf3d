/*
 * Owns a single DataSrcDBHelper built on the application context, and all reads and writes of both
 * tables go through it. Error codes are written in one transaction and read back one code at a
 * time. Data-source records are turned into JSON through DataSrcEntity on write and rebuilt from
 * that JSON on read. Exceptions inside the queries and writes are logged and reported as false or
 * null rather than thrown.
 */
package net.zenvotro.winbase.datasrc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.datasrc.entity.ErrorCodeEntity;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class DataSrcDBOperation {

    private final static String TAG = DataSrcDBOperation.class.getSimpleName();

    private static DataSrcDBOperation sInstance;

    private DataSrcDBHelper mHelper;

    /**
     * Only the first caller's context is used, reduced to its application context; contexts passed
     * later are ignored.
     */
    public synchronized static DataSrcDBOperation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataSrcDBOperation(context.getApplicationContext());
        }
        return sInstance;
    }

    private DataSrcDBOperation(Context context) {

        mHelper = new DataSrcDBHelper(context);
    }

    /**
     * 批量存储错误码数据
     * @param errorCodes 错误码数据
     * @return 是否成功
     */
    public boolean saveErrorCodes(List<ErrorCodeEntity> errorCodes) {

        boolean result = false;

        // A null or empty list returns false without opening the database.
        if(errorCodes == null || errorCodes.isEmpty()) {

            return result;
        }

        SQLiteDatabase db = mHelper.getWritableDatabase();

        try {
            // All rows go in one transaction: if any replace throws, setTransactionSuccessful is
            // skipped, endTransaction rolls the batch back, and false is returned.
            db.beginTransaction();
            // One ContentValues is reused; both keys are overwritten on each pass, so no value
            // carries over between rows.
            ContentValues values = new ContentValues();
            for(ErrorCodeEntity errorCode : errorCodes) {
                values.put(DataSrcDBColumns.TbErrorCode._ID, errorCode.mErrorCode);
                values.put(DataSrcDBColumns.TbErrorCode.ERROR_DESC, errorCode.mErrorDesc);
                // Replace acts as insert-or-replace, so a code listed twice keeps the description
                // from its last entry.
                db.replace(DataSrcDBColumns.TbErrorCode.TB_NAME, null, values);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception ex) {
            WinLog.e(ex);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return result;
    }

    /**
     * 根据错误码获取错误描述
     * @param errorCode
     * @return 错误描述
     */
    public ErrorCodeEntity getErrorCode(int errorCode) {

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            // The code is bound as a string argument; since _ID is the primary key, only the first
            // row is read.
            String clause =  DataSrcDBColumns.TbErrorCode._ID + "=?";
            cursor = db.query(DataSrcDBColumns.TbErrorCode.TB_NAME, null, clause, new String[] {"" + errorCode}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    ErrorCodeEntity entity = new ErrorCodeEntity();
                    entity.mErrorCode = cursor.getInt(cursor.getColumnIndex(DataSrcDBColumns.TbErrorCode._ID));
                    entity.mErrorDesc = cursor.getString(cursor.getColumnIndex(DataSrcDBColumns.TbErrorCode.ERROR_DESC));
                    return entity;
                }
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        } finally {
            UtilsClose.close(cursor);
        }

        // Reached both when no row matches and when the query throws.
        return null;
    }

    /**
     * 清除错误码数据
     * @return 是否成功
     */
    public boolean clearErrorCodes() {

        // Deletes every row; true only means the delete did not throw, even if the table was
        // already empty.
        boolean result = false;

        try {

            SQLiteDatabase db = mHelper.getWritableDatabase();

            db.delete(DataSrcDBColumns.TbErrorCode.TB_NAME, null, null);

            result = true;

        } catch (Exception ex) {
            WinLog.e(ex);
        }

        return result;
    }

    /**
     * Serializes the whole entity through toJsonObject under its getDataSrc name and replaces any
     * stored record with that name entirely.
     */
    public boolean saveDataSrc(DataSrcEntity dataSrcEntity){

        boolean result = false;

        SQLiteDatabase db = mHelper.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put(DataSrcDBColumns.TbDataSrc.SRC_NAME, dataSrcEntity.getDataSrc());
            values.put(DataSrcDBColumns.TbDataSrc.SRC_DATA, dataSrcEntity.toJsonObject().toString());
            db.replace(DataSrcDBColumns.TbDataSrc.TB_NAME, null, values);

            result = true;
        } catch (Exception ex) {
            WinLog.e(ex);
        }

        return result;
    }

    /**
     * Returns null when the name is absent or when the query or the stored JSON fails to parse.
     */
    public DataSrcEntity getDataSrc(String srcName){

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            String clause =  DataSrcDBColumns.TbDataSrc.SRC_NAME + "=?";
            cursor = db.query(DataSrcDBColumns.TbDataSrc.TB_NAME, null, clause, new String[] {srcName}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String jsonStr = cursor.getString(cursor.getColumnIndex(DataSrcDBColumns.TbDataSrc.SRC_DATA));
                    return DataSrcEntity.creatByJsonObject(new JSONObject(jsonStr));
                }
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        } finally {
            UtilsClose.close(cursor);
        }

        return null;
    }
}
