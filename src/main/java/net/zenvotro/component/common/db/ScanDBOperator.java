/*
 * Stores, updates, counts and lists scanned codes in the local table. The code-based and list
 * methods scope rows to the current user id and the business licence, both read from the user
 * manager at call time; the low-level add, update, query and delete take whatever clause the
 * caller gives. One shared instance owns the open helper, which opens the database on first use.
 * List queries turn their cursor into ScanRecord objects through getScanRecordsList, newest first
 * by RAWTIME. The four-argument addRecord ties these together: it checks for an existing row, then
 * either updates its status or inserts a fully stamped new row.
 */
package net.zenvotro.component.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.winbase.utils.UtilsDate;

public class ScanDBOperator {
	
	private ScanDBOpenHelper mScanDBOpenHelper;
	/**
	 * Created once by getInstance and reused by every later call.
	 */
	private static ScanDBOperator sScanDBOperator;
	private IWinUserManager mUserManager;

	/**
	 * This is synchronized so that two threads making the first call at the same moment can't
	 * build two helpers over the same file.
	 */
	public synchronized static ScanDBOperator getInstance(Context ctx) {
		if (sScanDBOperator == null) {
			sScanDBOperator = new ScanDBOperator(ctx);
		}
		return sScanDBOperator;
	}
	
	private ScanDBOperator(Context ctx) {
		// The application context is taken so that the singleton doesn't hold on to an Activity
		// passed in as ctx.
		mScanDBOpenHelper = new ScanDBOpenHelper(ctx.getApplicationContext(), ScanDBOpenHelper.DB_VERSION);
		mUserManager = WinUserManagerHelper.getUserManager(ctx.getApplicationContext());
	}

	/**
	 * Fills every column but _ID. TIME gets the formatted current time and RAWTIME the epoch
	 * millis, while the user id and licence come from the current user info.
	 */
	private ContentValues mapRecordToValues(String acvtId, String sku, String code, String status) {
		ContentValues values = new ContentValues();

		values.put(ScanDBColumns.ACVT_ID, acvtId);
		values.put(ScanDBColumns.SKU, sku);
		values.put(ScanDBColumns.CODE, code);
		values.put(ScanDBColumns.STATUS, status);
		values.put(ScanDBColumns.TIME, UtilsDate.getNow());
		// RAWTIME lands in a TEXT column, so SQLite stores it as text and ordering by it compares
		// strings. That matches numeric order while all values have the same digit count, as
		// 13-digit millis do.
		values.put(ScanDBColumns.RAWTIME, System.currentTimeMillis());
		values.put(ScanDBColumns.USR_ID, mUserManager.getUserInfo().getId());
		values.put(ScanDBColumns.BUSINESSLICENSE, mUserManager.getUserInfo()
				.getString("businessLicense"));

		return values;
	}
	
	/**
	 * 增加
	 * @param values
	 * @return
	 */
	public long addRecord(ContentValues values) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		// With CONFLICT_REPLACE, a row with the same code is deleted and the new one inserted,
		// even if that row belongs to another user or licence. Returns the new row id, or -1 on
		// failure.
		return db.insertWithOnConflict(ScanDBColumns.SCAN_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * 更新
	 * @param values
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public long updateRecord(ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		// Returns the number of rows changed, widened to long.
		return db.update(ScanDBColumns.SCAN_TABLE_NAME, values, where, whereArgs);
	}
	
	/**
	 * 获取
	 * @param colums
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor getRecord(String[] colums, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase db = mScanDBOpenHelper.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		return db.query(ScanDBColumns.SCAN_TABLE_NAME, colums, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * 删除
	 * @param where
	 * @param whereArgs
	 * @return
	 */
	public long deleteRecord(String where, String[] whereArgs) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		// Returns the number of rows deleted.
		return db.delete(ScanDBColumns.SCAN_TABLE_NAME, where, whereArgs);
	}
	
	public long addRecord(String acvtId, String sku, String code, String status) {
		// A row that already exists for this code, user and licence has only its status replaced;
		// acvtId, sku and both times keep their first values. Otherwise a new row is stamped with
		// the current time. The update path returns a row count and the insert path a row id.
		if(hasRecord(code)) {
			return updateRecord(code, status);
		} else {
			ContentValues values = mapRecordToValues(acvtId, sku, code, status);
			return addRecord(values);
		}
	}
	
