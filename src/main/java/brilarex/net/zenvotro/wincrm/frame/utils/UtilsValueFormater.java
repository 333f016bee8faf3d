/*
 * Shortens an amount for display by scaling it into units of 亿 or 万 with two decimals, or printing
 * it unchanged when small.
 */
package brilarex.net.zenvotro.wincrm.frame.utils;

import java.text.DecimalFormat;

public class UtilsValueFormater {

    private static final int YI = 100000000;
    private static final int WAN = 10000;

    public static String getOrderAmountString(float amount) {
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String str;
        // Example: 250000 exceeds WAN but not YI, giving 25.00万. Exactly 10000 fails both strict
        // tests and prints as 10000.0.
        if (amount > YI) {
            double num = amount / YI;
            str = decimalFormat.format(num) + "亿";
        } else if (amount > WAN) {
            double num = amount / WAN;
            str = decimalFormat.format(num) + "万";
        } else {
            str = "" + amount;
        }
        return str;
    }    
}
