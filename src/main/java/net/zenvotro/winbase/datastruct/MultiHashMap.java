package net.zenvotro.winbase.datastruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map from each key to a list of values, kept in the order they were put. Not synchronized.
 */
public class MultiHashMap<K, V> {
    private final HashMap<K, ArrayList<V>> mMap;

    public MultiHashMap(int initialCapacity) {
        mMap = new HashMap<K, ArrayList<V>>(initialCapacity);
    }

    /**
     * @return the live list of values under key, or null when there is none
     */
    public ArrayList<V> get(K key) {
        return mMap.get(key);
    }

    /**
     * Adds value to the end of key's list.
     */
    public void put(K key, V value) {
        ArrayList<V> list = mMap.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            mMap.put(key, list);
        }
        list.add(value);
    }

    /**
     * Removes value from key's list, and the key when its list becomes empty.
     */
    public void remove(K key, V value) {
        ArrayList<V> list = mMap.get(key);
        if (list != null) {
            // ArrayList.remove(Object) drops only the first equal element, so a value put twice
            // under one key is still there once.
            list.remove(value);
            if (list.isEmpty()) {
                // Dropping the emptied list keeps get returning null, never an empty list, for a
                // key with no values.
                mMap.remove(key);
            }
        }
    }

    /**
     * Removes value from the list of every key.
     */
    public void removeValue(V value) {
        Iterator<Map.Entry<K, ArrayList<V>>> it = mMap.entrySet().iterator();
        while (it.hasNext()) {
            ArrayList<V> list = it.next().getValue();
            // Loops because each remove takes out only one occurrence, so every duplicate goes.
            while (list.remove(value)) {
            }
            if (list.isEmpty()) {
                // Iterator.remove is the only way to drop an entry during iteration without a
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
