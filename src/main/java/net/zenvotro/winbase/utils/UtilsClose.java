package net.zenvotro.winbase.utils;

import java.io.Closeable;
import java.net.HttpURLConnection;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Closes streams, cursors, databases and connections, ignoring null and logging failures.
 */
public class UtilsClose {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // Catches Exception, so runtime errors from close are logged as well, not thrown.
            WinLog.e(e);
        }
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            // HttpURLConnection is not Closeable; disconnect releases it instead.
            connection.disconnect();
        }
    }
}
