package net.zenvotro.winbase.areas;

import android.icu.text.Transliterator;

import java.util.Locale;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Spells Chinese characters in pinyin, through the platform's ICU transliterator.
 */
public class HanziToPinyin {

    private static Transliterator sTransliterator;

    /**
     * @return the pinyin of text in lower case, without tone marks or spaces, e.g. "beijingshi"
     *         for 北京市; other characters stay as they are; null for null
     */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Built once on first use and then reused. The method is synchronized because this one
            // instance is shared by every call.
            if (sTransliterator == null) {
                sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return sTransliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.US);
        } catch (Exception e) {
            WinLog.e(e);
            return text;
        }
    }
}
