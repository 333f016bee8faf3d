/*
 * Single instance that owns one writable handle to the account table, opened in the constructor
 * and kept for the life of the process. Rows are keyed by name. saveAccount updates the row with
 * that name or inserts a new one, and the reads turn the first or last cursor row into a
 * WinAccount. A null name in getAccount drops the WHERE clause, so it returns whichever row the
 * query yields first.
 */
package net.zenvotro.winbase.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import net.zenvotro.winbase.account.WinAccount;

public class AccountDBOperator {

	private static AccountDBOperator sAccountDBOperator;
	private SQLiteDatabase mDB = null;
	private AccountDBOpenHelper mAccountDBOpenHelper;
	
	private AccountDBOperator(Context context) {
		this.mAccountDBOpenHelper = new AccountDBOpenHelper(context, AccountDBOpenHelper.DB_VERSION);
		// Opens or creates the file right away, which runs onCreate or onUpgrade on the calling
		// thread.
		this.mDB = this.mAccountDBOpenHelper.getWritableDatabase();
	}

	/**
	 * The context is used only on the first call.
	 */
	public synchronized static AccountDBOperator getInstance(Context context) {
		if (null == sAccountDBOperator) {
			sAccountDBOperator = new AccountDBOperator(context);
		}
		
		return sAccountDBOperator;
	}



	public long saveAccount(String url, String name, String token, long expires, String baid, String contact_id, String tag, String citycode) {
		ContentValues cv = new ContentValues();
		cv.put(AccoutDBColumns.URL, url);
		cv.put(AccoutDBColumns.NAME, name);
		// An empty token is left out, so an update keeps the stored token and an insert leaves the
		// column null.
		if(!TextUtils.isEmpty(token)) {
			cv.put(AccoutDBColumns.TOKEN, token);
		}
		cv.put(AccoutDBColumns.EXPIRES, expires);
		cv.put(AccoutDBColumns.BAID, baid);
		cv.put(AccoutDBColumns.CONTACT_ID, contact_id);
		cv.put(AccoutDBColumns.ATAG, tag);
		cv.put(AccoutDBColumns.CITYCODE, citycode);
		
		long rowId;
		
		// Returns the number of rows changed when updating, or the new row id (-1 on failure) when
		// inserting.
		if (null != this.getAccount(name)) {
			String where = AccoutDBColumns.NAME + "=?";
			String[] args = {name};
			rowId = this.mDB.update(AccoutDBColumns.TABLE_NAME_ACCOUNT, cv, where, args);
		} else {
			rowId = this.mDB.insert(AccoutDBColumns.TABLE_NAME_ACCOUNT, null, cv);
		}
		
		return rowId;
	}

	public void delAccount(String name) {
		String where = AccoutDBColumns.NAME + "=?";
		String[] whereArgs = {name};
		this.mDB.delete(AccoutDBColumns.TABLE_NAME_ACCOUNT, where, whereArgs);
	}

	public WinAccount getAccount(String name) {
		
		WinAccount act = null;
		String selection = null;
		String[] selectionArgs = null;
		
		// Without a name no selection is applied, and the first row of the table is used.
		if (null != name) {
			selection = AccoutDBColumns.NAME + "=?";
			selectionArgs = new String[] { name };
		}
		
		Cursor cursor = this.mDB.query(AccoutDBColumns.TABLE_NAME_ACCOUNT,
				AccoutDBColumns.ACCOUNT_TABLE_ALL_COLUMNS, selection, selectionArgs, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {	
			
			act = new WinAccount();
			act.mName = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.NAME));
			act.mToken = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.TOKEN));
			act.mExpires = cursor.getLong(cursor.getColumnIndex(AccoutDBColumns.EXPIRES));
			act.mBaId = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.BAID));
			act.mContactId = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.CONTACT_ID));
			act.mTag = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.ATAG));
			act.mCityCodes = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.CITYCODE));
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		
		return act;
	}

	/**
	 * No ORDER BY is given, so the result is the last row of a plain table scan; updating a row
	 * keeps its rowid and so its place.
	 */
	public WinAccount getLastAccount() {
		Cursor cursor = this.mDB.query(AccoutDBColumns.TABLE_NAME_ACCOUNT,
				AccoutDBColumns.ACCOUNT_TABLE_ALL_COLUMNS, null, null, null, null, null);

		if (cursor != null) {
			if (cursor.moveToLast()) {
				WinAccount account = new WinAccount();
				account.mName = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.NAME));
				account.mToken = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.TOKEN));
				account.mExpires = cursor.getLong(cursor.getColumnIndex(AccoutDBColumns.EXPIRES));
				account.mBaId = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.BAID));
				account.mContactId = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.CONTACT_ID));
				account.mTag = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.ATAG));
				account.mCityCodes = cursor.getString(cursor.getColumnIndex(AccoutDBColumns.CITYCODE));
				cursor.close();
				return account;
			}
			cursor.close();
		}

		return null;
	}
}
