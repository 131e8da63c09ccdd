package hhm.android.library.chart.components;

/**
 * The chart's legend. The callers switch it off, and this chart draws none.
 */
public class Legend extends ComponentBase {
}
