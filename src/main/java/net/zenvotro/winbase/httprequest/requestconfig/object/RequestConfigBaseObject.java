/*
 * Holds shared string constants for request configuration: HTTP method names, property keys,
 * cipher names and the default charset, with no state or behaviour of its own.
 */
package net.zenvotro.winbase.httprequest.requestconfig.object;

public class RequestConfigBaseObject {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String UPDATE = "UPDATE";
    public static final String DELETE = "DELETE";
    public static final String PREFIX = "prefix";
    public static final String PATH = "path";
    public static final String TYPE = "type";
    public static final String RID = "rid";
    public static final String ENCRYPT = "encrypt";
    public static final String VER = "ver";
    public static final String CACHE = "cache";
    public static final String DEBUG = "debug";

    /**
     * Cipher names only; nothing here picks or applies a cipher.
     */
    public static final String AES = "AES";
    public static final String RSA = "RSA";

    public static final String DEFAULT_CHARSET = "UTF-8";
}
