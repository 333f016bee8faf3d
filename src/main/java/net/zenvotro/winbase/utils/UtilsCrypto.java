package net.zenvotro.winbase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Digests, the AES cipher of the wire format, the XOR obfuscation of local values and the
 * big-endian integer framing of requests and responses.
 * <p/>AES runs as "AES/ECB/PKCS5Padding"; the key length picks the variant (16 bytes AES-128,
 * 32 bytes AES-256, as ParserUtils builds them).
 */
public class UtilsCrypto {

    private static final String TAG = UtilsCrypto.class.getSimpleName();
    private static final String AES = "AES";
    private static final String AES_MODE = "AES/ECB/PKCS5Padding";
    /**
     * Lower-case digits, so every hex result of this class is lower-case.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return the 16-byte MD5 digest of data, or null when data is null
     */
    public static byte[] MD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // MessageDigest instances are not thread-safe, so each call gets a new one.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * @return a followed by b in one new array
     */
    public static byte[] mergeBytes(byte[] a, byte[] b) {
        // Neither array may be null.
        byte[] ret = new byte[a.length + b.length];
        System.arraycopy(a, 0, ret, 0, a.length);
        System.arraycopy(b, 0, ret, a.length, b.length);
        return ret;
    }

    /**
     * @return data encrypted with key, or null when either is null or the cipher fails
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    /**
     * @return data decrypted with key, or null when either is null or the data does not decrypt
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // A new Cipher per call, because Cipher instances are not thread-safe.
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // The key must be 16, 24 or 32 bytes; any other length throws InvalidKeyException and
            // yields null.
            cipher.init(mode, new SecretKeySpec(key, AES));
            // A wrong key or damaged data usually fails the padding check and yields null. A wrong
            // key can still by chance produce valid padding and return wrong bytes.
            return cipher.doFinal(data);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * XORs each byte with the key's UTF-8 bytes, repeating the key; applying it twice gives the
     * input back.
     */
    public static byte[] xorEncryptBytes(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        byte[] k = utf8(key);
        byte[] ret = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key must be non-empty, or i % k.length throws ArithmeticException. With a 3-byte
            // key, data byte 5 uses key byte 2; 0x41 ^ 0x01 gives 0x40.
            ret[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return ret;
    }

    /**
     * XORs the UTF-8 bytes of data.
     */
    public static byte[] xorEncryptBytes(String data, String key) {
        if (data == null) {
            return null;
        }
        return xorEncryptBytes(utf8(data), key);
    }

    /**
     * XORs each character with the key's characters, repeating the key; applying it twice gives
     * the input back.
     */
    public static String xorEncryptString(String data, String key) {
        if (data == null) {
            return null;
        }
        char[] ret = new char[data.length()];
        for (int i = 0; i < ret.length; i++) {
            // Works on UTF-16 units, so the result can hold unpaired surrogates. It does not match
            // xorEncryptBytes on the UTF-8 bytes.
            ret[i] = (char) (data.charAt(i) ^ key.charAt(i % key.length()));
        }
        return new String(ret);
    }

    /**
     * @return the 4 bytes of value, most significant first
     */
    public static byte[] intToBytes(int value) {
        // The cast keeps the low 8 bits of each shift: 0x01020304 gives {1, 2, 3, 4}.
        return new byte[] {
                (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value
        };
    }

    /**
     * @return the 2 bytes of value, most significant first
     */
    public static byte[] shorToBytes(short value) {
        // The short is widened with its sign, but the cast keeps only the low 8 bits: -2 gives
        // {0xff, 0xfe}.
        return new byte[] {
                (byte) (value >>> 8), (byte) value
        };
    }

    /**
     * Reads the first 4 bytes, most significant first.
     */
    public static int byteToInt(byte[] b) {
        // The & 0xff masks stop sign extension; without them, byte 0x80 would become 0xffffff80. b
        // needs at least 4 bytes.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /**
     * Reads the first 2 bytes, most significant first.
     */
    public static short byteToShort(byte[] b) {
        // {0xff, 0xfe} gives 0xfffe, which the cast turns into -2.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    /**
     * @return the lower-case hex MD5 of the UTF-8 bytes of message, or null for null
     */
    public static String hashString(String message) {
        if (message == null) {
            return null;
        }
        return toHex(MD5(utf8(message)));
    }

    /**
     * @return the lower-case hex MD5 of the file's content
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers handle one checked exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            // Reads in 8 KB chunks, so the file is never held whole in memory.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String toHex(byte[] bytes) {
        char[] ret = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits that >> brings in for negative bytes: byte 0xab gives
            // "ab".
            ret[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            ret[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(ret);
    }
}
