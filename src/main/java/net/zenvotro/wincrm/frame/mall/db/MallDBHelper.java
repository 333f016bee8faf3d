/*
 * Opens the mall_db SQLite database at version 1 and, when the database is first created, builds
 * the search-history table from the column names in MallDBColumns.
 */
package net.zenvotro.wincrm.frame.mall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MallDBHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;

    public static final String DB_NAME = "mall_db";

    public MallDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createSearchRecodeTbl(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createSearchRecodeTbl(SQLiteDatabase db) {
        // Rows are keyed on _id and hold keyword and JSON as nullable text, while every insert
        // must supply both the timestamp and the search count.
        String sql = cat("CREATE TABLE IF NOT EXISTS ",
                MallDBColumns.TBMallSearch.TB_NAME, " ( ",
                MallDBColumns.TBMallSearch._ID,
                " INTEGER PRIMARY KEY NOT NULL, ",
                MallDBColumns.TBMallSearch.KEYWORD, " TEXT, ",
                MallDBColumns.TBMallSearch.JSON, " TEXT, ",
                MallDBColumns.TBMallSearch.DATE_TIME, " LONG NOT NULL, ",
                MallDBColumns.TBMallSearch.SEARCH_COUNT,
                " INTEGER NOT NULL )");
        db.execSQL(sql);
    }

    String cat(String ...strings) {
        // Capacity starts at eight characters per piece, so the 13 pieces above reserve 104; the
        // builder grows past that when the text is longer.
        StringBuilder sb = new StringBuilder(strings.length << 3);
        for(String string : strings) {
            sb.append(string);
        }
        return sb.toString();
    }

}
