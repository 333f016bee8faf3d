package net.zenvotro.winbase.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured text spans.
 */
public class UtilsStringSpannable {

    /**
     * The text with characters start (inclusive) to end (exclusive) in the given colour.
     */
    public static SpannableStringBuilder setStrCorlor(String text, int color, int start, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the colour. start and end
        // must lie within the text, or setSpan throws.
        sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
