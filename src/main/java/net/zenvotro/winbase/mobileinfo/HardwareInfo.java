package net.zenvotro.winbase.mobileinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Device facts: identity (IMEI, falling back to the Android id where the phone id may not be
 * read), screen size, memory and internal storage, model and CPU.
 */
public class HardwareInfo {

    private static final String TAG = HardwareInfo.class.getSimpleName();
    private Context mContext;

    public HardwareInfo(Context context) {
        mContext = context;
    }

    /**
     * @return the phone's IMEI; the Android id when telephony refuses it; "" when neither exists
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            // getDeviceId throws SecurityException when the app may not read the phone id. The
            // catch turns that into the fallback below.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            WinLog.t("no phone id: " + e.getMessage());
        }
        // An empty id, as on a device without telephony, also falls back to the Android id.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null, so callers can compare or concatenate without a check.
        return id == null ? "" : id;
    }

    /**
     * @return the id this device is known by, see {@link #getIMEI(Context)}
     */
    public String getDeviceID() {
        return getIMEI(mContext);
    }

    /**
     * @return the screen width in pixels
     */
    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * @return the screen height in pixels
     */
    public int getScreenHeigth() {
        return getMetrics().heightPixels;
    }

    private DisplayMetrics getMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    /**
     * @return free bytes of internal storage (the data partition)
     */
    public long getFreeRomSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // The available bytes are what this app may use, which can be fewer than the free blocks.
        return fs.getAvailableBytes();
    }

    /**
     * @return the size of internal storage, as text such as "32 GB"
     */
    public String getRomSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Formatter picks the unit and formats the number for the context's locale.
        return Formatter.formatFileSize(mContext, fs.getTotalBytes());
    }

    /**
     * @return available memory in bytes
     */
    public long getAvailMemory() {
        // A fresh MemoryInfo is queried on every call, so each value is a snapshot.
        return getMemoryInfo().availMem;
    }

    /**
     * @return total memory, as text such as "4 GB"
     */
    public String getRamSize() {
        return Formatter.formatFileSize(mContext, getMemoryInfo().totalMem);
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * @return the model name the device reports
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * @return the CPU's instruction sets, most preferred first, e.g. "arm64-v8a,armeabi-v7a"
     */
    public static String getCpuType() {
        // SUPPORTED_ABIS is ordered by preference, so the first entry is the primary ABI.
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
