/*
 * Chooses directories for app data: a home directory name from shared settings or the package
 * name, a resource directory placed internally or externally by free space, and an external
 * storage path detected once and cached in SharedPreferences. Detection uses Environment when
 * external storage is mounted and otherwise parses the output of the mount command, choosing
 * between candidate paths with getProperPath. isSpaceAvailable and getProperPath measure free
 * space with StatFs.
 */
package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.winlog.WinLog;

public class UtilsStorage {
    private static final String TAG = UtilsStorage.class.getSimpleName();

    private static final String KEY_EXTERNAL_PATH = "path";
    private static final String SHARED_EXTERNAL_STORAGE = "external_storage";

    /**
     * Set the home directory
     *
     * @param homeDir
     */
    public static void setHomeDir(String homeDir) {
        // Null is ignored, so a stored home directory cannot be cleared through this method.
        if (homeDir != null)
            WinBaseShared.setShared(WinBase.getApplication(), "home_dir", homeDir);
    }

    /**
     * Get the home directory
     *
     * @return
     */
    public static String getHomeDir() {
        // Read home directory from config file.
        String homeDir = WinBaseShared.getShared(
                WinBase.getApplication(),
                "home_dir");

        // Read home directory from Application
        if (TextUtils.isEmpty(homeDir)) {
            // The derived name is not saved. Examples: net.zenvotro.wincrm gives wincrm;
            // net.zenvotro.wincrm.pad contains that name and gives net, the text before the first
            // dot; com.example.shop gives shop; a name without dots, or one ending with a dot,
            // keeps zenvotro.
            homeDir = "zenvotro";

            String pkgName = WinBase.getApplication().getPackageName();

            if (pkgName.equalsIgnoreCase("net.zenvotro.wincrm")) {
                homeDir = "wincrm";
            } else if (pkgName.contains("net.zenvotro.wincrm")) {
                homeDir = pkgName.substring(0, pkgName.indexOf("."));
            } else if (pkgName.contains(".") && !pkgName.endsWith(".")) {
                homeDir = pkgName.substring(pkgName.lastIndexOf(".") + 1);
            }
        }

        return homeDir;
    }

    /**
     * Obtain the path of the apk file.
     *
     * @return
     */
    private static String getApkFilePath() {
        // Returns the APK location from ApplicationInfo.sourceDir, or null when there is no
        // ApplicationInfo.
        String apkPath = null;

        ApplicationInfo ai = WinBase.getApplication().getApplicationInfo();
        if (ai != null) {
            apkPath = ai.sourceDir;
        }

        return apkPath;
    }

    /**
     * Obtain the bizres storage directory
     */
    public static String getBizresStorageDir() {
        File file;
        String bizresPath;
        boolean isEnough = true;

        // Whether there is sufficient internal storage space
        String apkpath = getApkFilePath();
        File apk = new File(apkpath);
        if (apk != null) {
            long apksize = apk.length();
            // Remaining memory
            long realAvailSize = new HardwareInfo(WinBase.getApplication()).getFreeRomSize();
            // Internal storage is used only if free space is at least twice the APK size; e.g. a
            // 40 MB APK with 70 MB free gives 80 > 70, so the external default directory is
            // chosen.
            if (apksize * 2 > realAvailSize) {
                isEnough = false;
            }
        }
        if (isEnough) {
            // Store internal
            file = WinBase.getApplication().getDir("bires", Context.MODE_PRIVATE);
            bizresPath = file.getAbsolutePath();
            if (!bizresPath.endsWith(File.separator)) {
                bizresPath += File.separator;
            }
        } else {
            // Storage of external
            bizresPath = DirConstants.DEFAULT_DIR + "bires" + File.separator;
        }

        return bizresPath;
    }

