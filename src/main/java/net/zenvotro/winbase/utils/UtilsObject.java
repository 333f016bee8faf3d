package net.zenvotro.winbase.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Object helpers: null-safe equality, basic-type test and deep copy by serialization.
 */
public class UtilsObject {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Primitives, their wrappers and String count as basic.
     */
    public static boolean isBasicType(Class<?> cls) {
        // Only exact classes match, and a null class throws.
        return cls.isPrimitive() || cls == String.class || cls == Integer.class || cls == Long.class
                || cls == Short.class || cls == Byte.class || cls == Float.class || cls == Double.class
                || cls == Boolean.class || cls == Character.class;
    }

    /**
     * A full copy made by serializing and reading back; null if that fails.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // The stream is closed before reading, so all buffered bytes reach bos.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            try {
                // Every object reached must be Serializable, or the copy fails and null is
                // returned. Transient fields come back with default values.
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
