package net.zenvotro.winbase.sql;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One key/value table of a {@link KvDb}: text keys (unique) and text values.
 */
public class Table {
    private final SQLiteHelper dbHelper;
    private final String tableName;

    Table(SQLiteHelper helper, String tableName) {
        this.dbHelper = helper;
        // Quoting lets the name be a SQL keyword or contain spaces; the name itself must not
        // contain a double quote.
        this.tableName = "\"" + tableName + "\"";
        // Runs every time a Table is built; "if not exists" makes repeating it harmless.
        dbHelper.execSQL("create table if not exists " + this.tableName
                + " (key text primary key, value text);");
    }

    /**
     * @return the value stored under key, or null
     */
    public String get(String key) {
        JSONObject obj = dbHelper.queryOne("select value from " + tableName + " where key=?", key);
        // queryOne leaves out NULL columns, so a missing key and a stored null value both read as
        // null.
        return obj.optString("value", null);
    }

    /**
     * Stores value under key, replacing the old value.
     */
    public void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // key is the primary key, so a put keeps exactly one row per key.
        dbHelper.insertOrReplace(tableName, values);
    }

    public void remove(String key) {
        dbHelper.delete(tableName, "key=?", key);
    }

    public void clear() {
        dbHelper.delete(tableName);
    }

    /**
     * @return every row, ordered by key
     */
    public List<RowItem> queryAll() {
        return query("select key, value from " + tableName + " order by key");
    }

    /**
     * @param page page number, from 1
     * @param pageSize rows a page
     * @return the rows of that page, ordered by key
     */
    public List<RowItem> queryAllByPage(int page, int pageSize) {
        // A page of 0 or less counts as page 1; page 3 with pageSize 20 gives offset 40.
        int offset = Math.max(0, page - 1) * pageSize;
        // Ordering by key keeps pages consistent between calls while the table does not change.
        return query("select key, value from " + tableName + " order by key limit ? offset ?",
                String.valueOf(pageSize), String.valueOf(offset));
    }

    private List<RowItem> query(String sql, String... args) {
        List<RowItem> list = new ArrayList<RowItem>();
        // Unlike the helper's own methods, this reads without the helper's lock.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            // Column 0 is key and column 1 is value, as selected.
            list.add(new RowItem(c.getString(0), c.getString(1)));
        }
        c.close();
        return list;
    }
}
