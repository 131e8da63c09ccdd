package hhm.android.library.chart.formatter;

import hhm.android.library.chart.components.AxisBase;

/**
 * Turns an axis value into the label drawn for it.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
