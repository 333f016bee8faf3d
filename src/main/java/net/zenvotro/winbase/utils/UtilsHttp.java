package net.zenvotro.winbase.utils;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Plain HTTP GET helpers.
 */
public class UtilsHttp {

    /**
     * The same 10 s applies to connecting and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        // The test ignores case and surrounding whitespace.
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Opens a GET; the body stream on HTTP 200, else null.
     */
    public static InputStream httpGetStream(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The connection stays open until the caller closes the returned stream.
                return conn.getInputStream();
            }
            // On any status other than 200, the body is not read and the connection is released.
            conn.disconnect();
        } catch (Exception e) {
            WinLog.e(e);
        }
        return null;
    }

    /**
     * GETs the url with the pairs added to its query (URL-encoded) and returns the body as UTF-8
     * text; null on any failure or a status other than 200.
     */
    public static String httpGetTextUtf8(String url, List<NameValuePair> args) {
        StringBuilder full = new StringBuilder(url);
        try {
            if (args != null && !args.isEmpty()) {
                // If the url already carries a query, the pairs extend it with '&'.
                full.append(url.contains("?") ? '&' : '?');
                for (int i = 0; i < args.size(); i++) {
                    NameValuePair pair = args.get(i);
                    if (i > 0) {
                        full.append('&');
                    }
                    // URLEncoder uses form encoding, so a space becomes "+".
                    full.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    // A null or empty value still sends the name, as "name=".
                    if (!TextUtils.isEmpty(pair.getValue())) {
                        full.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
        InputStream in = httpGetStream(full.toString());
        return in == null ? null : UtilsStream.saveStreamToString(in, "UTF-8");
    }
}
