package net.zenvotro.winbase.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UtilsStringList {

    /**
     * Judgment between the two lists whether there are at least one same string.
     *
     * @param list1
     * @param list2
     * @return
     */
    public static boolean haveSameString(List<String> list1, List<String> list2) {
        boolean result = false;

        // A null list gives false; duplicates within one list do not matter because each list is
        // turned into a set first.
        if (list1 != null && list2 != null) {
            Set<String> set1 = new HashSet<String>(list1);
            Set<String> set2 = new HashSet<String>(list2);
            set1.retainAll(set2);
            if (set1.size() > 0)
                result = true;
        }

        return result;
    }
}
