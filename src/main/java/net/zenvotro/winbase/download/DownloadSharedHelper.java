/*
 * Reads and writes download and upgrade settings in one private SharedPreferences file named
 * "download_shared". Mode 0 is Context.MODE_PRIVATE. Each setter writes a single key with
 * commit(), which saves synchronously and ignores the returned success flag. Each getter falls
 * back to 0 for numbers or null for strings when nothing was saved.
 */
package net.zenvotro.winbase.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadSharedHelper {
    /** 下载公用SharedPreferences */
    public static final String SHARED_PREFERENCE_DOWNLOAD_SHREAD = "download_shared";
    /**
     * Key for the string stored by setAlertPath and read by getAlertPath.
     */
    public static final String SHARED_PREFERENCE_KEY_ALERT = "alert";
    /** truncateVersion */
    public static final String SHARED_PREFERENCE_KEY_TRUNCATE = "truncate";
    /** 更新的版本号 */
    public static final String SHARED_PREFERENCE_KEY_VERSION = "version";
    /** 升级资源路径 */
    public static final String SHARED_PREFERENCE_KEY_UPGRADE = "upgrade";
    /** 升级判断依据字段 */
    public static final String SHARED_PREFERENCE_KEY_UPGRADE_FORCE = "force";
    /** 升级判断依据字段 */
    public static final String SHARED_PREFERENCE_KEY_UPGRADE_FORCEVER = "forcever";

    /** 资源文件保存字段 */
    public static final String SHARED_PREFERENCE_KEY_RESOURCE = "bizres";

    /**
     * Returns 0 until saveTruncateVersion has been called once.
     */
    public static long getTruncateVersion(Context context) {
        SharedPreferences lastCheck = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return lastCheck.getLong(SHARED_PREFERENCE_KEY_TRUNCATE, 0L);
    }

    /**
     * Stored as a long under "truncate", so it must be read back with getLong, as
     * getTruncateVersion does.
     */
    public static void saveTruncateVersion(Context context, long truncateVersion) {
        SharedPreferences truncate = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        truncate.edit().putLong(SHARED_PREFERENCE_KEY_TRUNCATE, truncateVersion).commit();
    }

    /**
     * Stored as an int under "version"; getDownloadVersion returns 0 if it was never saved.
     */
    public static void saveDownloadVersion(Context context, int version) {
        SharedPreferences versionPref = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        versionPref.edit().putInt(SHARED_PREFERENCE_KEY_VERSION, version).commit();
    }

    public static int getDownloadVersion(Context context) {
        SharedPreferences versionPref = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return versionPref.getInt(SHARED_PREFERENCE_KEY_VERSION, 0);
    }

    /**
     * Saves the upgrade path under "upgrade"; getUpgradePath returns null when no path has been
     * stored.
     */
    public static void setUpgradePath(Context context, String path) {
        SharedPreferences paths = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        paths.edit().putString(SHARED_PREFERENCE_KEY_UPGRADE, path).commit();
    }

    public static String getUpgradePath(Context context) {
        SharedPreferences paths = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return paths.getString(SHARED_PREFERENCE_KEY_UPGRADE, null);
    }

    /**
     * Stored as a string, not a boolean, under "force"; callers must parse the value themselves.
     */
    public static void setUpgradeForce(Context context, String force) {
        SharedPreferences datetimes = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        datetimes.edit().putString(SHARED_PREFERENCE_KEY_UPGRADE_FORCE, force)
                .commit();
    }

    public static String getUpgradeForce(Context context) {
        SharedPreferences datetime = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return datetime.getString(SHARED_PREFERENCE_KEY_UPGRADE_FORCE, null);
    }

    /**
     * Same pattern as setUpgradeForce, but under the separate key "forcever".
     */
    public static void setUpgradeForcever(Context context, String forcever) {
        SharedPreferences datetimes = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        datetimes.edit().putString(SHARED_PREFERENCE_KEY_UPGRADE_FORCEVER, forcever)
                .commit();
    }

    public static String getUpgradeForcever(Context context) {
        SharedPreferences datetime = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return datetime.getString(SHARED_PREFERENCE_KEY_UPGRADE_FORCEVER, null);
    }

    /**
     * Saves under "alert"; getAlertPath returns null when no value has been stored.
     */
    public static void setAlertPath(Context context, String path) {
        SharedPreferences alert = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        alert.edit().putString(SHARED_PREFERENCE_KEY_ALERT, path).commit();
    }

    public static String getAlertPath(Context context) {
        SharedPreferences alert = context.getSharedPreferences(
                SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return alert.getString(SHARED_PREFERENCE_KEY_ALERT, null);
    }

    /**
     * Keys are built by appending a suffix: category "news" is stored under "newsnum" and its page
     * under "newspage", in the same file as the fixed keys above.
     */
    public static void setCategoryNum(Context context, String category, int num) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        preferences.edit().putInt(category + "num", num).commit();
    }
    public static void setCategoryPage(Context context, String category, int page) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        preferences.edit().putInt(category + "page", page).commit();
    }

    /**
     * Returns 0 for a category whose count was never saved.
     */
    public static int getCategoryNum(Context context, String category) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return preferences.getInt(category + "num", 0);
    }

    /**
     * Reads the key written by setCategoryPage and returns 0 when it is absent.
     */
    public static int getCategoryPage(Context context, String category) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_DOWNLOAD_SHREAD, 0);
        return preferences.getInt(category + "page", 0);
    }
}
