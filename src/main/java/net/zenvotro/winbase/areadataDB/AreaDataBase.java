/*
 * Opens the winarea_db SQLite database at version 1 and creates the area table on first use.
 * regionCode is a non-null text primary key, and name, p and updatetime are text columns.
 * onUpgrade does nothing, so raising DB_VERSION leaves the existing table unchanged.
 */
package net.zenvotro.winbase.areadataDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.areadataDB.AreaDataDBColumns.TbAreaData;

/**
 * 功能描述：地区数据库
 */
public class AreaDataBase extends SQLiteOpenHelper {

	public static final String DB_NAME = "winarea_db";
	public static final int DB_VERSION = 1;

	public AreaDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    String sql = cat("CREATE TABLE IF NOT EXISTS "
                , TbAreaData.TB_NAME
                , " ( "
                , TbAreaData.DATA_REGIONCODE, " TEXT PRIMARY KEY NOT NULL, "
                , TbAreaData.DATA_NAME
                , " TEXT, "
                , TbAreaData.DATA_P
                , " TEXT, "
                , TbAreaData.DATA_UPDATE
                , " TEXT )");
		// 建立数据库表
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    /**
     * Joins the parts in order. The builder starts with 8 characters per part, so the 11 parts
     * from onCreate give an initial capacity of 88, and it grows as needed.
     */
    String cat(String ... ss) {
        StringBuilder sb = new StringBuilder(ss.length << 3);
        for (String s: ss) {
            sb.append(s);
        }
        return sb.toString();
    }
}
