/*
 * Static helpers that read and write app settings in Android SharedPreferences, either in the
 * private file named by SHARED or in a file the caller names. While the static sIsSimpEntry flag
 * is on, string values pass through UtilsCrypto.xorEncryptString with ENCRYKEY on write, and the
 * getters apply the same call to what they read. Int and boolean values are stored as given, and
 * each write is committed synchronously.
 */
package net.zenvotro.winbase.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.zenvotro.winbase.utils.UtilsCrypto;

public class WinBaseShared {

    public static final String SHARED_ACCOUNT = "winbase_shared_account";
    public static final String SHARED = "winbase_shared";

    public static final String ENCRYKEY = "net.zenvotro.com";

    public static final String KEY_ALERT_BOX_MSG = "alert_box_message";
    public static final String KEY_APPNAME = "appname";
    public static final String KEY_BOX_WIFI_HEADER = "box_wifi_header";
    public static final String KEY_INIT_DONE = "init_done";
    public static final String KEY_MAX_DOWNLOAD_THREAD = "max_download_thread";
    public static final String KEY_GROUP = "group";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SRC = "src";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_ORG_CODE = "key_org_code";
    public static final String KEY_LOCATION_CODE = "key_location_code";
    public static final String KEY_DEFAULT_LOCATION_CODE = "key_default_location_code";
    public static final String KEY_HOME_DIR = "home_dir";
    public static final String KEY_WIFI_MAC = "wifi_mac";
    public static final String KEY_PROTOCOL_PARAMETER = "_protocol_parameter";

    /**
     * Every string setter and getter checks this mode, so set it before the first access so that
     * reads and writes use the same mode.
     */
    private static boolean sIsSimpEntry = false;

    public static void setIsSimpEntry(boolean isSimpEntry) {
        sIsSimpEntry = isSimpEntry;
    }

    /**
     * With sIsSimpEntry on, a null value writes nothing and leaves any earlier value in place.
     * With it off, putString with null removes the key. KEY_WIFI_MAC is always stored as given.
     */
    public static void setShared(Context context, String key, String value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);

        if (sIsSimpEntry && !KEY_WIFI_MAC.equals(key)) {
            if (value != null) {
                String value_encode = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
                shared.edit().putString(key, value_encode).commit();
            }
        } else {
            shared.edit().putString(key, value).commit();
        }
    }

    /**
     * Returns null for a null context, an empty key or a missing entry. Otherwise it decodes with
     * the same call the setter used, except for KEY_WIFI_MAC, which is read as given.
     */
    public static String getShared(Context context, String key) {
        String ret = null;
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
            if (sIsSimpEntry && !KEY_WIFI_MAC.equals(key)) {
                String value = shared.getString(key, null);
                if (value != null) {
                    ret = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
                }
            } else {
                ret = shared.getString(key, null);
            }
        }

        return ret;
    }

    public static void setShared(Context context, String key, int value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        shared.edit().putInt(key, value).commit();
    }

    /**
     * Returns -1 when the key is absent, so a missing key cannot be told apart from a stored -1.
     */
    public static int getIntShared(Context context, String key) {
        SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        return shared.getInt(key, -1);
    }

    public static void setShared(Context context, String key, boolean value) {
        SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        shared.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanShared(Context context, String key, boolean defValue) {
        SharedPreferences shared = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        return shared.getBoolean(key, defValue);
    }

    /**
     * Unlike the default-file setter, this one has no KEY_WIFI_MAC exception: every key in
     * sharedName is encoded while sIsSimpEntry is on, and a null value is then skipped.
     */
    public static void setShared(Context context, String key, String value, String sharedName) {
        SharedPreferences shared = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        if (sIsSimpEntry) {
            if (value != null) {
                String value_encode = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
                shared.edit().putString(key, value_encode).commit();
            }
        } else {
            shared.edit().putString(key, value).commit();
        }
    }

    /**
     * Read values with the same sIsSimpEntry mode used to write them. Unlike the default-file
     * getter, this one does not check context or key, and it returns null when the key is absent.
     */
    public static String getShared(Context context, String key, String sharedName) {
        String ret = null;
        SharedPreferences shared = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        if (sIsSimpEntry) {
            String value = shared.getString(key, null);
            if (value != null) {
                ret = UtilsCrypto.xorEncryptString(value, ENCRYKEY);
            }
        } else {
            ret = shared.getString(key, null);
        }
        return ret;
    }

    /**
     * Removes every entry of the named file and returns commit's result, which is false when
     * writing to storage failed.
     */
    public static boolean clearDatas(Context context, String sharedName) {
        SharedPreferences shared = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        return shared.edit().clear().commit();
    }
}
