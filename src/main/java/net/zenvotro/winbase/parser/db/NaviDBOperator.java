/*
 * Keeps one shared database handle for the navigation cache and maps navigation records between
 * NaviModel and table rows keyed by the url column. saveNavi chooses between update and insert by
 * first calling readNavi. saveWsUrl only changes the message of a row that already exists. The
 * handle is opened writable once, in the constructor, and kept for the life of the singleton.
 */
package net.zenvotro.winbase.parser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenvotro.winbase.parser.model.NaviModel;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 导航地址缓存表操作
 *<p/>
 */
public class NaviDBOperator {
	
	private static final String TAG = NaviDBOperator.class.getSimpleName();
	
	/**
	 * Must equal the highest version that NaviDBOpenHelper.onUpgrade handles, which is 4.
	 */
	private static final int DB_VERSION = 4;
	
	private static NaviDBOperator sNaviDBOperator;
	private NaviDBOpenHelper mDBOpenHelper;
	private SQLiteDatabase mDB = null;
	
	private NaviDBOperator(Context context) {
		mDBOpenHelper = new NaviDBOpenHelper(context, DB_VERSION);
		mDB = mDBOpenHelper.getWritableDatabase();
	}
	
	/**
	 * Synchronized so that only one instance and one open helper are created. The context passed
	 * on the first call is the one kept; contexts passed later are ignored.
	 */
	public static synchronized NaviDBOperator getInstance(Context context) {
		if (sNaviDBOperator == null) {
			sNaviDBOperator = new NaviDBOperator(context);
		}
		return sNaviDBOperator;
	}
	
	/**
	 * 保存地址和message
	 * @param url 地址
	 * @param message 地址上的message
	 */
	public void saveWsUrl(String url, String message) {
		// Updates only rows whose url matches. When no row matches, nothing is written.
		ContentValues cv = new ContentValues();
		cv.put(NaviDBColumns.MESSAGE, message);
		String whereClause = NaviDBColumns.URL + "=?";
		String[] whereArgs = new String[] { url };
		mDB.update(NaviDBColumns.TABLE_NAME_NAVI, cv, whereClause, whereArgs);
	}

	/**
	 * 得到所有的导航地址
	 * @return 所有导航地址
	 */
	public List<String> getAllNaviAddrs() {
		// A null cursor or an empty table yields Collections.emptyList(), which rejects add calls,
		// so callers must not modify the result. Otherwise the urls come in cursor order,
		// including null for rows without a url.
		List<String> addrs = Collections.emptyList();
		Cursor c = mDB.query(NaviDBColumns.TABLE_NAME_NAVI, NaviDBColumns.NAVI_TABLE_ALL_COLUMNS, null, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				addrs = new ArrayList<String>();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					addrs.add(c.getString(c.getColumnIndex(NaviDBColumns.URL)));
					c.moveToNext();
				}
			}
			c.close();
		}
		
		return addrs;
	}
	
	/**
	 * 存储导航信息
	 * @param naviAddr 导航地址
	 * @param model 导航信息实体类
	 */
	public void saveNavi(String naviAddr, String model) {
		try {
			NaviModel naviModel = new NaviModel();
			// NaviModel.instance parses the model text. If anything here throws, nothing is stored
			// and the error is logged.
			naviModel.instance(model);
			
			ContentValues cv = new ContentValues();
			cv.put(NaviDBColumns.URL, naviAddr);
			cv.put(NaviDBColumns.PLATFORM, naviModel.mPlatform);
			cv.put(NaviDBColumns.VERSION, naviModel.mVer);
			cv.put(NaviDBColumns.LOGIN, naviModel.mLogin);
			cv.put(NaviDBColumns.MESSAGE, naviModel.mMessage);
			cv.put(NaviDBColumns.QUERY, naviModel.mQuery);
			cv.put(NaviDBColumns.UPLOAD, naviModel.mUpload);			
			cv.put(NaviDBColumns.LONG_TIME_OUT, naviModel.mLongTimeout);
			cv.put(NaviDBColumns.SHORT_TIME_OUT, naviModel.mShortTimeout);			
			cv.put(NaviDBColumns.ENCODE, naviModel.mEncode);
			cv.put(NaviDBColumns.SALT, naviModel.mSalt);
			cv.put(NaviDBColumns.SYNC, naviModel.mSync);
			cv.put(NaviDBColumns.SMSR, naviModel.mSmsr);
			cv.put(NaviDBColumns.LOGINTYPE, naviModel.mLoginType);
			cv.put(NaviDBColumns.SUBURLS, naviModel.mSubUrls);
			cv.put(NaviDBColumns.DISTFAC, naviModel.mDistFac);
			cv.put(NaviDBColumns.DVER, Long.valueOf(naviModel.mDver));
			cv.put(NaviDBColumns.NSMSR, naviModel.mNsmsr);
			cv.put(NaviDBColumns.SQUARE, naviModel.mSquare);
			// 库中如果已经有这项记录了，就更新;否则，就直接插入
			if (readNavi(naviAddr) != null) {
				String whereClause = NaviDBColumns.URL + "=?";
				String[] whereArgs = new String[] { naviAddr };
				mDB.update(NaviDBColumns.TABLE_NAME_NAVI, cv, whereClause, whereArgs);
			} else {
				mDB.insertWithOnConflict(NaviDBColumns.TABLE_NAME_NAVI, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}			
		} catch (Exception e) {
			WinLog.e("failed to set the model"+e.getMessage());
		}
	}
	
	/**
	 * 读取导航信息
	 * @param url 导航地址
	 * @return 导航信息实体类
	 */
	public NaviModel readNavi(String url) {
		NaviModel model = null;
		String selection = null;
		String[] selectionArgs = null;
		// A null url leaves the query unfiltered, so the first row of the whole table is returned.
		if (null != url) {
			selection = NaviDBColumns.URL + "=?";
			selectionArgs = new String[] { url };
		} 
		Cursor c = mDB.query(NaviDBColumns.TABLE_NAME_NAVI, NaviDBColumns.NAVI_TABLE_ALL_COLUMNS, selection, selectionArgs, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				try {
					JSONObject json = new JSONObject();
					// Every column, _ID included, is read as a string and put under its column
					// name. For a column holding NULL, org.json's put with a null value stores no
					// key. Only the first row of the cursor is used.
					for (String column : NaviDBColumns.NAVI_TABLE_ALL_COLUMNS) {
						json.put(column, c.getString(c.getColumnIndex(column)));
					}
					model = new NaviModel();
					model.instance(json.toString());
				} catch (Exception e) {
					WinLog.e(e);
				} 
			}
			c.close();
		}
		return model;
	}

	/**
	 * 删除导航记录
	 * @param whereClause 条件字句
	 * @param args 参数
	 */
	public void delete(String whereClause, String[] args) {
		// A null whereClause deletes every row in the table.
		mDB.delete(NaviDBColumns.TABLE_NAME_NAVI, whereClause, args);
	}
}
