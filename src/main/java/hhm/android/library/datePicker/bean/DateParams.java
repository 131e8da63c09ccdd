package hhm.android.library.datePicker.bean;

import java.util.Date;

/**
 * What a DateTimePickerView shows. Each entry of types is one wheel, added left to right.
 */
public class DateParams {

    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 1 << 1;
    public static final int TYPE_DAY = 1 << 2;
    public static final int TYPE_HOUR = 1 << 3;
    public static final int TYPE_MINUTE = 1 << 4;

    /** TYPE_* values; null or empty means year, month and day. */
    public int[] types;
    /** Initially selected; null means now. */
    public Date currentDate;
    /** Earliest selectable moment (to the minute); null means 100 years before currentDate. */
    public Date startDate;
    /** Latest selectable moment (to the minute); null means 100 years after currentDate. */
    public Date endDate;
}
