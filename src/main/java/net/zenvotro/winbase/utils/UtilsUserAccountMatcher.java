package net.zenvotro.winbase.utils;

import java.util.regex.Pattern;

/**
 * Format rules for what users type as account, password and SMS code. Null never matches.
 */
public class UtilsUserAccountMatcher {

    /** 11 digits starting with 1 (mainland mobile numbers). */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** A mobile number of a 13x-19x block. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    /** 6 to 20 characters without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /** 4 to 6 digits. */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    /**
     * This is the common CJK block U+4E00 to U+9FA5. find is used, not matches, so one such
     * character anywhere is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private static boolean matches(Pattern pattern, String s) {
        return s != null && pattern.matcher(s).matches();
    }

    public static boolean isPhoneNum(String s) {
        return matches(PHONE, s);
    }

    public static boolean isMobileNum(String s) {
        return matches(MOBILE, s);
    }

    public static boolean iSEmail(String s) {
        return matches(EMAIL, s);
    }

    public static boolean isPassword(String s) {
        return matches(PASSWORD, s);
    }

    public static boolean isVerifyCode(String s) {
        return matches(VERIFY_CODE, s);
    }

    /**
     * 7 to 20 characters holding at least one letter and one digit.
     */
    public static boolean is_7_20CharAdNum(String s) {
        // Other characters are allowed as well, so "abc1234" and "a1!@#$%" both pass.
        return s != null && s.length() >= 7 && s.length() <= 20
                && s.matches(".*[A-Za-z].*") && s.matches(".*\\d.*");
    }

    /**
     * Whether the text holds a Chinese character.
     */
    public static boolean isContainChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    public static boolean isChinese(String s) {
        return isContainChinese(s);
    }

    /**
     * Whether 4 characters in a row run up or down by one, like "1234", "abcd" or "4321".
     */
    public static boolean isContinuous4Char(String s) {
        if (s == null) {
            return false;
        }
        int up = 1;
        int down = 1;
        for (int i = 1; i < s.length(); i++) {
            // The test compares char codes, so it is not limited to letters or digits: "89:;" also
            // counts as running up.
            int step = s.charAt(i) - s.charAt(i - 1);
            // A break in one direction resets that count to 1. Both counts start at 1 for the
            // first character.
            up = step == 1 ? up + 1 : 1;
            down = step == -1 ? down + 1 : 1;
            if (up >= 4 || down >= 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the same character comes 3 times in a row, like "aaa".
     */
    public static boolean is3SameChar(String s) {
        if (s == null) {
            return false;
        }
        // Starting at 2 keeps i - 2 valid. Texts shorter than 3 characters return false.
        for (int i = 2; i < s.length(); i++) {
            if (s.charAt(i) == s.charAt(i - 1) && s.charAt(i) == s.charAt(i - 2)) {
                return true;
            }
        }
        return false;
    }
}
