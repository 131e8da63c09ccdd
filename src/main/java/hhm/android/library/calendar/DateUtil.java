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
}
