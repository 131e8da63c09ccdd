package hhm.android.library.chart.components;

import java.text.DecimalFormat;

import hhm.android.library.chart.formatter.IAxisValueFormatter;

/**
 * An axis: its range, which the chart computes from the data, the labels it draws and what else of
 * it is drawn.
 */
public abstract class AxisBase extends ComponentBase {
    private static final int LABEL_COUNT = 6;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean centerAxisLabels;
    private float granularity;
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum;
    private float axisMaximum;
    /** The values at which labels and grid lines are drawn, computed by computeEntries. */
    private float[] entries = new float[0];
    private float interval = 1f;

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** Draws each label halfway between its grid line and the next. */
    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    /** This chart draws no limit lines, so this has no effect. */
    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** Without a formatter set, labels show as many decimals as the step between them needs. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            valueFormatter = (value, axis) -> {
                int digits = axis.interval >= 1f ? 0 : (int) Math.ceil(-Math.log10(axis.interval));
                return new DecimalFormat(digits == 0 ? "#,##0" : "#,##0." + "0".repeat(digits)).format(value);
            };
        }
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Sets the range the chart computed from the data. */
    public void setRange(float min, float max) {
        axisMinimum = min;
        axisMaximum = max;
    }

    public float[] getEntries() {
        return entries;
    }

    public float getInterval() {
        return interval;
    }

    /**
     * Chooses label values for the visible range [min, max]: about six of them, a step of
     * 1, 2 or 5 times a power of ten, never below the granularity.
     */
    public void computeEntries(float min, float max) {
        double range = Math.abs(max - min);
        if (range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            entries = new float[0];
            return;
        }
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = 10 * magnitude;
        for (double m : new double[]{1, 2, 5}) {
            if (m * magnitude >= raw) {
                step = m * magnitude;
                break;
            }
        }
        step = Math.max(step, granularity);
        interval = (float) step;
        double first = Math.ceil(min / step) * step;
        if (centerAxisLabels) {
            first -= step;
        }
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        entries = new float[Math.max(n, 0)];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (float) (first + i * step + (centerAxisLabels ? step / 2 : 0));
        }
    }
}
