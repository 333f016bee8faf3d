package net.zenvotro.winbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value store for handing objects from one screen to the next without putting
 * them in an Intent. Values live until they are removed or the process ends.
 */
public class TempData {

    private static final Map<String, Object> sData = new HashMap<String, Object>();

    public static void put(String key, Object value) {
        // All access locks the map, so threads may share it; nothing here removes a value except
        // remove.
        synchronized (sData) {
            sData.put(key, value);
        }
    }

    /**
     * Keeps this value as the only one under the key, replacing any earlier one.
     */
    public static void putUnique(String key, Object value) {
        // A map holds one value per key, so a plain put already replaces the earlier one.
        put(key, value);
    }

    public static Object get(String key) {
        synchronized (sData) {
            return sData.get(key);
        }
    }

    public static Object remove(String key) {
        synchronized (sData) {
            return sData.remove(key);
        }
    }

    /**
     * Returns the value and takes it out of the store.
     */
    public static Object getAndRemove(String key) {
        // Same as remove, which already returns the value it took out.
        return remove(key);
    }

    /**
     * The value's text, or null when there is none.
     */
    public static String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A number stored under the key, or its text parsed as an int; otherwise the default.
     */
    public static int getInt(String key, int defValue) {
        Object value = get(key);
        if (value instanceof Number) {
            // Fractions are cut: 3.9 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // "12" gives 12; "abc" or "1.5" gives the default.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static boolean getBool(String key) {
        return getBool(key, false);
    }

    /**
     * A Boolean stored under the key, or its text parsed as one; otherwise the default.
     */
    public static boolean getBool(String key, boolean defValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Any text but "true" in any case gives false, not the default: "yes" gives false.
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }
}
