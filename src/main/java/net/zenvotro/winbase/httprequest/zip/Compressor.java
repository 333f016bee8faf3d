/*
 * Passes byte arrays straight to UtilsZip to compress or decompress them, adding no logic of its
 * own.
 */
package net.zenvotro.winbase.httprequest.zip;

import net.zenvotro.winbase.utils.UtilsZip;

public class Compressor {
    public static byte[] zip(byte[] val) {
        return UtilsZip.zip(val);
    }

    public static byte[] unzip(byte[] zip) {
        return UtilsZip.unzip(zip);
    }
}
