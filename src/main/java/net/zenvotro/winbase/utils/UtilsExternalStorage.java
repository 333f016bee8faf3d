package net.zenvotro.winbase.utils;

import android.content.Context;

import java.io.File;

/**
 * External storage folders of the app.
 */
public class UtilsExternalStorage {

    /**
     * The app's cache folder on external storage; null when that storage is not available.
     */
    public static File getExternalCacheDir(Context context) {
        // The folder lies in the app's own storage area and is removed with the app.
        return context.getExternalCacheDir();
    }
}
