/*
 * Answers date questions for baby birthdays and due dates by comparing a given date with the
 * current clock. The int overloads take a Calendar-style month, where 0 is January. formatBirth
 * converts a text date with a 1-based month into such a Calendar, and isPreBirth(String) builds on
 * it. Every check keeps the current time of day on both sides, so a date that falls on today or on
 * the exact limit compares as equal rather than as earlier or later.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.text.TextUtils;

import java.util.Calendar;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * @category 宝宝生日合法性验证
 */
public class AysBirthUtil {

    private static final String TAG = AysBirthUtil.class.getSimpleName();

    /**
     * 是否是预产期 大于当前日期
     * 
     * @return TURE:约产期
     */
    public static boolean isPreBirth(int year, int month, int day) {
        // The calendar starts at now and only its date fields change, so today yields exactly curr
        // and returns false; only a later day returns true.
        long curr = System.currentTimeMillis();

        Calendar preCal = Calendar.getInstance();
        preCal.setTimeInMillis(curr);
        preCal.set(Calendar.YEAR, year);
        preCal.set(Calendar.MONTH, month);
        preCal.set(Calendar.DAY_OF_MONTH, day);
        if (preCal.getTimeInMillis() > curr) {
            return true;
        }

        return false;
    }

    /**
     * Turns text such as "2015/08/12 00:00:00" or "2015-08-12" into a Calendar: year 2015, MONTH
     * 7, day 12, with the current time of day. Null or empty text, or text with neither separator,
     * returns the current date unchanged.
     */
    public static Calendar formatBirth(String bir) {
        Calendar cal = Calendar.getInstance();
        try {
            if (TextUtils.isEmpty(bir)) {
                return cal;
            }

            bir = bir.trim();
            // 截去格式 0000-00-00 00:00:00
            if (bir.indexOf(" ") != -1) {
                bir = bir.substring(0, bir.indexOf(" "));
            }

            String birs[] = null;
            if (bir.indexOf("/") != -1) {
                birs = bir.split("/");
            }
            else if (bir.indexOf("-") != -1) {
                birs = bir.split("-");
            }

            if (birs != null) {
                // If there are fewer than three parts or a part is not numeric, the exception is
                // logged, and any fields already set before the failure stay set.
                cal.set(Calendar.YEAR, Integer.parseInt(birs[0]));
                cal.set(Calendar.MONTH, Integer.parseInt(birs[1]) - 1);// 月0 开始
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birs[2]));
            }
        }
        catch (Exception e) {
            WinLog.e(e);
        }

        return cal;
    }

    /**
     * Compares the year, then the month, then the day, and returns true only for a date strictly
     * after today. Text that cannot be parsed falls back to now and so returns false.
     */
    public static boolean isPreBirth(String bir) {
        // 剪出0000年，00月，00天
        int byear, bmonth, bday;
        {
            Calendar cal = AysBirthUtil.formatBirth(bir);
            byear = cal.get(Calendar.YEAR);
            bmonth = cal.get(Calendar.MONTH) + 1;// 月0 开始
            bday = cal.get(Calendar.DAY_OF_MONTH);
        }

        // 当前日期
        int year, month, day;
        {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;// 月0 开始
            day = cal.get(Calendar.DAY_OF_MONTH);
        }

        boolean flag = false;
        if (byear > year) {
            flag = true;
        }
        else if (byear == year) {
            if (bmonth > month) {
                flag = true;
            }
            else if (bmonth == month) {
                if (bday > day) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * 是否超出范围 最大不能超出当前日期一年，超出则非法
     * 
     * @return TRUE:非法
     */
    public static boolean isPreBirthOverflow(int year, int month, int day) {
        // The limit is now plus one year. A date exactly one year ahead equals the limit and is
        // allowed; the following day is reported as overflow.
        long curr = System.currentTimeMillis();
        Calendar maxDay = Calendar.getInstance();
        maxDay.setTimeInMillis(curr);
        maxDay.add(Calendar.YEAR, 1);

        Calendar preCal = Calendar.getInstance();
        preCal.setTimeInMillis(curr);
        preCal.set(year, month, day);

        if (preCal.getTimeInMillis() > maxDay.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    public static boolean isBirthOver50(int year, int month, int day) {
        return isBirthOver(year, month, day, -50, false);
    }
    
    public static boolean isBirthOver18(int year, int month, int day) {
        return isBirthOver(year, month, day, -18, true);
    }

    public static boolean isBirthOver6(int year, int month, int day) {
        return isBirthOver(year, month, day, -6, true);
    }

    /**
     * Shifts now by `over` years, where a negative value means the past, and returns true when the
     * date lies on or before that limit. With isEqua, a date exactly on the limit counts as over;
     * without it, that same date does not. For example, a birth exactly 18 years ago passes
     * isBirthOver18, but a birth exactly 50 years ago fails isBirthOver50.
     */
    private static boolean isBirthOver(int year, int month, int day, int over, boolean isEqua) {
        long curr = System.currentTimeMillis();
        Calendar maxDay = Calendar.getInstance();
        maxDay.setTimeInMillis(curr);
        maxDay.add(Calendar.YEAR, over); // 计算偏移 over 年后当前时间的时间戳

        Calendar preCal = Calendar.getInstance();
        preCal.setTimeInMillis(curr);
        preCal.set(year, month, day);

        if (isEqua) {
            if (preCal.getTimeInMillis() > maxDay.getTimeInMillis()) {
                return false;
            }
        }
        else {
            if (preCal.getTimeInMillis() >= maxDay.getTimeInMillis()) {
                return false;
            }
        }

        return true;
    }
    
}
