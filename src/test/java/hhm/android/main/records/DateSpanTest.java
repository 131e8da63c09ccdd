/*
 * Checks DateUtil's day, month and year arithmetic, which gives the trend's spans, on dates parsed
 * and formatted to the minute.
 */
package hhm.android.main.records;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

import hhm.android.library.calendar.DateUtil;

/** The trend's date spans: 7 days, 1 or 3 months, 1 year back from a day. */
public class DateSpanTest {
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Applies the days first, then the months, then the years.
     */
    private String back(String from, int days, int months, int years) throws Exception {
        return day.format(DateUtil.addYear(DateUtil.addMonth(DateUtil.addDay(day.parse(from), days), months), years));
    }

    @Test
    public void spansKeepTheTimeOfDayAndEndOfMonth() throws Exception {
        assertEquals("2026-12-10 09:30", back("2026-12-17 09:30", -7, 0, 0));
        // May 31 minus three months gives Feb 28, because a day past the month's end is cut to
        // that month's last day; likewise, March 31 minus one month gives Feb 29 in the leap year
        // 2024.
        assertEquals("2026-02-28 09:30", back("2026-05-31 09:30", 0, -3, 0));
        assertEquals("2024-02-29 00:00", back("2024-03-31 00:00", 0, -1, 0));
        assertEquals("2023-02-28 00:00", back("2024-02-29 00:00", 0, 0, -1));
        assertEquals("2027-01-03 00:00", back("2026-12-27 00:00", 7, 0, 0));
    }
}
