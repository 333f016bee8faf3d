package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Facts about installed packages.
 */
public class UtilsApk {

    /**
     * The path of the installed package's apk file; null when the package is not installed.
     */
    public static String getSourceApkPath(Context context, String packageName) {
        try {
            // Flags 0 are enough to get sourceDir. sourceDir is the base apk only; split apks are
            // listed separately.
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
            return null;
        }
    }
}
