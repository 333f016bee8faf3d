package net.zenvotro.winbase.utils;

import java.io.File;
import java.io.IOException;

import net.zenvotro.winbase.constant.DirConstants;

/**
 * Creates the app's storage folders and deletes folder trees.
 */
public class UtilsDir {

    /**
     * Creates every folder of DirConstants that is missing.
     *
     * @throws IOException when a folder cannot be created
     */
    public static void createDirs() throws IOException {
        String[] dirs = {
                DirConstants.DEFAULT_DIR, DirConstants.DEFAULT_IMG_DIR, DirConstants.DEFAULT_VIDEO_DIR,
                DirConstants.DEFAULT_AUDIO_DIR, DirConstants.DEFAULT_FILES_DIR, DirConstants.DEFAULT_APP_DIR,
                DirConstants.DEFAULT_TMB_DIR, DirConstants.DEFAULT_WEB_DIR, DirConstants.DEFAULT_BUSINESS_RES_DIR,
                DirConstants.DEFAULT_BUSINESS_RESTMP_DIR, DirConstants.DEFAULT_JMDNSLOG_DIR,
                DirConstants.DEFAULT_INFO_DIR, DirConstants.DEFAULT_ADVERT_DIR, DirConstants.GROWTHLOG_PIC_DIR
        };
        for (String dir : dirs) {
            File f = new File(dir);
            // mkdirs also returns false for a folder that already exists, so without the
            // isDirectory check an existing folder would throw. A plain file at the path fails
            // here, and the loop stops there, leaving later folders uncreated.
            if (!f.isDirectory() && !f.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
        }
    }

    public static void deleteDir(String path) {
        if (path != null) {
            deleteDir(new File(path));
        }
    }

    /**
     * Deletes the folder with everything in it (or the file, if it is one).
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles gives null for a plain file or a folder that cannot be listed; then only the
        // entry itself is deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children go first, because delete removes only empty folders; a failed delete is not
        // reported.
        dir.delete();
    }
}
