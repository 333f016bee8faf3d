/*
 * Turns a past moment into a relative phrase (seconds, minutes, hours, days, months or years ago)
 * built from a count and an app string, and orders keyed items by the time in their keys.
 * format(String) parses the text and hands off to format(Date), which picks the first bucket the
 * elapsed milliseconds fall into. filteArticlesByTime maps each article by its time text and
 * relies on filteDatasByTime to sort those keys and read the items back newest first.
 */
package net.zenvotro.wincrm.frame.article;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

public class DateHelper {
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * 60 * 1000;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;

    /**
     * 此方法并不进行安全性验证,使用时需注意格式,源格式为2013-03-09 10:6:6,解析格式为:yyyy-MM-dd HH:m:s 否则将抛出ParseException异常<br/>
     * "yyyy-MM-dd HH:m:s" date本身的时间格式和format函数本身的格式必须保持一致
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        Date d = sdf.parse(date);
        return format(d);
    }

    public static String format(Date mDate) {
        Date nowDate = new Date();
        // Elapsed milliseconds from mDate to now; a future date gives a negative value and the
        // time_error string.
        long time = nowDate.getTime() - mDate.getTime();
        String ret;
        if (time < 0) {
            ret = WinCRMApp.getApplication().getString(R.string.time_error);
        } else if (time < ONE_MINUTE) {
            // Each bucket floors its unit and clamps it to at least 1, so 400 ms shows as 1 second
            // ago.
            long secs = Math.max(toSeconds(time), 1);
            ret = secs + WinCRMApp.getApplication().getString(R.string.one_second_ago);
        } else if (time < ONE_HOUR * 3 / 4) {
            // 离现在时间在45分钟内
            long mins = Math.max(toMinutes(time), 1);
            ret = mins + WinCRMApp.getApplication().getString(R.string.one_minute_ago);
        } else if (time < ONE_DAY) {
            // 离现在时间在24小时内
            long hours = Math.max(toHours(time), 1);
            // Hours start at 45 minutes: 50 minutes floors to 0 hours and is clamped to 1, and 90
            // minutes (5,400,000 ms) also gives 1.
            ret = hours + WinCRMApp.getApplication().getString(R.string.one_hour_ago);
        } else if (time < ONE_DAY * 2) {
            // 离现在时间在48小时内
            ret = WinCRMApp.getApplication().getString(R.string.yesterday);
        } else if (time < ONE_DAY * 30) {
            // 离现在时间在30天内
            long days = Math.max(toDays(time), 1);
            ret = days + WinCRMApp.getApplication().getString(R.string.one_day_ago);
        } else if (time < ONE_DAY * 7 * 48) {
            // 离现在时间在48周内
            long months = Math.max(toMonths(time), 1);
            // Months are 30-day blocks up to 336 days (48 weeks): 300 days gives 10.
            ret = months + WinCRMApp.getApplication().getString(R.string.one_month_ago);
        } else {
            // Years divide whole months by 12. So 340 days is 11 months, which is 0 years clamped
            // to 1, while 800 days is 26 months and 2 years.
            long years = Math.max(toYears(time), 1);
            ret = years + WinCRMApp.getApplication().getString(R.string.one_year_ago);
        }
        return ret;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    /**
     * Month and year lengths are fixed at 30 days and 12 such months, not calendar lengths.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    public static List<Article> filteArticlesByTime(List<Article> lists) {
        // Keyed by time text, so articles sharing a time collapse to the one put last.
        Map<String, Article> list_date_map = new HashMap<String, Article>();
        List<Article> articles = lists;
        try {
            int size = articles.size();
            if (size == 0)
                return articles;
            else {
                for (Article item : articles) {
                    list_date_map.put(item.getTime(), item);
                }
                // Uses the date-and-time key conversion and descending order. Any exception,
                // including one from a null list, is logged and the input list (or null) is
                // returned unchanged.
                articles = filteDatasByTime(list_date_map, false, true);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return articles;
    }

    public static <T> List<T> filteDatasByTime(Map<String, T> maps, boolean isAsc, boolean isYmdhm) throws Exception {
        int size = maps.size();
        List<T> dealedLists = new ArrayList<T>();
        long temp;
        long[] sortList = new long[size];
        int it_i = 0;

        Iterator<Map.Entry<String, T>> it = maps.entrySet().iterator();

        if (isYmdhm) {
            while (it.hasNext()) {
                Map.Entry<String, T> entry = it.next();
                // Each key becomes a long through UtilsDate; sortList keeps no link back to its
                // entry.
                sortList[it_i] = UtilsDate.getLongFromyyyyMMddHHmmss(entry.getKey());
                it_i++;
            }
        } else {
            while (it.hasNext()) {
                Map.Entry<String, T> entry = it.next();
                sortList[it_i] = UtilsDate.getLongFromyyyyMMdd(entry.getKey());
                it_i++;
            }
        }

        // 排序
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (sortList[i] > sortList[j]) {
                    temp = sortList[i];
                    sortList[i] = sortList[j];
                    sortList[j] = temp;
                }
            }
        }

        if (isAsc) {
            if (isYmdhm) {
                for (int i = 0; i < size; i++) {
                    // Items are recovered by formatting each long back into a key. A key that does
                    // not reappear exactly from its long finds no entry, and null is added. Two
                    // keys parsing to the same long fetch the same item twice.
                    dealedLists.add(maps.get(UtilsDate.getyyyyMMddHHmmss(sortList[i])));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    dealedLists.add(maps.get(UtilsDate.getyyyyMMdd(sortList[i])));
                }
            }
        } else {
            if (isYmdhm) {
                // Descending order walks the sorted array from the end, giving newest first.
                for (int i = size - 1; i >= 0; i--) {
                    dealedLists.add(maps.get(UtilsDate.getyyyyMMddHHmmss(sortList[i])));
                }
            } else {
                for (int i = size - 1; i >= 0; i--) {
                    dealedLists.add(maps.get(UtilsDate.getyyyyMMdd(sortList[i])));
                }
            }
        }

        return dealedLists;
    }
}
