package net.zenvotro.winbase.utils;

import android.util.SparseArray;

import java.util.Collection;

/**
 * Null-safe checks on collections and arrays.
 */
public class UtilsCollections {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        // Empty means no mappings, whatever keys the array once had.
        return array == null || array.size() == 0;
    }

    /**
     * Equal when both are null or both hold equal elements (in order, for lists).
     */
    public static boolean equals(Collection<?> a, Collection<?> b) {
        // Uses a's equals: order counts for lists but not for sets, and a list never equals a set
        // even with the same elements.
        return a == null ? b == null : a.equals(b);
    }
}
