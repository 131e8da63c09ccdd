package hhm.android.library.chart.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import hhm.android.library.chart.components.AxisBase;

/**
 * Labels x values that are epoch milliseconds with their local date as "MM-dd".
 */
public class DateValueFormatter implements IAxisValueFormatter {
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(new Date((long) value));
    }
}