	/**
	 * 根据券码判断是否存在
	 * @param code 券码
	 * @return true 存在 false不存在
	 */
	public boolean hasRecord(String code) {
		boolean has = false;
		String[] columns = { ScanDBColumns._ID };
		String selection = ScanDBColumns.CODE+"=? and " +ScanDBColumns.USR_ID+"=? and " + ScanDBColumns.BUSINESSLICENSE + "=?";
		// User info is read on each call, so after a user switch the same code is looked up under
		// the new user and licence.
		String[] selectionArgs = {code, mUserManager.getUserInfo().getId(), mUserManager.getUserInfo().getString("businessLicense")};
		Cursor c = getRecord(columns, selection, selectionArgs, null, null, null);
		if(c != null) {
			if(c.getCount()>0) {
				has = true;
			}
			c.close();
		}
		return has;
	}
	
	/**
	 * 删除
	 * @param code 券码
	 * @return
	 */
	public long delRecord(String code) {
		String where = ScanDBColumns.CODE+"=? and " +ScanDBColumns.USR_ID+"=? and " + ScanDBColumns.BUSINESSLICENSE + "=?";
		String[] whereArgs = {code, mUserManager.getUserInfo().getId(), mUserManager.getUserInfo().getString(
				"businessLicense")};
		return deleteRecord(where, whereArgs);
	}

	/**
	 * 根据条码更新状态
	 * @param code 券码
	 * @param status 状态
	 * @return
	 */
	public long updateRecord(String code, String status) {
		String where = ScanDBColumns.CODE+"=? and " +ScanDBColumns.USR_ID+"=? and " + ScanDBColumns.BUSINESSLICENSE + "=?";
		String[] whereArgs = {code, mUserManager.getUserInfo().getId(), mUserManager.getUserInfo().getString(
				"businessLicense")};
		ContentValues values = new ContentValues();
		values.put(ScanDBColumns.STATUS, status);
		return updateRecord(values, where, whereArgs);
	}
	
	/**
	 * 根据条码来获取上传状态
	 * @param code
	 * @return
	 */
	public String getRecordStateByCode(String code) {
		// This stays empty when no row matches, so a missing code and an empty status give the
		// same result.
		String status = "";
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.CODE);
		sb.append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		String[] selectionArgs = { code, mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
		String sql = sb.toString();
        Cursor c = db.rawQuery(sql, selectionArgs);
        if(c != null) {
        	// Only the first row is read; since CODE is UNIQUE, at most one can match.
        	if(c.moveToFirst()) {
        		status = c.getString(c.getColumnIndex(ScanDBColumns.STATUS));
        	}
        	c.close();
        }
		return status;
	}
	
	/**
	 * 分页获取所有已扫记录
	 * @param page 页码
	 * @param pageSize 页大小
	 * @return
	 */
	public List<ScanRecord> getAllRecordByPage(int page, int pageSize) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		sb.append(" order by ");
		sb.append(ScanDBColumns.RAWTIME);
		sb.append(" desc");
		// Paging applies only when both numbers are non-zero. Page 3 with pageSize 20 gives limit
		// 40,20, i.e. rows 41 to 60 newest first, and page 1 starts at offset 0.
		if(page!=0 && pageSize!=0) {
			sb.append(" limit "+((page-1)*pageSize)+","+pageSize);
		}
		String[] selectionArgs = { mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
        String sql = sb.toString();
		Cursor c = db.rawQuery(sql, selectionArgs);
		return getScanRecordsList(c);
	}
	
	/***
	 * 根据活动号获取所有已扫记录(local)
	 * @return
	 */
	public List<ScanRecord> getRecordsByAcvtId(String acvtId) {
		// Same as the paged overload without a limit: every row of the activity for the current
		// user and licence, newest first.
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.ACVT_ID);
		sb.append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		sb.append(" order by ");
		sb.append(ScanDBColumns.RAWTIME);
		sb.append(" desc");
		String[] selectionArgs = { acvtId,
				mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
        String sql = sb.toString();
		Cursor c = db.rawQuery(sql, selectionArgs);
		return getScanRecordsList(c);
	}
	
