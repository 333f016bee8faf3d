package net.zenvotro.winbase.utils;

import java.security.MessageDigest;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * MD5 digests as hex text.
 */
public class UtilsSignatureMd5 {

    /**
     * The MD5 of the bytes as 32 lower-case hex digits; null if MD5 is unavailable.
     */
    public static String getMessageDigest(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, which become 32 hex digits.
            return UtilsStringHex.bytesToHex(digest.digest(bytes));
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
