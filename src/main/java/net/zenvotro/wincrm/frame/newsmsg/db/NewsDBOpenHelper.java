/*
 * Creates the news.db schema of three tables the first time the database is opened. Each table has
 * a text primary key, so a second row with the same tag or article id conflicts instead of being
 * added.
 */
package net.zenvotro.wincrm.frame.newsmsg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDBOpenHelper extends SQLiteOpenHelper {
    private static final String NAVI_DB_NAME = "news.db";

    public NewsDBOpenHelper(Context context, int version) {
        super(context, NAVI_DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cat joins the pieces. This table's primary key is the list tag, so one cached page
        // exists per tag.
        String sql_create_article_table = cat(
                  "CREATE TABLE ", NewsDBColumns.TABLE_NAME_ARTICLE, " ("
                , NewsDBColumns.ARTICLE_LIST_TAG, " TEXT PRIMARY KEY, "
                , NewsDBColumns.CONTENT, " TEXT, "
                , NewsDBColumns.PAGENUM, " TEXT, "
                , NewsDBColumns.EXTRA, " TEXT"
                , ");");

        db.execSQL(sql_create_article_table);

        String sql_create_save_table = cat(
                "CREATE TABLE ", NewsDBColumns.TABLE_NAME_SAVE, " ("
                , NewsDBColumns.ATICLEID, " TEXT PRIMARY KEY, "
                , NewsDBColumns.CONTENT, " TEXT, "
                , NewsDBColumns.SAVE_TIME, " DATE, "
                , NewsDBColumns.EXTRA, " TEXT"
                , ");");

        db.execSQL(sql_create_save_table);

        String sql_create_history_table = cat(
                "CREATE TABLE ", NewsDBColumns.TABLE_NAME_HISTORY, " ("
                , NewsDBColumns.ATICLEID, " TEXT PRIMARY KEY, "
                , NewsDBColumns.CONTENT, " TEXT, "
                , NewsDBColumns.BROWSING_TIME, " DATE, "
                , NewsDBColumns.EXTRA, " TEXT"
                , ");");

        db.execSQL(sql_create_history_table);
    }

    /**
     * Left empty, so raising the version leaves existing tables as they are. onCreate does not run
     * again for an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The empty body replaces SQLiteOpenHelper's default downgrade handling, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    String cat(String... ss) {
        // Presizes the builder at 8 chars per piece. The 12-piece article-table call starts at 96
        // and grows as needed.
        StringBuilder sb = new StringBuilder(ss.length << 3);
        for (String s : ss) sb.append(s);
        return sb.toString();
    }
}
