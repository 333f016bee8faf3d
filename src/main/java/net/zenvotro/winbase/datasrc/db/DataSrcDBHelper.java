/*
 * Opens the SQLite database and creates its two tables the first time it is opened. One table
 * holds error descriptions keyed by the numeric code in _ID. The other holds data-source records
 * keyed by name, with each record stored as JSON text. At version 1 with an empty onUpgrade,
 * raising DB_VERSION alone leaves existing tables unchanged.
 */
package net.zenvotro.winbase.datasrc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataSrcDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "windatasrc_db";

    public static final int DB_VERSION = 1;

    public DataSrcDBHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Because _ID is an INTEGER PRIMARY KEY it is the rowid, so a replace with the same code
        // overwrites the earlier description.
        String sql = cat("CREATE TABLE IF NOT EXISTS ", DataSrcDBColumns.TbErrorCode.TB_NAME, " ( "
                , DataSrcDBColumns.TbErrorCode._ID , " INTEGER PRIMARY KEY NOT NULL, "
                , DataSrcDBColumns.TbErrorCode.ERROR_DESC, " TEXT )" );
        db.execSQL(sql);

        sql = cat("CREATE TABLE IF NOT EXISTS ", DataSrcDBColumns.TbDataSrc.TB_NAME, " ( "
                , DataSrcDBColumns.TbDataSrc.SRC_NAME , " TEXT PRIMARY KEY NOT NULL, "
                , DataSrcDBColumns.TbDataSrc.SRC_DATA, " TEXT )" );
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Joins the fragments in order; the capacity of 8 characters per fragment is only a starting
     * size, and the builder grows as needed.
     */
    String cat(String ... sqls) {
        StringBuilder sb = new StringBuilder(sqls.length << 3);
        for (String sql : sqls) {
            sb.append(sql);
        }
        return sb.toString();
    }
}
