/*
 * Supplies an InputFilter that caps text by a weighted count: each char below 128 costs one unit
 * and every other char costs two, against the limit given to setMaxLen.
 */
package net.zenvotro.winbase.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class UtilsFilter {
    /**
     * Starts at 0, so every non-empty insertion is rejected until setMaxLen is called.
     */
    private int maxLen;

    public InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {

            int count = 0;
            int destlen = 0;
            // count for dest, not for source
            for (int i = 0; count <= getMaxLen() && i < dest.length(); i++) {
                char c = dest.charAt(i);
                // Chars in the range being replaced are skipped, because they leave the field.
                if (i >= dstart && i < dend) {
                    continue;
                }
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
                destlen++;
            }

            if (count > getMaxLen()) {
                // When existing text already exceeds the budget, the input is rejected.
                return "";
            }

            int sourcelen = 0;
            // count for source, not for dest
            for (int i = 0; count <= getMaxLen() && i < source.length(); i++) {
                char c = source.charAt(i);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
                sourcelen++;
            }

            // The loop stops just after the char that crossed the limit, so that char is dropped.
            // For example, with maxLen 4, kept text "ab" (2) and source "c中": c makes 3, 中 makes
            // 5, sourcelen goes from 2 to 1, and "c" is accepted.
            if (count > getMaxLen()) {
                sourcelen = sourcelen - 1;
            }

            return source.subSequence(0, sourcelen);
        }
    };

    /**
     * @return the maxLen
     */
    public int getMaxLen() {
        return maxLen;
    }

    /**
     * @param maxLen the maxLen to set
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

}
