package hhm.android.library.chart.components;

/**
 * A y axis, on the left or the right of the chart. Both show the same range.
 */
public class YAxis extends AxisBase {
}
