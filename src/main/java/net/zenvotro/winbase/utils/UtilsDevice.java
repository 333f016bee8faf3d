package net.zenvotro.winbase.utils;

import android.os.Build;

import java.util.UUID;

/**
 * A device id that needs no permission.
 */
public class UtilsDevice {

    /**
     * An id built from the build properties of the device, the same on every call and across
     * reinstalls of the app.
     */
    public static String getUniquePsuedoID() {
        // The "35" prefix plus twelve digits gives a fixed 14-character string.
        String devIDShort = "35" + digit(Build.BOARD) + digit(Build.BRAND) + digit(Build.DEVICE)
                + digit(Build.DISPLAY) + digit(Build.HOST) + digit(Build.ID) + digit(Build.MANUFACTURER)
                + digit(Build.MODEL) + digit(Build.PRODUCT) + digit(Build.TAGS) + digit(Build.TYPE)
                + digit(Build.USER);
        // The high 64 bits come from this string's hash and the low 64 bits from FINGERPRINT's
        // hash. Each half holds only 32 bits sign-extended. String.valueOf turns a null
        // fingerprint into "null" instead of throwing.
        return new UUID(devIDShort.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }

    /**
     * Each property adds one digit, its length mod 10, and a null property counts as 0. For
     * example, a 10-character value adds 0.
     */
    private static int digit(String property) {
        return property == null ? 0 : property.length() % 10;
    }
}
