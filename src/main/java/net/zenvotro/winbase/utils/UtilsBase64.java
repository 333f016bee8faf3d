package net.zenvotro.winbase.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Standard Base64 (RFC 4648 alphabet with '+' and '/', padded, no line breaks), and the same
 * text URL-encoded in UTF-8 for a GET query parameter.
 */
public class UtilsBase64 {

    /**
     * Without NO_WRAP, Android's encoder inserts line breaks into the output.
     */
    private static final int FLAGS = Base64.NO_WRAP;

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    /**
     * @return the Base64 text of data, URL-encoded so it can stand as a query value
     */
    public static String encodeToStringWithURLEncode(byte[] data) throws UnsupportedEncodingException {
        // URL encoding turns '+', '/' and '=' into %2B, %2F and %3D. Otherwise a '+' in a query
        // value is read back as a space.
        return URLEncoder.encode(encodeToString(data), "UTF-8");
    }

    /**
     * @throws IllegalArgumentException when data is not Base64
     */
    public static byte[] decodeToBytes(byte[] data) {
        return Base64.decode(data, FLAGS);
    }

    /**
     * Reverses encodeToStringWithURLEncode.
     */
    public static byte[] decodeToBytesWithURLDecode(String data) throws UnsupportedEncodingException {
        // URLDecoder turns '+' into a space, so Base64 text that was never URL-encoded loses its
        // '+' characters here.
        return Base64.decode(URLDecoder.decode(data, "UTF-8"), FLAGS);
    }
}
