/*
 * Holds the entries of one line and its drawing settings, and caches the x and y bounds of those
 * entries for the chart to read through ILineDataSet. The bounds are plain fields that calcMinMax
 * fills: the constructor calls it once, and it must run again after the entry list changes, which
 * LineData.notifyDataChanged does for every set it holds. The setters only store values for the
 * chart to read. The colour has no setter.
 */
package hhm.android.library.chart.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import hhm.android.library.chart.formatter.IFillFormatter;
import hhm.android.library.chart.interfaces.datasets.ILineDataSet;

/**
 * The entries of one line and how it is drawn. Sizes are in dp; the chart converts them.
 */
public class LineDataSet implements ILineDataSet {

    /** How consecutive entries are joined. */
    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    /**
     * The colour that getColor returns for every data set; no setter changes it.
     */
    private static final int COLOR = Color.rgb(140, 234, 255);

    /**
     * Kept as passed, not copied, so later edits to the caller's list show at once in getEntries
     * and getEntryCount, but in the bounds only after calcMinMax runs again.
     */
    private final List<Entry> entries;
    private final String label;
    /**
     * Cached bounds, valid only as of the last calcMinMax call.
     */
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    /**
     * Defaults below apply until a setter is called; widths and sizes are in dp, as the class
     * comment says.
     */
    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private IFillFormatter fillFormatter;
    private float valueTextSize = 9f;
    private float formSize = 8f;
    private float formLineWidth = 3f;

    public LineDataSet(List<Entry> entries, String label) {
        // A null list becomes an empty one, so getEntryCount returns 0 instead of throwing.
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        // Starting from the opposite extremes lets the first entry set all four bounds; for
        // example, entries (1, 5) and (3, 2) give xMin 1, xMax 3, yMin 2, yMax 5. With no entries
        // the bounds stay inverted (xMin Float.MAX_VALUE, xMax -Float.MAX_VALUE), which is why
        // LineData skips sets whose entry count is 0.
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public String getLabel() {
        return label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        // index must lie in 0..getEntryCount() - 1; List.get throws IndexOutOfBoundsException
        // otherwise.
        return entries.get(index);
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public int getColor() {
        return COLOR;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public Drawable getFillDrawable() {
        // null until setFillDrawable is called.
        return fillDrawable;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        // null until setFillFormatter is called.
        return fillFormatter;
    }

    public void setFillFormatter(IFillFormatter fillFormatter) {
        this.fillFormatter = fillFormatter;
    }

    /** Entries carry no icons here, so this has no effect. */
    public void setDrawIcons(boolean drawIcons) {
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    /** The size of the data set's legend form; this chart draws no legend. */
    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }
}
