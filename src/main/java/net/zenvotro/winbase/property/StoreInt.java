package net.zenvotro.winbase.property;

import android.content.SharedPreferences;

/**
 * One int value kept in SharedPreferences under a fixed key, with a default for when it was
 * never set.
 */
public class StoreInt {
    private final SharedPreferences sp;
    private final String key;
    private final int defaultValue;

    public StoreInt(SharedPreferences sp, String key, int defaultValue) {
        this.sp = sp;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored value, or the default given to the constructor
     */
    public int get() {
        return get(defaultValue);
    }

    /**
     * @return the stored value, or defValue
     */
    public int get(int defValue) {
        // SharedPreferences throws ClassCastException when the key holds a non-int value, for
        // example one written under the same key by another store type.
        return sp.getInt(key, defValue);
    }

    public void set(int value) {
        // apply() writes to disk in the background, but the new value is visible to readers at
        // once.
        sp.edit().putInt(key, value).apply();
    }
}
