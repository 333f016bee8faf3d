/*
 * Reads and writes request-config rows: each row pairs a rid string with content text, plus an
 * empty nullColumnHack. Batch inserts run in one transaction. Lookups by rid, content substring
 * search, listing and existence checks close their cursor and then call closedb. Writes are
 * synchronized on the instance.
 */
package net.zenvotro.winbase.httprequest.requestconfig.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;

public class RequestConfigRecord extends RequestConfigBaseRecord {
	private boolean SHOWLOG = true;
	
	public RequestConfigRecord() {
		super(RequestConfigDBHelper.getInstance());
	}

	public synchronized void addToTable(HashMap<String, String> map) {		
		// The schema has no unique constraint, so inserting an existing rid adds another row.
		String sql = "insert into " + this.getTableName() + " (" + RID + "," + CONTENT + "," + "nullColumnHack" + ") values(?,?,?)";
		
		SQLiteStatement stat = RequestConfigDBHelper.getInstance().DB().compileStatement(sql);
		
		RequestConfigDBHelper.getInstance().DB().beginTransaction();
		try {

		// Empty keys are skipped, and null or empty values are stored as "".
		for (String key : map.keySet()) {
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			
			String value = map.get(key);
			stat.bindString(1, TextUtils.isEmpty(key) ? "" : key);
			stat.bindString(2, TextUtils.isEmpty(value) ? "" : value);
			stat.bindString(3, "");
			stat.executeInsert();

			WinLog.t(key);
		}
		
		// If an insert throws, this line is skipped and endTransaction rolls the batch back.
		RequestConfigDBHelper.getInstance().DB().setTransactionSuccessful();
		} finally {
			RequestConfigDBHelper.getInstance().DB().endTransaction();
		}
	}
	
	/**
	 * Returns the first matching row's content, decoded as UTF-8. An empty treecode or no match
	 * gives "".
	 */
	public String getJsonString(String treecode){
		if(TextUtils.isEmpty(treecode)){
			return "";
		}
		
		Cursor c = null;
		try{
			c = query(new String[]{ "*" },
					RID + "=?",
					new String[]{ treecode },
					null, 
					null,
					null);
			if(c!= null && c.moveToNext()){
				return new String(c.getBlob(c.getColumnIndex(CONTENT)),"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			WinLog.e(e);
		}finally{
			UtilsClose.close(c);
			closedb();
		}
		return "";
		
	}
	
	/**
	 * True when any row's content contains the text. For example, "abc" becomes "%abc%"; a % or _
	 * inside patterns also acts as a wildcard.
	 */
	public boolean isResourceValid(String patterns){
		boolean isvalid = false;
		if(TextUtils.isEmpty(patterns)){
			return isvalid;
		}
		Cursor c = null;
		try{
			// the wildcards go into the bound argument; a '?' inside quotes is not a parameter
			c = query(new String[]{ "*" },
					CONTENT + " like ?",
					new String[]{ "%" + patterns + "%" },
					null, 
					null,
					null);
			if(c!= null && c.getCount() > 0){
				isvalid = true;
			}
		}catch(Exception e){
			WinLog.e(e);
		}finally{
			UtilsClose.close(c);
			closedb();
		}
		return isvalid;
	}
	
	/**
	 * Returns every stored rid, with duplicates if present; the list is empty when the table has
	 * no rows.
	 */
	public ArrayList<String> getAllTreeCode(){
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = query(new String[]{ RID }, null, null, null, null, null);
		if(c != null){
			while(c.moveToNext()){
				list.add(c.getString(c.getColumnIndex(RID)));
			}
		}
		UtilsClose.close(c);
		closedb();
		
		return list;
	}

	public boolean isExist(String treecode) {
		WinLog.t(treecode);
		boolean ret = false;
		
		Cursor c = null;
		try {
			// Only rowId is selected, because the row count alone answers the question.
			c = query(new String[] {"rowId"},
			        RID + "=?",
			        new String[] {treecode},
					null, 
					null, 
					null);
			if(c != null && c.getCount() > 0){
				ret = true;
			}
		} finally {
			UtilsClose.close(c);
			closedb();
		}

		WinLog.t(Boolean.toString(ret));
		return ret;
	}

	public void init(SQLiteDatabase db) {

	}

	/**
	 * True only when at least one row was removed; an empty treecode skips the query.
	 */
	public synchronized boolean delete(String treecode) {
		WinLog.t(treecode);

		boolean ret = false;
		if (!TextUtils.isEmpty(treecode)) {
			ret = delete(RID + " = ?", new String[] { treecode }) > 0;
		}

		return ret;
	}

	/**
	 * Rewrites rid, content and nullColumnHack on rows whose rid matches; an empty treecode does
	 * nothing.
	 */
	public synchronized void update(String treecode, String content) {
		WinLog.t(treecode);
		if (TextUtils.isEmpty(treecode)) {
			return;
		}

		ContentValues cv = new ContentValues();
		cv.put(RID, treecode);
		cv.put(CONTENT, content);
		cv.put("nullColumnHack", "");
		
		update(cv, RID + " = ?", new String[] { treecode });
	}
}
