/*
 * Loads the native library TestSmartUpdateJNI when the class is first used and forwards three file
 * paths to its patch function, returning its int result unchanged.
 */
package net.zenvotro.winbase.smartupdate;

import java.io.IOException;

public class JniClientDspatch {

    static {
        System.loadLibrary("TestSmartUpdateJNI");
    }

    public static int callPatch(String oldApkPath, String newApkPath, String patchPath) throws IOException {
        return patch(oldApkPath, newApkPath, patchPath);
    }

    private static native int patch(String oldApkPath, String newApkPath, String patchPath);
}
