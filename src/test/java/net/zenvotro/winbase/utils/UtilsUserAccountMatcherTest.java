package net.zenvotro.winbase.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The account, password and SMS-code rules that the login, register and reset-password screens
 * check before they send anything.
 */
public class UtilsUserAccountMatcherTest {

    @Test
    public void accountIsAnElevenDigitMobileNumberOrAnEmail() {
        assertTrue(UtilsUserAccountMatcher.isPhoneNum("13812345678"));
        // The first digit must be 1.
        assertFalse(UtilsUserAccountMatcher.isPhoneNum("23812345678"));
        // A leading space is not trimmed, so the number is refused.
        assertFalse(UtilsUserAccountMatcher.isPhoneNum(" 13812345678"));
        // A null account gives false, not an exception.
        assertFalse(UtilsUserAccountMatcher.isPhoneNum(null));
        assertTrue(UtilsUserAccountMatcher.iSEmail("li.na+crm@shop-1.com.cn"));
        // A domain without a dot and suffix is not an email.
        assertFalse(UtilsUserAccountMatcher.iSEmail("li.na@shop"));
    }

    @Test
    public void passwordAndCodeFormats() {
        assertTrue(UtilsUserAccountMatcher.isPassword("abc123"));
        // Five characters are one too few.
        assertFalse(UtilsUserAccountMatcher.isPassword("abc12"));
        // A space is not allowed anywhere.
        assertFalse(UtilsUserAccountMatcher.isPassword("abc 123"));
        // One letter and 20 digits make 21 characters, one above the limit.
        assertFalse(UtilsUserAccountMatcher.isPassword("a12345678901234567890"));
        assertTrue(UtilsUserAccountMatcher.isVerifyCode("123456"));
        assertFalse(UtilsUserAccountMatcher.isVerifyCode("12a456"));
    }

    @Test
    public void weakNewPasswordsAreCaught() {
        // Letters and digits must both be present; all letters fails.
        assertTrue(UtilsUserAccountMatcher.is_7_20CharAdNum("abc1357"));
        assertFalse(UtilsUserAccountMatcher.is_7_20CharAdNum("abcdefg"));
        // Four steps in a row count, rising here and falling in the next line.
        assertTrue(UtilsUserAccountMatcher.isContinuous4Char("x1234y"));
        assertTrue(UtilsUserAccountMatcher.isContinuous4Char("dcba9"));
        // 1, 2, 3 then 5 breaks the run at three.
        assertFalse(UtilsUserAccountMatcher.isContinuous4Char("a1235b"));
        assertTrue(UtilsUserAccountMatcher.is3SameChar("ab777c"));
        // The three equal characters must stand next to each other.
        assertFalse(UtilsUserAccountMatcher.is3SameChar("ab77c7"));
        assertTrue(UtilsUserAccountMatcher.isChinese("abc密码1"));
        assertFalse(UtilsUserAccountMatcher.isChinese("abc1357"));
    }
}
