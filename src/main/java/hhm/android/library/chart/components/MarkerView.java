package hhm.android.library.chart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hhm.android.library.chart.charts.LineChart;
import hhm.android.library.chart.data.Entry;
import hhm.android.library.chart.highlight.Highlight;
import hhm.android.library.chart.utils.MPPointF;

/**
 * A marker made from a layout. It is never attached to a window: it measures and lays itself
 * out, and the chart draws it onto its own canvas.
 */
public class MarkerView extends RelativeLayout implements IMarker {
    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        layoutSelf();
    }

    public void setChartView(LineChart chart) {
        chartView = chart;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** Subclasses set their texts first, then call this so the size follows them. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        layoutSelf();
    }

    /** Draws at the point plus the offset, moved so that the marker stays inside the chart. */
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (chartView != null) {
            x = Math.max(0, Math.min(x, chartView.getWidth() - getWidth()));
            if (y < 0) {
                y = posY;
            }
            y = Math.max(0, Math.min(y, chartView.getHeight() - getHeight()));
        }
        int count = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(count);
    }

    private void layoutSelf() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
