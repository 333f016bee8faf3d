package net.zenvotro.winbase.utils;

import android.graphics.Movie;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

public class UtilsMovie
{
    private static final String TAG = UtilsMovie.class.getSimpleName();

    public static Movie decodeFileFromSDCard(String filePath, int maxImageSize) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file), maxImageSize);
            // Marks the start with a 1 MB read limit so the decoder can reset to the beginning of
            // the stream.
            is.mark(1024 * 1024);
            return Movie.decodeStream(is);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(is);
        }
    }

    public static Movie decodeFileFromAssets(String filePath/*"assets://"*/, int maxImageSize) {
        InputStream is = null;
        try {
            is = WinBase.getApplication().getAssets().open(filePath.substring("assets://".length()));
            is.mark(1024 * 1024);
            return Movie.decodeStream(is);
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(is);
        }
    }

}
