/*
 * Resolves the capture activity class by name and caches it in mClass, so a successful lookup runs
 * only once; on ClassNotFoundException it logs, returns null and tries again on the next call.
 */
package net.zenvotro.component.libadapter.wintakecropphoto;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinTakeCropPhotoHelper extends WinUnProguard {

    //intent key
    public static final String KEY_BITMAP_RAM = "saveBitmapToRam";

    /**
     * 获得我们需要调用的activity的class
     */
    public static Class<?> getTakeCropPhotoActivity() {
        Class result = null;
        try {
            if (mClass == null) {
                mClass = Class.forName("net.zenvotro.wintakecropphoto.camera.ActivityCapture");
            }
            result = mClass;

        } catch (ClassNotFoundException ex) {
            WinLog.e(ex);
        }

        return result;
    }

    private static Class<?> mClass;

}
