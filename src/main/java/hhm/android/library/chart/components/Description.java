package hhm.android.library.chart.components;

/**
 * The chart's description. The callers switch it off, and this chart draws none.
 */
public class Description extends ComponentBase {
}
