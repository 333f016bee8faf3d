/*
 * Provides one shared SQLite helper for the treecodejson.db file at version 1, built lazily from
 * the application object. Its create, init and delete hooks each act on the two record tables, the
 * content table first and then the favorite table.
 */
package net.zenvotro.component.resmgr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.DBHelperBase;

public class TreeCodeDBHelper extends DBHelperBase {
    private static final String NAME = "treecodejson.db";
    private static final int DB_VERSION = 1;
    private static TreeCodeDBHelper mInstance = null;
    
    private TreeCodeDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // A null or empty name falls back to treecodejson.db.
        super(context, TextUtils.isEmpty(name) ? NAME : name, factory, DB_VERSION);
    }

    private TreeCodeDBHelper(Context context) {
        this(context, NAME, null);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; every record constructor
     * calls this to get its helper.
     */
    public synchronized static TreeCodeDBHelper getInstance() {
        if (null == mInstance) {
            mInstance = new TreeCodeDBHelper(WinBase.getApplication());
        }
        return mInstance;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        db.execSQL(new TreeCodeRecord().getCreatesql());
        db.execSQL(new TreeCodeFavoriteRecord().getCreatesql());
    }

    @Override
    protected void initTable(SQLiteDatabase db) {
        new TreeCodeRecord().init(db);
        new TreeCodeFavoriteRecord().init(db);
    }

    @Override
    protected void deleteTable(SQLiteDatabase db) {
        db.execSQL(new TreeCodeRecord().getDropsql());
        db.execSQL(new TreeCodeFavoriteRecord().getDropsql());
    }
}
