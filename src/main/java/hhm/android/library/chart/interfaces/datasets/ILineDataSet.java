/*
 * Lists what the line chart reads from a data set: its entries, cached bounds, joining mode and
 * drawing settings. LineDataSet implements it.
 */
package hhm.android.library.chart.interfaces.datasets;

import android.graphics.drawable.Drawable;

import java.util.List;

import hhm.android.library.chart.data.Entry;
import hhm.android.library.chart.data.LineDataSet;
import hhm.android.library.chart.formatter.IFillFormatter;

/**
 * A data set as the line chart reads it.
 */
public interface ILineDataSet {
    List<Entry> getEntries();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /**
     * Recomputes the values that getXMin to getYMax return; LineData.notifyDataChanged calls it on
     * each set.
     */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    LineDataSet.Mode getMode();

    float getLineWidth();

    int getColor();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    IFillFormatter getFillFormatter();

    float getValueTextSize();
}
