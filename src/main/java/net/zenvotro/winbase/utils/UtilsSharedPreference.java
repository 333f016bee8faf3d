package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.zenvotro.winbase.WinBase;

/**
 * SharedPreferences helpers. The static methods use the app's common preference file; an
 * instance works on a preference file of its own name. A key never written reads as null, 0 or
 * false (or the default given).
 */
public class UtilsSharedPreference {

    /**
     * Renaming this file or key would orphan the values already stored.
     */
    private static final String SHARED_NAME = "winbase_preference";
    private static final String KEY_CITY_CODE = "city_code";

    private final SharedPreferences mShared;

    public UtilsSharedPreference(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mShared = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences shared(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        // A key holding another type makes getString throw ClassCastException.
        return shared(context).getString(key, null);
    }

    public static void setStringValue(Context context, String key, String value) {
        // commit writes to disk on the calling thread and blocks until done; its result is
        // ignored.
        shared(context).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        return shared(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        shared(context).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getBooleanValue(context, key, false);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return shared(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        shared(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Stores the default city code only when none is stored yet.
     */
    public static void initCityCode(String defaultCode) {
        // Storing null removes the key, so after setCityCode(null) this writes the default again.
        if (getCityCode() == null) {
            setCityCode(defaultCode);
        }
    }

    public static String getCityCode() {
        return getStringValue(WinBase.getApplication(), KEY_CITY_CODE);
    }

    public static void setCityCode(String code) {
        setStringValue(WinBase.getApplication(), KEY_CITY_CODE, code);
    }

    public String getStringValue(String key, String defValue) {
        return mShared.getString(key, defValue);
    }

    public void writeStringValue(String key, String value) {
        mShared.edit().putString(key, value).commit();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mShared.getBoolean(key, defValue);
    }

    public void writeBooleanValue(String key, boolean value) {
        mShared.edit().putBoolean(key, value).commit();
    }

    public long getLongValue(String key, long defValue) {
        return mShared.getLong(key, defValue);
    }

    public void writeLongValue(String key, long value) {
        mShared.edit().putLong(key, value).commit();
    }
}
