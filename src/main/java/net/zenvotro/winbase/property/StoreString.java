package net.zenvotro.winbase.property;

import android.content.SharedPreferences;

/**
 * One String value kept in SharedPreferences under a fixed key, with a default for when it was
 * never set.
 */
public class StoreString {
    private final SharedPreferences sp;
    private final String key;
    private final String defaultValue;

    public StoreString(SharedPreferences sp, String key, String defaultValue) {
        this.sp = sp;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored value, or the default given to the constructor
     */
    public String get() {
        return sp.getString(key, defaultValue);
    }

    public void set(String value) {
        // Setting null removes the key, so the next get() returns the constructor's default again.
        sp.edit().putString(key, value).apply();
    }
}