    // Parses the mount table to find the external and internal storage paths.
    private static String getPath() {
        String exPath = null;
        String inPath = null;
        Runtime runtime = Runtime.getRuntime();
        Process proc;
        try {
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Mount lines for secure or asec containers are skipped. The second
                // space-separated field is taken as the mount point, and when several lines match,
                // the last one wins.
                if (line.contains("secure")) {
                    continue;
                }
                if (line.contains("asec")) {
                    continue;
                }

                // fat or sdcardfs lines without dmask count as external storage, fuse lines as
                // internal.
                if ((line.contains("fat") || line.contains("sdcardfs")) && !line.contains("dmask")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        exPath = columns[1];
                        System.out.println("this " + columns[1]
                                + " is external storage.");
                    }
                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        inPath = columns[1];
                        System.out.println("this " + columns[1]
                                + " is internal storage.");
                    }
                }
            }
        } catch (IOException e) {
            WinLog.e(e);
        }
        // With no external candidate the Environment path is returned directly; otherwise
        // getProperPath keeps whichever existing path has more free space, and may return null if
        // neither exists.
        if (exPath == null) {
            exPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            if (inPath == null) {
                inPath = Environment.getExternalStorageDirectory().getPath();
            }
            exPath = getProperPath(exPath, inPath);
        }

        return exPath;
    }

    /**
     * Returns the cached external storage path, detecting it on first use.
     *
     * @return
     */
    public static String getExternalStoragePath() {
        String exPath = null;
        SharedPreferences sp = WinBase.getApplication().getSharedPreferences(SHARED_EXTERNAL_STORAGE, Context.MODE_PRIVATE);
        exPath = sp.getString(KEY_EXTERNAL_PATH, null);
        // Detection runs only while no path is stored; once saved, later calls return the cached
        // value even if storage changes.
        if (exPath == null) {
            String cardStauts = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(cardStauts)) {
                File sDir = Environment.getExternalStorageDirectory();
                exPath = sDir.getPath();
            } else {
                exPath = getPath();
            }
            WinLog.t("StorageManager",
                        "the store directory is: " + exPath);

            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so the value is stored before this method returns.
            editor.putString(KEY_EXTERNAL_PATH, exPath).commit();
        }

        return exPath;
    }

    /**
     * Judge whether there is enough blank memory space
     *
     * @param storagePath
     * @param reqSize
     * @return
     */
    public static boolean isSpaceAvailable(String storagePath, long reqSize) {
        // Returns true only if the path exists and reqSize is strictly below the free bytes; a
        // missing path or any StatFs error gives false.
        boolean isAvailable = false;

        try {
            File sDir = new File(storagePath);
            if (sDir.exists()) {
                StatFs fs = new StatFs(storagePath);
                // The cast makes this a long multiplication, so large volumes do not overflow int.
                long realAvailSize = fs.getAvailableBlocks()
                        * (long) fs.getBlockSize();
                if (reqSize < realAvailSize) {
                    isAvailable = true;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        return isAvailable;
    }

    /**
     * Get better storage path
     *
     * @param pathA
     * @param pathB
     * @return
     */
    public static String getProperPath(String pathA, String pathB) {
        File sDirA = new File(pathA);
        File sDirB = new File(pathB);
        // If only one path exists it wins, and if neither exists the result is null.
        if (!sDirA.exists()) {
            if (!sDirB.exists()) {
                return null;
            } else {
                return pathB;
            }
        } else {
            if (!sDirB.exists()) {
                return pathA;
            }
        }

        StatFs fsA = new StatFs(pathA);
        StatFs fsB;
        // A StatFs failure on pathB falls back to pathA.
        try {
            fsB = new StatFs(pathB);
        } catch (Exception e) {
            WinLog.e(e);
            return pathA;
        }

        long availSizeA = fsA.getAvailableBlocks()
                * (long) fsA.getBlockSize();
        long availSizeB = fsB.getAvailableBlocks()
                * (long) fsB.getBlockSize();

        // Ties go to pathA; e.g. 3 GB free on A and 5 GB on B returns B.
        if (availSizeA < availSizeB) {
            return pathB;
        } else {
            return pathA;
        }
    }
}
