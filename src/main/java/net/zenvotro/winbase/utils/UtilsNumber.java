/*
 * Splits an integer into its decimal digits, most significant first.
 */
package net.zenvotro.winbase.utils;

import java.util.ArrayList;
import java.util.List;

public class UtilsNumber {
    //将整数分解成一个个数字
    public static List<Integer> decomposeInteger(Integer num) {
        List<Integer> numsReverse = new ArrayList<Integer>();
        List<Integer> nums = new ArrayList<Integer>();

        // Takes digits off the low end with % 10 and then reverses them, so 305 gives [3, 0, 5].
        // Zero or a negative number gives an empty list.
        while (num > 0) {
            numsReverse.add(new Integer(num % 10));
            num = num / 10;
        }

        for (int i = numsReverse.size()-1; i >= 0; i--) {
            nums.add(numsReverse.get(i));
        }

        return nums;
    }
}
