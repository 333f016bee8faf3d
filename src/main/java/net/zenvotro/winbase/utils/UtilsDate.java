package net.zenvotro.winbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Date formatting and parsing in the app's fixed text forms: dates "yyyy-MM-dd", date-times
 * "yyyy-MM-dd HH:mm:ss", both in the device's time zone. Parsing a text that does not fit gives
 * -1 (or null for a Date).
 */
public class UtilsDate {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /** File-name safe form, used in log and crash file names. */
    private static final String YMDHMS_F1 = "yyyyMMddHHmmss";
    /** With milliseconds, used for statistics event times. */
    private static final String YMDHMS_F2 = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Single M and d, so there are no leading zeros: March 5 shows as 3月5日.
     */
    private static final String CHINESE_DATE = "yyyy年M月d日";
    private static final String HMS = "HH:mm:ss";

    /**
     * A fixed 24 hours. Calendar days across a daylight-saving change are not, which is why
     * daysBetween rounds.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Formats millis with the pattern in the device's time zone.
     */
    public static String formatDate(long time, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getFormatDate(long time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String getCurrDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    public static String getyyyyMMdd(long time) {
        return formatDate(time, YMD);
    }

    public static String getyyyyMMdd(Date date) {
        return formatDate(date.getTime(), YMD);
    }

    /**
     * month is zero-based, as in Calendar and DatePicker: (2000, 2, 5) gives "2000-03-05".
     */
    public static String getyyyyMMdd(int year, int month, int day) {
        // Locale.US keeps the digits ASCII; the month + 1 turns the zero-based month into 1-based.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    public static String getyyyyMMddHHmm(long time) {
        return formatDate(time, YMDHM);
    }

    public static String getyyyyMMddHHmmss(long time) {
        return formatDate(time, YMDHMS);
    }

    public static String getyyyyMMddHHmmss_f1(long time) {
        return formatDate(time, YMDHMS_F1);
    }

    public static String getyyyyMMddHHmmss_f2(long time) {
        return formatDate(time, YMDHMS_F2);
    }

    public static String getHHmmss(long time) {
        return formatDate(time, HMS);
    }

    /**
     * A duration as hours:minutes:seconds, e.g. 3725000 ms gives "01:02:05"; hours go past 24.
     */
    public static String getHHmmssBetween(long duration) {
        long seconds = Math.max(duration, 0) / 1000;
        // A negative duration shows as 00:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The current date-time, "yyyy-MM-dd HH:mm:ss". */
    public static String getNow() {
        return getyyyyMMddHHmmss(System.currentTimeMillis());
    }

    /** Today, "yyyy-MM-dd". */
    public static String currDay() {
        return getyyyyMMdd(System.currentTimeMillis());
    }

    /** The current time with milliseconds, for log lines. */
    public static String getTimeStamps() {
        return formatDate(System.currentTimeMillis(), TIMESTAMP);
    }

    public static String getChineDate(Date date) {
        return getChineseDate(date, null);
    }

    /**
     * The date in the given pattern, or in the Chinese form "2000年3月5日" when the pattern is null.
     */
    public static String getChineseDate(Date date, String pattern) {
        return formatDate(date.getTime(), pattern == null ? CHINESE_DATE : pattern);
    }

    /**
     * Turns a compact "yyyyMMdd" text into "yyyy-MM-dd"; any other text comes back unchanged.
     */
    public static String getDateStringFromyyyyMMdd(String date) {
        // Only exactly eight ASCII digits are converted: "20000305" gives "2000-03-05", and a
        // seven-digit text comes back as it is.
        if (date != null && date.matches("\\d{8}")) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        return date;
    }

    /**
     * Parses with the pattern; null when the text does not fit.
     */
    public static Date stringtoDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so "2000-13-05" parses as 2001-01-05. Text
            // after the pattern is ignored, so "2000-03-05 12:00" parses as a plain date.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            WinLog.e(e);
            return null;
        }
    }

    private static long parse(String date, String pattern) {
        Date d = stringtoDate(date, pattern);
        // -1 marks a failed parse.
        return d == null ? -1 : d.getTime();
    }

    /** Millis of a "yyyy-MM-dd" date, or -1. */
    public static long getLongFromyyyyMMdd(String date) {
        return parse(date, YMD);
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" date-time, or -1. */
    public static long getLongFromyyyyMMddHHmmss(String date) {
        return parse(date, YMDHMS);
    }

    /**
     * The time as the number yyyyMMddHHmmss in UTC, e.g. 20000305120000.
     */
    public static long getLongFromyyyyMMddHHmmssZ(long time) {
        SimpleDateFormat format = new SimpleDateFormat(YMDHMS_F1, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses UTC rather than the device zone, unlike the rest of this class. Locale.US keeps the
        // digits ASCII so parseLong accepts the 14-digit result.
        return Long.parseLong(format.format(new Date(time)));
    }

    public static Calendar cloneCalendar(Calendar calendar) {
        // The clone can be changed without touching the original.
        return (Calendar) calendar.clone();
    }

    /**
     * Days from the first date to the second, counted by calendar day and negative when the
     * second is earlier; the time of day does not matter.
     */
    public static int daysBetween(Date from, Date to) {
        // Rounded, so a 23 or 25 hour day at a daylight-saving change still counts as one.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) ONE_DAY);
    }

    /**
     * daysBetween for two "yyyy-MM-dd" dates.
     */
    public static int daysBetween(String from, String to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(YMD, Locale.getDefault());
        // Unlike the -1/null methods, a bad text here throws ParseException.
        return daysBetween(format.parse(from), format.parse(to));
    }

    /**
     * Calendar days from the second date to the first: 0 for the same day, 1 when the second is
     * the day before the first.
     */
    public static long dayDiff(Date date1, Date date2) {
        // The arguments are swapped: date1 2000-03-05 with date2 2000-03-04 gives 1.
        return daysBetween(date2, date1);
    }

    /**
     * Calendar days from a "yyyy-MM-dd" date to today, or 0 when the text is not a date.
     */
    public static long dayDiffCurr(String date) {
        Date d = stringtoDate(date, YMD);
        // Positive for past dates: yesterday gives 1, tomorrow -1. Today and unparsable text both
        // give 0.
        return d == null ? 0 : daysBetween(d, new Date());
    }

    /**
     * Whether year/month/day (month 1-based) is later than today.
     */
    public static boolean isAfterToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // Both sides are compared as yyyymmdd numbers, so 2000-03-05 becomes 20000305. month is
        // 1-based here, unlike getyyyyMMdd(int, int, int).
        int now = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
                + today.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day > now;
    }

    /**
     * Whether a "yyyy-MM-dd" date lies between start and end, both included.
     */
    public static boolean isDateIn(String date, String start, String end) {
        long d = getLongFromyyyyMMdd(date);
        long s = getLongFromyyyyMMdd(start);
        long e = getLongFromyyyyMMdd(end);
        // Any unparsable text gives false; both bounds count as inside.
        return d != -1 && s != -1 && e != -1 && d >= s && d <= e;
    }

    /**
     * The number of days in a month, month 1-based, e.g. ("2024", "2") gives 29.
     */
    public static int getDaysOfMonth(String year, String month) {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the time fields. Day 1 is set so that February is not built from a
        // leftover 31st, which a lenient calendar would roll into March.
        c.clear();
        // Spaces are trimmed; text that is not a number throws NumberFormatException.
        c.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, 1);
        // getActualMaximum accounts for leap years: ("2023", "2") gives 28.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static long startOfDay(Date date) {
        // Uses the device's time zone, so days start at local midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
