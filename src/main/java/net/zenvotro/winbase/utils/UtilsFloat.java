/*
 * Treats two floats or two doubles as equal when they differ by less than 0.0000001.
 */
package net.zenvotro.winbase.utils;

public class UtilsFloat {

    public static boolean equals(float value1, float value2) {
        return Math.abs(value1 - value2) < 0.0000001;
    }

    public static boolean equals(double value1, double value2) {
        return Math.abs(value1 - value2) < 0.0000001;
    }

}
