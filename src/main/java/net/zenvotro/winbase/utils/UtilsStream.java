package net.zenvotro.winbase.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Stream copying; each method closes the streams it is given.
 */
public class UtilsStream {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Copies everything and closes both streams; false on an I/O error.
     */
    public static boolean copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flushing inside the try means a failed write of buffered bytes still returns false.
            out.flush();
            return true;
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            UtilsClose.close(in);
            UtilsClose.close(out);
        }
    }

    /**
     * Writes the stream into the file, replacing what it held, and closes the stream. Returns
     * false when the file cannot be opened or the copy fails.
     */
    public static boolean saveStreamToFile(InputStream in, File file) {
        try {
            return copy(in, new FileOutputStream(file));
        } catch (IOException e) {
            WinLog.e(e);
            // copy never ran, so the input is closed here to keep the rule that every method
            // closes what it is given.
            UtilsClose.close(in);
            return false;
        }
    }

    /**
     * The whole stream decoded with the charset; null on an I/O error.
     */
    public static String saveStreamToString(InputStream in, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!copy(in, out)) {
            return null;
        }
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also gives null.
            return out.toString(charset);
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * The file's bytes; null when it cannot be read.
     */
    public static byte[] fileToBytes(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A missing or unreadable file throws FileNotFoundException from the constructor,
            // which is caught below.
            return copy(new FileInputStream(file), out) ? out.toByteArray() : null;
        } catch (IOException e) {
            WinLog.e(e);
            return null;
        }
    }
}
