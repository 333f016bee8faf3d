/*
 * Keeps sets of unique strings in SQLite, one single-column table per set, with value as the
 * primary key so that adding an existing string replaces its row instead of duplicating it. A
 * constructor opens the database through the private SqlHelper and selects a table. useTable later
 * switches to another table, creating it if needed, and every add, remove, query and clear acts on
 * the table currently selected. first and last return the smallest and largest value in SQLite
 * text order.
 */
package net.zenvotro.winbase.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsStringBuilder;

import org.json.JSONObject;

/**
 * 字符串集合，按值排序。
 * 每个表能独立顺序集合，通过调用useTable,切换使用的表=集合。
 */
public class SerialSet {
    private static final String DEF_TAB = "default_table";
    private static final String DEF_DB = "serial_set";
    private String tableName;
    private Context mContext;
    private SqlHelper dbHelper;

    public SerialSet() {
    }

    public SerialSet(Context context) {
        open(context, DEF_DB, DEF_TAB);
    }

    public SerialSet(Context context, String dbName) {
        open(context, dbName, DEF_TAB);
    }

    public SerialSet(Context context, String dbName, String tableName) {
        open(context, dbName, tableName);
    }

    public void close() {
        mContext = null;
        tableName = null;
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * getWritableDatabase creates or opens the database file before useTable runs its create
     * statement. mContext is set last, and close is what clears it.
     */
    private void open(Context context, String dbName, String tableName) {
        if (mContext != null) {
            throw new IllegalAccessError("database already open ! ");
        }
        dbHelper = new SqlHelper(context, dbName);
        dbHelper.getWritableDatabase();
        useTable(tableName);
        mContext = context;
    }

    public void useTable(String tableName) {
        this.tableName = tableName;
        createTable();
    }

    private void createTable() {
        UtilsStringBuilder sb = new UtilsStringBuilder(128);
        // The table name goes straight into the SQL text, so it must be a valid SQLite identifier.
        // Because of "if not exists", switching back to an existing table keeps its rows.
        sb.append("create table if not exists ", tableName);
        sb.append(" (value text primary key);");
        dbHelper.execSQL(sb.toString());
    }

    public Context getContext() {
        return mContext;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * @param str  将字符串加入集合
     */
    public void add(String str) {
        if (str == null) {
            throw new IllegalArgumentException("Can not put null string!");
        }

        ContentValues values = new ContentValues();
        values.put("value", str);
        // insertOrReplace on the primary key keeps each string once: adding "a" twice leaves one
        // row.
        dbHelper.insertOrReplace(tableName, values);
    }

    /**
     * @param str  从集合中移除字符串
     */
    public void remove(String str) {
        dbHelper.delete(tableName, "value=?", str);
    }

    /**
     * @param oldStr  选中要更新的旧数据字符串
     * @param newStr  输入新字符串
     */
    public void update(final String oldStr, final String newStr) {
        // Remove and add run in one transaction. If newStr already exists, the replace keeps a
        // single row, and if oldStr equals newStr the row is deleted and inserted again.
        dbHelper.transaction(new VoidCallable() {
            @Override
            public void call() throws Exception {
                remove(oldStr);
                add(newStr);
            }
        });
    }

    /**
     * @return  获取所有数据放入集合返回
     */
    public List<String> getAll() {
        Cursor c = dbHelper.queryTable(tableName);
        List<String> list = new ArrayList<String>(c.getCount());
        while (c.moveToNext()) {
            String str = c.getString(0);
            list.add(str);
        }
        c.close();
        return list;
    }

    /**
     * @param defaultValue 默认值
     * @return  返回第一个字符串
     */
    public String first(String defaultValue) {
        // The column uses SQLite's default byte-wise text order, so for {"10","9","a"} first gives
        // "10" and last gives "a". defaultValue is returned when the result has no value field.
        String str = "select value from " + tableName + " order by value asc limit 1";
        JSONObject obj = dbHelper.queryOne(str);
        return obj.optString("value", defaultValue);
    }

    /**
     * @param defaultValue 默认值
     * @return  返回最后的一个字符串
     */
    public String last(String defaultValue) {
        String str = "select value from " + tableName + " order by value desc limit 1";
        JSONObject obj = dbHelper.queryOne(str);
        return obj.optString("value", defaultValue);
    }

    public void clear() {
        dbHelper.delete(tableName);
    }

    /**
     * Version 1 with empty create and upgrade hooks, because tables are made on demand by
     * createTable.
     */
    private static class SqlHelper extends SQLiteHelper {
        public SqlHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
