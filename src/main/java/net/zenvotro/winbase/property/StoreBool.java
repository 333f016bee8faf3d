package net.zenvotro.winbase.property;

import android.content.SharedPreferences;

/**
 * One boolean value kept in SharedPreferences under a fixed key, with a default for when it was
 * never set.
 */
public class StoreBool {
    private final SharedPreferences sp;
    private final String key;
    private final boolean defaultValue;

    public StoreBool(SharedPreferences sp, String key, boolean defaultValue) {
        this.sp = sp;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored value, or the default given to the constructor
     */
    public boolean get() {
        // Both forms read the same key; they differ only in the fallback used when the key was
        // never set.
        return get(defaultValue);
    }

    /**
     * @return the stored value, or defValue
     */
    public boolean get(boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void set(boolean value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // get() right after already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }
}
