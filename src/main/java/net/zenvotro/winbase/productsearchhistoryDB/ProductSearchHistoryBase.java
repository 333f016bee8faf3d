/*
 * SQLiteOpenHelper for the search-history database at version 1. onCreate builds the one table,
 * with name as a TEXT primary key, so each search term has one row, plus dealer_id and updatetime
 * as TEXT columns.
 */
package net.zenvotro.winbase.productsearchhistoryDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenvotro.winbase.productsearchhistoryDB.ProductSearchHistoryDBColumus.TbProductHistotyData;

public class ProductSearchHistoryBase extends SQLiteOpenHelper {
    public static final String DB_NAME = "winProdctHistory_db";
    public static final int DB_VERSION = 1;

    public ProductSearchHistoryBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = cat("CREATE TABLE IF NOT EXISTS ",
                TbProductHistotyData.TB_NAME,
                " ( ",
                TbProductHistotyData.DATA_NAME,
                " TEXT PRIMARY KEY NOT NULL , ",
                TbProductHistotyData.DATA_DEALER_ID,
                " TEXT , ",
                TbProductHistotyData.DATA_UPDATE,
                " TEXT )");
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Joins the parts in order. The builder starts at eight characters per part and grows as
     * needed; the nine parts in onCreate give an initial capacity of 9 << 3 = 72.
     */
    String cat(String... strs) {
        StringBuilder sb = new StringBuilder(strs.length << 3);
        for (String s : strs)
            sb.append(s);
        return sb.toString();
    }

}
