package net.zenvotro.winbase.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * String conversions: UTF-8 bytes, characters, and the %XX / %uXXXX escape form.
 */
public class UtilsString {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] string2Byte(String s) {
        return s == null ? null : s.getBytes(UTF8);
    }

    public static String byte2String(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF8);
    }

    /**
     * The characters of the text in order; empty for null.
     */
    public static List<Character> decomposeString(String s) {
        List<Character> list = new ArrayList<Character>();
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                list.add(s.charAt(i));
            }
        }
        return list;
    }

    /**
     * Undoes escape(): "%uXXXX" and "%XX" become their characters; a '%' not followed by hex
     * digits stays as it is.
     */
    public static String unescape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%') {
                // The %u form is tried first. "%u" without four hex digits falls through to the
                // %XX test, and since 'u' is not hex the '%' is kept.
                if (i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
                    // Four hex digits fill one char exactly: "%u0041" gives 'A'.
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                if (isHex(s, i + 1, 2)) {
                    // Two hex digits become one char, not a UTF-8 byte: "%41" gives 'A', and
                    // "%C3%A9" gives two chars.
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        // This also rejects a run that would pass the end of the text, so the substring calls
        // above never go out of range.
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
