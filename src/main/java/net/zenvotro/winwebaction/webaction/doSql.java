/*
 * Runs one of two fixed SQL statements against a SQLite file chosen by the web page and returns
 * the outcome to the JS bridge. The page sends [database file name, unused, tag] under
 * "getInterfaceInfo". With tag "1", a fixed table is created and a success or failure message is
 * returned. With any other tag, a fixed query is run and a JSON array of {"name": …} objects is
 * returned. isPathInFolder checks the file path first, so only files resolving inside the
 * databases folder are opened.
 */
package net.zenvotro.winwebaction.webaction;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class doSql extends BaseWebAction {
	private final static String TAG = doSql.class.getSimpleName();

	@Override
	public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
		return false;
	}

	@Override
	public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
		doSQL(data,jsbridgecallback);
		return true;
	}
	/**
	 * 本地数据库历史创建表
	 */
	private void doSQL(String param, CallBackFunction callBackFunction) throws JSONException {
		JSONObject json = new JSONObject(param);
		JSONArray args = json.getJSONArray("getInterfaceInfo");
		JSONArray columnarray = new JSONArray();
		boolean issuccess = false;
		String name = "";
		//取出jsArray
		String branchid = args.getString(0);
		// Compared with equals, so a missing index 2 throws JSONException before any database work
		// starts.
		String tag = args.getString(2);
		String create_table = " create table stu_table(_id integer primary key autoincrement,sname text,snumber text)";
		String insert_table = " select * from stu_table where sname = 'xiaoming'";
		String dbFolder = "/data/data/winretaildealer.net.zenvotro.wincrm/databases/";
		String path = dbFolder + branchid;
		// A rejected path gets the same reply as a failed run: the failure message for tag "1", an
		// empty array otherwise.
		if (!isPathInFolder(dbFolder, path)) {
			if(tag.equals("1")){
				callBackFunction.onCallBack("SQL执行失败！该语句已经被执行过，请核实后再操作！");
			}else {
				callBackFunction.onCallBack(columnarray.toString());
			}
			return;
		}
		SQLiteDatabase idColumn = SQLiteDatabase.openOrCreateDatabase(path, null);
		try {
			if(tag.equals("1")){
				idColumn.execSQL(create_table);
			}else {
				Cursor rs = idColumn.rawQuery(insert_table, null);
				// Only column 1 reaches the result. Each matching row adds one object.
				while (rs.moveToNext()) {
					int id = rs.getInt(0);
					name = rs.getString(1);
					int number = rs.getInt(2);
					JSONObject result = new JSONObject();
					result.put("name", name);
					columnarray.put(result);
				}
				rs.close();
			}
			
			idColumn.close();
			issuccess = true;
		} catch (Exception e) {
			WinLog.e(e);
			issuccess = false;
		}
		if(tag.equals("1")){
			if(issuccess){
				callBackFunction.onCallBack("SQL执行成功！");
			}else{
				callBackFunction.onCallBack("SQL执行失败！该语句已经被执行过，请核实后再操作！");
			}
		}else {
			callBackFunction.onCallBack(columnarray.toString());
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix
	 * check. Adding the separator means the folder itself is rejected: an empty branchid resolves
	 * to the folder, not to a file inside it. A name such as "../x" resolves outside and is
	 * rejected too. If canonicalisation fails, the result is false.
	 */
	private static boolean isPathInFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			WinLog.e(e);
			return false;
		}
	}

}
