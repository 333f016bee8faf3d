/*
 * Reads files bundled in the app's assets through the Context's AssetManager: it checks that a
 * file is there, reads a whole file into a string, and copies the entries of one asset directory
 * into a filesystem directory. Failures are logged through WinLog and returned as false or as a
 * partial result, not thrown.
 */
package net.zenvotro.winbase.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import net.zenvotro.winbase.winlog.WinLog;

public class UtilsAssets {

    private static final String TAG = UtilsAssets.class.getSimpleName();

    /**
     * Checks by opening the asset: a missing path throws IOException, which is logged, and false
     * is returned.
     */
    public static boolean isExist(Context context, String path) {
        InputStream inStream = null;
        try {
            inStream = context.getAssets().open(path);
            return true;
        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(inStream);
        }

        return false;
    }

    /**
     * type is the charset name given to InputStreamReader. Lines are joined with no separator, so
     * "a\nb" comes back as "ab". On any error the text read so far, possibly empty, is returned.
     */
    public static String getString(Context context, String fileName, String type) {
        StringBuffer result = new StringBuffer();
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is,type);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        return result.toString();
    }

    /**
     * 将Assets文件下的目录里的文件复制到相应目录
     */
    public static boolean copyDir2SD(Context context, String dirAssets,
            String dirCopyTo) {
        AssetManager am = context.getAssets();
        String[] files = null;
        try {
            files = am.list(dirAssets);
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        }
        // An empty or null listing counts as success with nothing copied.
        if (UtilsCollections.isEmpty(files)) {
            return true;
        }
        for (String fileName : files) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = am.open(dirAssets + File.separator + fileName);
                byte[] buffer = new byte[2048];
                int len = 0;
                // The name is appended with no separator, so dirCopyTo must end with one, e.g.
                // "/sdcard/out/" plus "a.txt"; an existing file is overwritten.
                File outFile = new File(dirCopyTo + fileName);
                outFile.createNewFile();
                os = new FileOutputStream(outFile);
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                WinLog.e(e);
                // The first entry that fails stops the loop with false, and files already copied
                // stay in place.
                return false;
            } finally {
                UtilsClose.close(is);
                UtilsClose.close(os);
            }
        }
        return true;
    }

}
