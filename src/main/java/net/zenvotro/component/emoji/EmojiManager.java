/*
 * Holds a fixed list of emoji code points, splits it into keyboard pages and turns code points
 * into text carrying image spans. Images come from drawables named "u" plus the lowercase hex code
 * point, falling back to component_unknown when no such drawable exists. The constructor fills the
 * list and builds emojiLists once. addEmoji renders a single code point as a 50 by 50 bitmap,
 * while showEmoji walks a whole string and lays a 40 by 40 drawable over each listed emoji.
 */
package net.zenvotro.component.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

public class EmojiManager {
    private static final String TAG = EmojiManager.class.getSimpleName();

    private List<Integer> mEmojiList;
    private static EmojiManager mInstance;
    private Context mContext = WinBase.getApplication();

    /**
     * Code points per page, before the zero padding and the trailing delete entry.
     */
    private int pageSize = 20;
    /**
     * With the 17 built-in code points this holds one page: 17 code points, three 0 slots and the
     * delete icon id, 21 entries.
     */
    public List<List<Integer>> emojiLists = new ArrayList<List<Integer>>();

    /**
     * Only mEmojiList changes; emojiLists was built in the constructor and does not gain the new
     * code point.
     */
    public void addCodePoint(int codePoint) {
        mEmojiList.add(codePoint);
    }

    public static synchronized EmojiManager getInstance() {
        if (mInstance == null) {
            mInstance = new EmojiManager();
        }
        return mInstance;
    }

    private EmojiManager() {
        mEmojiList = new ArrayList<Integer>();
        mEmojiList.add(0x1F60A);
        mEmojiList.add(0x1F60D);
        mEmojiList.add(0x1F603);
        mEmojiList.add(0x1F601);
        mEmojiList.add(0x1F61D);
        mEmojiList.add(0x1F61A);
        mEmojiList.add(0x1F605);
        mEmojiList.add(0x1F60F);
        mEmojiList.add(0x1F625);
        mEmojiList.add(0x1F62D);
        mEmojiList.add(0x1F637);
        mEmojiList.add(0x1F634);
        mEmojiList.add(0x1F620);
		mEmojiList.add(0x1F604);
		mEmojiList.add(0x1F60B);
		mEmojiList.add(0x1F61E);
		mEmojiList.add(0x1F61F);

        // 17 code points at 20 per page: ceil(0.85) gives one page.
        int pageCount = (int) Math.ceil(mEmojiList.size() / 20.0);
        for (int i = 0; i < pageCount; i++) {
            emojiLists.add(getData(i));
        }
    }
	
    public SpannableString addEmoji(int codePoint) {
        // 0x1F60A becomes "1f60a", so the drawable looked up is "u1f60a".
        String uni = Integer.toHexString(codePoint);
        uni = uni.toLowerCase();
        int emojiId = mContext.getResources().getIdentifier("u" + uni,
                "drawable", mContext.getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        if (emojiId == 0) {
            emojiId = R.drawable.component_unknown;
        }
        Bitmap emoji = BitmapFactory.decodeResource(mContext.getResources(),
                emojiId);
        // Scaled to 50 by 50 pixels whatever the drawable's own size.
        emoji = Bitmap.createScaledBitmap(emoji, 50, 50, true);

        ImageSpan is = new ImageSpan(mContext, emoji);
        // The span covers the code point's own chars, two of them for code points above 0xFFFF.
        SpannableString spannableString = new SpannableString(getEmojiStringByUnicode(codePoint));
        spannableString.setSpan(is, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }
	
    public SpannableString showEmoji(String string) {
        SpannableString spannableString = new SpannableString(string);
        Resources res = mContext.getResources();
        int emojiSize = 40;
        // Null or empty input yields an empty string with no spans.
        if (null == string || string.length() <= 0) {
            spannableString = new SpannableString("");
            return spannableString;
        }
        // i walks code points while j tracks the matching char offset, because spans are set in
        // char units.
        int[] emojiAsciis = toCodePointArray(string);
        int i = 0;
        int j = 0;
        while (i < emojiAsciis.length) {
            try {
                int resAscii = emojiAsciis[i];
                String hex = Integer.toHexString(emojiAsciis[i]);
                hex = hex.toLowerCase();
                if (mEmojiList.contains(resAscii)) {
                    int resId = res.getIdentifier("u" + hex, "drawable",
                            mContext.getPackageName());
					if (resId == 0) {
						resId = R.drawable.component_unknown;
					}
					
                    if (resId > 0) {
                        Drawable emojiDrawable = res.getDrawable(resId);
                        emojiDrawable.setBounds(0, 0, emojiSize, emojiSize);
                        ImageSpan imageSpan = new ImageSpan(emojiDrawable);
                        // A supplementary code point spans two chars; for "a" followed by U+1F60A
                        // the span covers chars 1 to 3.
                        if (emojiAsciis[i] > 0xFFFF) {
                            spannableString.setSpan(imageSpan, j, j + 2,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            j += 2;
                        } else {
                            spannableString.setSpan(imageSpan, j, j + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            j += 1;
                        }

                    }
                } else {
                    // Characters not in the list only move the char offset on: one for BMP
                    // characters, two for supplementary ones.
                    j += Character.charCount(resAscii);

                }

                i += 1;
            } catch (Exception e) {
                // Any failure stops the walk; spans set before it stay in the returned string.
                WinLog.e(e);
                break;
            }
        }
        return spannableString;

    }


    public int[] toCodePointArray(String str) {
        char[] ach = str.toCharArray();
        int len = ach.length;
        // Sized by code point count: "a" plus U+1F60A is three chars but two entries.
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;
        for (int i = 0; i < len;) {
            int cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
            i += Character.charCount(cp);
        }
        return acp;
    }

    public String getEmojiStringByUnicode(int unicode) {
        // Character.toChars gives a surrogate pair for code points above 0xFFFF and throws
        // IllegalArgumentException for invalid ones.
        return new String(Character.toChars(unicode));
    }
	
    /*
     * One page of emoji code points, padded with 0 and followed by the delete icon id.
     */
    private List<Integer> getData(int page) {
        // Page 0 covers indices 0 to 19, clamped below to the list size of 17.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > mEmojiList.size()) {
            endIndex = mEmojiList.size();
        }
        // getIdentifier returns 0 if this drawable is missing, and then 0 becomes the last entry.
        int resId = mContext.getResources().getIdentifier("selector_face_del_icon",
                "drawable", mContext.getPackageName());

        List<Integer> list = new ArrayList<Integer>();
        list.addAll(mEmojiList.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++) {
                list.add(0);
            }
        }
		
        // True after padding for any page, so every page ends with the id.
        if (list.size() == pageSize) {
            list.add(resId);
        }
		
        return list;
    }
}
