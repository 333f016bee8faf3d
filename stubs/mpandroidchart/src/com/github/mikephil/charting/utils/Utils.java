// Stands in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a small replacement written for this project.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Unit conversion, text measuring and number formatting shared by the charts.
 */
public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Rounds to digitCount decimals; with separateThousands the whole part is grouped by threes
     * with separateChar, and the decimal mark is '.' (',' when separateChar is '.').
     * Example: 12345.6f, 0, true, ',' gives "12,346".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands,
            char separateChar) {
        BigDecimal value = new BigDecimal(Float.toString(number))
                .setScale(digitCount, RoundingMode.HALF_UP);
        String plain = value.abs().toPlainString();
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        StringBuilder sb = new StringBuilder(value.signum() < 0 ? "-" : "");
        for (int i = 0; i < whole.length(); i++) {
            if (separateThousands && i > 0 && (whole.length() - i) % 3 == 0) {
                sb.append(separateChar);
            }
            sb.append(whole.charAt(i));
        }
        if (dot >= 0) {
            sb.append(separateChar == '.' ? ',' : '.').append(plain.substring(dot + 1));
        }
        return sb.toString();
    }
}
