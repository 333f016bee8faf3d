package net.zenvotro.winbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The date texts that screens show and send, and the day counts their labels rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsDateTest {

    @Test
    public void formatsAndParsesTheAppDateForms() {
        // Date pickers hand over zero-based months.
        assertEquals("2000-03-05", UtilsDate.getyyyyMMdd(2000, 2, 5));
        // yyyyMMdd without separators comes back with dashes.
        assertEquals("2000-03-05", UtilsDate.getDateStringFromyyyyMMdd("20000305"));

        // 29 Feb 2016 exists (a leap year) and survives the round trip to epoch millis and back.
        long t = UtilsDate.getLongFromyyyyMMddHHmmss("2016-02-29 23:59:58");
        assertEquals("2016-02-29 23:59:58", UtilsDate.getyyyyMMddHHmmss(t));
        assertEquals("2016-02-29", UtilsDate.getyyyyMMdd(t));
        // Callers treat -1 as "not a date".
        assertEquals(-1, UtilsDate.getLongFromyyyyMMddHHmmss("2016-02-29"));
        assertEquals(-1, UtilsDate.getLongFromyyyyMMdd(null));
    }

    @Test
    public void countsCalendarDays() {
        Calendar now = Calendar.getInstance();
        // 00:05 and 23:55 the day before are only 10 minutes apart, yet count as one calendar day.
        now.set(2016, Calendar.MARCH, 1, 0, 5);
        // The copy is changed, so now keeps 1 March.
        Calendar lateYesterday = UtilsDate.cloneCalendar(now);
        lateYesterday.set(2016, Calendar.FEBRUARY, 29, 23, 55);
        assertEquals(1, UtilsDate.dayDiff(now.getTime(), lateYesterday.getTime()));
        assertEquals(0, UtilsDate.dayDiff(now.getTime(), now.getTime()));
        // The month is given one-based as a string: February 2016 has 29 days.
        assertEquals(29, UtilsDate.getDaysOfMonth("2016", "2"));

        // Both ends of the range are included, so its last day matches.
        assertTrue(UtilsDate.isDateIn("2016-02-29", "2016-02-01", "2016-02-29"));
        assertFalse(UtilsDate.isDateIn("2016-03-01", "2016-02-01", "2016-02-29"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // isAfterToday takes a one-based month, unlike the date-picker form above.
        assertTrue(UtilsDate.isAfterToday(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)));
        Calendar today = Calendar.getInstance();
        // Today itself is not after today.
        assertFalse(UtilsDate.isAfterToday(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)));
    }
}
