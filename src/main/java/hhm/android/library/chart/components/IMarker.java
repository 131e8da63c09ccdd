package hhm.android.library.chart.components;

import android.graphics.Canvas;

import hhm.android.library.chart.data.Entry;
import hhm.android.library.chart.highlight.Highlight;
import hhm.android.library.chart.utils.MPPointF;

/**
 * What the chart draws at a highlighted entry.
 */
public interface IMarker {
    /** Where the marker's top-left corner is drawn, relative to the entry's point. */
    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