	/**
	 * 根据活动号倒序获取数据
	 * @param acvtId 活动号
	 * @param page 页码
	 * @param pageSize 页大小
	 * @return
	 */
	public List<ScanRecord> getRecordsByAcvtId(String acvtId, int page, int pageSize) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.ACVT_ID);
		sb.append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		sb.append(" order by ");
		sb.append(ScanDBColumns.RAWTIME);
		sb.append(" desc");
		if(page!=0 && pageSize!=0) {
			sb.append(" limit "+((page-1)*pageSize)+","+pageSize);
		}
		String[] selectionArgs = { acvtId,
				mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
        String sql = sb.toString();
		Cursor c = db.rawQuery(sql, selectionArgs);
		return getScanRecordsList(c);
	}
	
	/**
	 * Closes the cursor it is given. Returns null only when the cursor is null; otherwise it
	 * returns a list, empty when no rows matched.
	 */
	private List<ScanRecord> getScanRecordsList(Cursor c) {
		List<ScanRecord> records = null;
		if(c != null) {
			// Sized one above the row count so that filling it never grows the backing array.
			records = new ArrayList<ScanRecord>(c.getCount()+1);
			// With no rows, moveToFirst fails and isAfterLast is already true, so the loop body
			// never runs.
			c.moveToFirst();
			while(!c.isAfterLast()) {
				ScanRecord re = new ScanRecord();
				// _ID, RAWTIME and BUSINESSLICENSE are not copied into the record.
				re.mUsrId = c.getString(c.getColumnIndex(ScanDBColumns.USR_ID));
				re.mAcvtId = c.getString(c.getColumnIndex(ScanDBColumns.ACVT_ID));
				re.mSku = c.getString(c.getColumnIndex(ScanDBColumns.SKU));
				re.mCode = c.getString(c.getColumnIndex(ScanDBColumns.CODE));
				re.mTime = c.getString(c.getColumnIndex(ScanDBColumns.TIME));
				re.mStatus = c.getString(c.getColumnIndex(ScanDBColumns.STATUS));
				records.add(re);
				c.moveToNext();
			}
			c.close();
		}
		return records;
	}
	
	/**
	 * 记录总数
	 * @param acvtId 活动号
	 * @return
	 */
	public int getAllRecordNum(String acvtId) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		int ss = 0;
		StringBuilder sb = new StringBuilder();
		// count(code) skips any row whose code is null.
		sb.append("select count(");
		sb.append(ScanDBColumns.CODE);
		sb.append(") from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.ACVT_ID);
		sb.append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		String sql = sb.toString();
		String[] selectionArgs = { acvtId,
				mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
        Cursor c = db.rawQuery(sql, selectionArgs);
        if(c != null) {
        	// An aggregate without group by returns exactly one row, so moveToFirst succeeds and
        	// the count is 0 when nothing matches.
        	c.moveToFirst();
        	ss = c.getInt(0);
        	c.close();
        }
        return ss;
	}
	
	/**
	 * 今日记录总数
	 * @param acvtId 活动号
	 * @return
	 */
	public int getTodayRecordNum(String acvtId) {
		SQLiteDatabase db = mScanDBOpenHelper.getWritableDatabase();
		int ss = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("select count(");
		sb.append(ScanDBColumns.CODE);
		sb.append(") from ");
		sb.append(ScanDBColumns.SCAN_TABLE_NAME);
		sb.append(" where ");
		sb.append(ScanDBColumns.ACVT_ID);
		sb.append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.TIME);
		// The date is spliced into the SQL as a LIKE prefix, so only rows whose TIME text begins
		// with what getyyyyMMdd returns for now are counted; this relies on getNow writing that
		// same leading date.
		sb.append(" like '");
		sb.append(UtilsDate.getyyyyMMdd(System.currentTimeMillis()));
		sb.append("%'");
		sb.append(" and ");
		sb.append(ScanDBColumns.USR_ID).append("=?");
		sb.append(" and ");
		sb.append(ScanDBColumns.BUSINESSLICENSE).append("=?");
		String sql = sb.toString();
		String[] selectionArgs = { acvtId,
				mUserManager.getUserInfo().getId(),
				mUserManager.getUserInfo().getString(
						"businessLicense") };
        Cursor c = db.rawQuery(sql, selectionArgs);
        if(c != null) {
        	c.moveToFirst();
        	ss = c.getInt(0);
        	c.close();
        }
        return ss;
	}

}
