package hhm.android.library.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the calendars and ages.
 */
public class DateUtil {
    /**
     * Calendar months from from's month to to's month, days aside: Jan 31 to Feb 1 is 1, and a date
     * in the same month is 0.
     */
    public static int getMonthDiff(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /** The date moved by the given number of days (negative for earlier). */
    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /** The date moved by whole months; a day past the new month's end becomes its last day. */
    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
