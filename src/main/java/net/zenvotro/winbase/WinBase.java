package net.zenvotro.winbase;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Locale;

import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsSignatureMd5;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Static holder of the application context and of the strings the app hands over at start
 * (app name, platform, src, group, active SMS text). The strings are also kept in WinBaseShared,
 * so a process that did not set them still reads the last values.
 */
public class WinBase {

    private static final int DEFAULT_MAX_DOWNLOAD_THREAD = 3;

    private static Context sApplication;
    private static Activity sMainTabActivity;

    private static String sAppname;
    private static String sPlatform;
    private static String sSrc;
    private static String sGroup;
    private static String sActiveMsg;
    private static String sWifiMac;

    /**
     * Upgrade answers (301) start the built-in upgrade thread.
     */
    private static boolean sUsingDefault301 = true;

    public static void setApplication(Context context) {
        sApplication = context;
    }

    public static Context getApplication() {
        return sApplication;
    }

    /**
     * Called once from the Application with its resource strings.
     */
    public static void setResourcesStrings(String appname, String platform, String src, String group) {
        // setApplication must come first: the shared store is written through sApplication.
        sAppname = appname;
        sPlatform = platform;
        sSrc = src;
        sGroup = group;
        WinBaseShared.setShared(sApplication, WinBaseShared.KEY_APPNAME, appname);
        WinBaseShared.setShared(sApplication, WinBaseShared.KEY_PLATFORM, platform);
        WinBaseShared.setShared(sApplication, WinBaseShared.KEY_SRC, src);
        WinBaseShared.setShared(sApplication, WinBaseShared.KEY_GROUP, group);
    }

    public static String getAppnameString() {
        // A null field is read back from WinBaseShared, so a process that never set it sees the
        // stored value; a stored null is read again on every call.
        if (sAppname == null) {
            sAppname = WinBaseShared.getShared(sApplication, WinBaseShared.KEY_APPNAME);
        }
        return sAppname;
    }

    public static String getPlatformString() {
        if (sPlatform == null) {
            sPlatform = WinBaseShared.getShared(sApplication, WinBaseShared.KEY_PLATFORM);
        }
        return sPlatform;
    }

    public static String getSrcString() {
        if (sSrc == null) {
            sSrc = WinBaseShared.getShared(sApplication, WinBaseShared.KEY_SRC);
        }
        return sSrc;
    }

    public static String getGroupString() {
        if (sGroup == null) {
            sGroup = WinBaseShared.getShared(sApplication, WinBaseShared.KEY_GROUP);
        }
        return sGroup;
    }

    /**
     * The activation SMS text: the format with the app name and the given values filled in; a
     * format without placeholders is used as it is.
     */
    public static void setActiveMsgFormat(String format, String appname, String... params) {
        if (format == null) {
            sActiveMsg = null;
            return;
        }
        // The app name is always the first argument and the given values follow: format "%s:%s"
        // with "App" and "K1" gives "App:K1".
        int count = params == null ? 0 : params.length;
        Object[] args = new Object[count + 1];
        args[0] = appname;
        for (int i = 0; i < count; i++) {
            args[i + 1] = params[i];
        }
        try {
            // Extra arguments are ignored, so a format without placeholders comes out unchanged;
            // Locale.US keeps number formatting the same in any device language.
            sActiveMsg = String.format(Locale.US, format, args);
        } catch (Exception e) {
            WinLog.e(e);
            // A format with more placeholders than values, or a malformed one, throws and the raw
            // format is used.
            sActiveMsg = format;
        }
    }

    public static String getActiveMsg() {
        return sActiveMsg;
    }

    /**
     * The Wi-Fi MAC address, read once from the Wi-Fi service and then kept in WinBaseShared; null
     * when the service gives none.
     */
    public static String getWifiMac() {
        // Without an application context nothing is read and the cached value, possibly null, is
        // returned.
        if (sWifiMac == null && sApplication != null) {
            sWifiMac = WinBaseShared.getShared(sApplication, WinBaseShared.KEY_WIFI_MAC);
            if (TextUtils.isEmpty(sWifiMac)) {
                try {
                    WifiManager wifi = (WifiManager) sApplication.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                    sWifiMac = info == null ? null : info.getMacAddress();
                    // Only a non-empty address is stored, so an empty one is looked up again next
                    // time.
                    if (!TextUtils.isEmpty(sWifiMac)) {
                        WinBaseShared.setShared(sApplication, WinBaseShared.KEY_WIFI_MAC, sWifiMac);
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
        return sWifiMac;
    }

    public static boolean isLocale_en() {
        // Compares the language only: en_US and en_GB both count.
        return "en".equals(Locale.getDefault().getLanguage());
    }

    public static void setMainTabActivity(Activity activity) {
        sMainTabActivity = activity;
    }

    public static Activity getMainTabActivity() {
        return sMainTabActivity;
    }

    public static boolean getUsingDefault301() {
        return sUsingDefault301;
    }

    /**
     * Concurrent downloads: the stored setting when there is one, else 3.
     */
    public static int getMaxDownloadThread() {
        int max = -1;
        if (sApplication != null) {
            max = WinBaseShared.getIntShared(sApplication, WinBaseShared.KEY_MAX_DOWNLOAD_THREAD);
        }
        // A stored value of 0 or less falls back to 3.
        return max > 0 ? max : DEFAULT_MAX_DOWNLOAD_THREAD;
    }

    /**
     * Derives the activation key that goes into the activation SMS from the device id.
     */
    public static class KeyCodeHelper {

        private static final int KEY_LENGTH = 8;

        /**
         * The first 8 hex digits, upper case, of the MD5 of the device id; a missing id counts as
         * an empty one.
         */
        public static String toActiveKeyForAndroid(String imei) {
            // An MD5 is 32 hex digits; only the first 8 are kept, upper-cased. A null digest gives
            // an empty key.
            String digest = UtilsSignatureMd5.getMessageDigest((imei == null ? "" : imei).getBytes());
            if (digest == null) {
                return "";
            }
            return digest.substring(0, KEY_LENGTH).toUpperCase(Locale.US);
        }
    }
}
