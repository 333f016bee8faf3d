package net.zenvotro.winbase.sql;

import android.content.Context;

/**
 * A persistent string map kept in one table of a database, with typed accessors; values are
 * stored as text. Close it when done.
 */
public class SerialMap {
    /**
     * Each SerialMap opens its own KvDb, and close() closes that database.
     */
    private KvDb db;
    private Table table;

    public SerialMap(Context context, String dbName, String tableName) {
        db = new KvDb(context, dbName);
        table = db.tab(tableName);
    }

    public void put(String key, String value) {
        table.put(key, value);
    }

    /**
     * @return the value under key, or null
     */
    public String get(String key) {
        return table.get(key);
    }

    public String get(String key, String defaultValue) {
        String value = table.get(key);
        // Only a missing key gives the default; a stored empty string is returned as it is.
        return value == null ? defaultValue : value;
    }

    public void putBool(String key, boolean value) {
        table.put(key, String.valueOf(value));
    }

    public boolean getBool(String key, boolean defaultValue) {
        String value = table.get(key);
        // parseBoolean gives false for any text other than "true" (case ignored), so text stored
        // through put() reads as false, not as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void putInt(String key, int value) {
        table.put(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        String value = table.get(key);
        // Throws NumberFormatException when the stored text is not an int, for example a putLong
        // value outside the int range.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public void putLong(String key, long value) {
        table.put(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultValue) {
        String value = table.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public void remove(String key) {
        table.remove(key);
    }

    /**
     * Removes every entry.
     */
    public void clear() {
        table.clear();
    }

    public void close() {
        db.close();
    }
}
