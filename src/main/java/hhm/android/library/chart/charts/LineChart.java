/*
 * Renders LineData as a line chart on an Android View that can be zoomed and panned along x, and
 * serves as the data provider that fill formatters query. setData resets zoom, pan and highlight,
 * then notifyDataSetChanged derives padded x and y ranges that px and py read on every draw and
 * touch. Each onDraw first recomputes the label values and the plot rectangle in computeLayout, so
 * the value-to-pixel mapping depends on that step. Touches feed a scale detector that changes zoom
 * and pan, while taps and drags select the nearest visible entry for drawHighlight to draw with
 * the marker. The Paint and Path fields are shared, and each draw step reconfigures them.
 */
package hhm.android.library.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.text.DecimalFormat;

import hhm.android.library.chart.components.AxisBase;
import hhm.android.library.chart.components.Description;
import hhm.android.library.chart.components.IMarker;
import hhm.android.library.chart.components.Legend;
import hhm.android.library.chart.components.XAxis;
import hhm.android.library.chart.components.YAxis;
import hhm.android.library.chart.data.Entry;
import hhm.android.library.chart.data.LineData;
import hhm.android.library.chart.data.LineDataSet;
import hhm.android.library.chart.formatter.IFillFormatter;
import hhm.android.library.chart.highlight.Highlight;
import hhm.android.library.chart.interfaces.dataprovider.LineDataProvider;
import hhm.android.library.chart.interfaces.datasets.ILineDataSet;

/**
 * The project's own small line chart. It draws on a Canvas the grid background, grid lines, axis
 * lines and labels, a straight or bezier line per data set with the area under it filled, and
 * circles and values at the entries. A tap (or a drag, while not zoomed) highlights the nearest
 * entry and draws the marker there. A pinch zooms along x and a drag then pans. It draws no legend
 * and no description: the callers switch both off.
 * <p>
 * Both y axes show the data's y range with a tenth of it added above and below; the x axis shows
 * the data's x range.
 */
public class LineChart extends View implements LineDataProvider {
    /**
     * Padding in dp on every side of the plot area, before room for labels is added.
     */
    private static final float MIN_OFFSET_DP = 15f;
    /**
     * Upper bound on zoom: at 20, one twentieth of the x range is visible.
     */
    private static final float MAX_ZOOM = 20f;
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final float density;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private IMarker marker;

    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean drawGridBackground;
    private int borderColor = Color.BLACK;
    private int maxVisibleValueCount = 100;

    /**
     * Set by notifyDataSetChanged. yMin and yMax include the 10% padding, so they differ from the
     * data's own y bounds.
     */
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;
    /** The x zoom (1 = all data visible) and the fraction of the x range left of the view. */
    private float zoom = 1f;
    /**
     * clampPan keeps pan between 0 and 1 - 1/zoom, so the visible window never runs past xMax.
     * With zoom 4, pan is at most 0.75.
     */
    private float pan;

    /**
     * highlightAt sets these two together. drawHighlight clears the highlight once the entry is no
     * longer in its data set.
     */
    private Highlight highlighted;
    private Entry highlightedEntry;

    private final RectF content = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.##");
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /**
     * Start point of the current gesture, used to test it against touch slop. lastX is the
     * previous move's x, used for pan deltas.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean moved;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp() multiplies by this density.
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Only the detector's scale factor and x focus are used, so pinching changes the x zoom
        // alone.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAt(detector.getScaleFactor(), detector.getFocusX());
                return true;
            }
        });
    }

    public LineData getData() {
        return data;
    }

    /** Shows new data from scratch: not zoomed, nothing highlighted. */
    public void setData(LineData data) {
        this.data = data;
        zoom = 1f;
        pan = 0f;
        highlighted = null;
        if (data != null) {
            // The data's bounds must be refreshed before notifyDataSetChanged reads them.
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    public float getYChartMin() {
        return yMin;
    }

    @Override
    public float getYChartMax() {
        return yMax;
    }

    /** Recomputes the axis ranges from the data's bounds (which LineData.notifyDataChanged updates). */
    public void notifyDataSetChanged() {
        // With null or empty data the previous ranges stay. onDraw and onTouchEvent check isEmpty
        // and do nothing with them.
        if (isEmpty()) {
            return;
        }
        xMin = data.getXMin();
        xMax = data.getXMax();
        // A single x value would give a zero-width range and a division by zero in px. Widening by
        // 1 on each side centres it: all x = 5 gives 4..6.
        if (xMax == xMin) {
            xMin -= 1f;
            xMax += 1f;
        }
        float low = data.getYMin();
        float high = data.getYMax();
        // Flat y is widened the same way. Example: y 10..30 gives space 2, so 8..32. Flat 7 gives
        // 6..8, space 0.2, so 5.8..8.2.
        if (low == high) {
            low -= 1f;
            high += 1f;
        }
        float space = (high - low) * 0.1f;
        yMin = low - space;
        yMax = high + space;
        xAxis.setRange(xMin, xMax);
        axisLeft.setRange(yMin, yMax);
        axisRight.setRange(yMin, yMax);
    }

    private boolean isEmpty() {
        return data == null || data.getEntryCount() == 0;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether a drag pans the chart while it is zoomed in. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /** The chart zooms along x only, so this has no effect. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** The chart zooms along x only, so this has no effect. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Whether a drag over a chart that is not zoomed in moves the highlight with the finger. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** Fills the plot area with light grey, outlined in the border colour. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Values are drawn at the entries only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * Normalises x to 0..1 over the full range, subtracts pan, then scales by zoom and width.
     * Example: range 0..10, zoom 2, pan 0.25, x = 5 gives (0.5 - 0.25) * 2 = 0.5, halfway across
     * the plot. The subtraction runs in double, which keeps precision for large, close x values.
     */
    private float px(float x) {
        return content.left + (float) (((double) x - xMin) / ((double) xMax - xMin) - pan) * zoom * content.width();
    }

    /**
     * Screen y grows downward, so yMin maps to content.bottom and yMax to content.top.
     */
    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private float dp(float value) {
        return value * density;
    }

    /**
     * One pixel of tolerance, so points on the edge still count as visible after float rounding.
     */
    private boolean inContent(float x, float y) {
        return x >= content.left - 1 && x <= content.right + 1 && y >= content.top - 1 && y <= content.bottom + 1;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /**
     * Returns the shared textPaint, which holds these settings only until the next call changes
     * them.
     */
    private Paint textPaint(AxisBase axis, Paint.Align align) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        return textPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.GRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Must run first: px, py and every axis entry used below depend on the layout it sets.
        computeLayout();
        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
            linePaint.setColor(borderColor);
            linePaint.setStrokeWidth(dp(1f));
            canvas.drawRect(content, linePaint);
        }
        drawGridAndAxisLines(canvas);
        // Clipping keeps a zoomed line or fill from spilling over the labels. Restoring the canvas
        // lifts the clip again for the labels.
        int count = canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restoreToCount(count);
        drawXLabels(canvas);
        drawYLabels(canvas, axisLeft, content.left - dp(5f), Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, content.right + dp(5f), Paint.Align.LEFT);
        // Drawn after the clip is lifted, so circles and value text may extend past the plot
        // edges. inContent filters by the points themselves.
        drawCirclesAndValues(canvas);
        drawHighlight(canvas);
    }

    /** Sets the label values and the plot area, leaving room for the labels. */
    private void computeLayout() {
        // The y entries must exist before yLabelWidth measures them, because those widths set the
        // left and right padding.
        axisLeft.computeEntries(yMin, yMax);
        axisRight.computeEntries(yMin, yMax);
        float min = dp(MIN_OFFSET_DP);
        float left = min + yLabelWidth(axisLeft);
        float right = min + yLabelWidth(axisRight);
        float top = min;
        float bottom = min;
        if (showsLabels(xAxis)) {
            Paint.FontMetrics fm = textPaint(xAxis, Paint.Align.CENTER).getFontMetrics();
            // Label band height: the font's full height plus a 5dp gap. It is added at the bottom
            // or the top.
            float height = fm.descent - fm.ascent + dp(5f);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        // Math.max keeps the plot at least 1px wide and tall in a tiny view, so the widths px and
        // py divide by stay positive.
        content.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
        // The visible x window starts pan of the way through the range and spans range / zoom.
        // Range 0..100 with zoom 4 and pan 0.5 gives 50..75.
        float visibleMin = xMin + pan * (xMax - xMin);
        xAxis.computeEntries(visibleMin, visibleMin + (xMax - xMin) / zoom);
    }

    private float yLabelWidth(YAxis axis) {
        if (!showsLabels(axis)) {
            return 0f;
        }
        Paint paint = textPaint(axis, Paint.Align.LEFT);
        float width = 0f;
        for (float v : axis.getEntries()) {
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        // Widest label plus a 5dp gap between the labels and the plot.
        return width + dp(5f);
    }

    private void drawGridAndAxisLines(Canvas canvas) {
        linePaint.setColor(GRID_COLOR);
        linePaint.setStrokeWidth(dp(0.7f));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            // Centred labels sit half a step to the right of their grid line. The shift puts the
            // line back on the step boundary.
            float shift = xAxis.isCenterAxisLabelsEnabled() ? xAxis.getInterval() / 2 : 0f;
            for (float v : xAxis.getEntries()) {
                float x = px(v - shift);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, linePaint);
                }
            }
        }
        // Both y axes share yMin..yMax, so with both enabled their grid lines coincide.
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float v : axis.getEntries()) {
                    canvas.drawLine(content.left, py(v), content.right, py(v), linePaint);
                }
            }
        }
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1f));
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!showsLabels(xAxis)) {
            return;
        }
        Paint paint = textPaint(xAxis, Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative. At the bottom, -ascent lowers the baseline so the text's top sits
        // 5dp below the plot. At the top, descent ends 5dp above it.
        float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(5f) - fm.ascent : content.top - dp(5f) - fm.descent;
        for (float v : xAxis.getEntries()) {
            float x = px(v);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            String label = xAxis.getValueFormatter().getFormattedValue(v, xAxis);
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = paint.measureText(label) / 2;
                // Clamps the label's centre so its half-width stays inside the view's 0..getWidth.
                x = Math.max(half, Math.min(x, getWidth() - half));
            }
            canvas.drawText(label, x, baseline, paint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!showsLabels(axis)) {
            return;
        }
        Paint paint = textPaint(axis, align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (float v : axis.getEntries()) {
            // Subtracting half of ascent + descent centres the text vertically on the value's
            // line.
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x, py(v) - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        linePath.reset();
        float firstX = px(set.getEntryForIndex(0).getX());
        float prevX = firstX;
        float prevY = py(set.getEntryForIndex(0).getY());
        linePath.moveTo(prevX, prevY);
        for (int i = 1; i < n; i++) {
            float x = px(set.getEntryForIndex(i).getX());
            float y = py(set.getEntryForIndex(i).getY());
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                // Both control points sit at the horizontal midpoint, at the previous and the
                // current y. The curve therefore leaves and enters each point horizontally.
                float mid = (prevX + x) / 2;
                linePath.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                linePath.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = py(fillLinePosition(set));
            // Copies the line, then runs down to the fill level at the last x and back at the
            // first x, and closes the shape.
            fillPath.set(linePath);
            fillPath.lineTo(prevX, fillY);
            fillPath.lineTo(firstX, fillY);
            fillPath.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int count = canvas.save();
                // The drawable covers the whole plot but shows only inside the fill shape, so a
                // gradient spans the plot height.
                canvas.clipPath(fillPath);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(count);
            } else {
                fillPaint.setColor(set.getColor());
                // Set after setColor, which replaces the alpha. 85 of 255 is about a third
                // opacity.
                fillPaint.setAlpha(85);
                canvas.drawPath(fillPath, fillPaint);
            }
        }
        // A line width of 0 hides the line, but the fill is still drawn.
        if (set.getLineWidth() > 0) {
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(linePath, linePaint);
        }
    }

    /** The formatter's fill position; without one, 0 if the line crosses it, else the chart's near edge. */
    private float fillLinePosition(ILineDataSet set) {
        IFillFormatter formatter = set.getFillFormatter();
        if (formatter != null) {
            return formatter.getFillLinePosition(set, this);
        }
        // Examples: y -3..5 fills to 0; y 2..9 fills to yMin, the bottom edge; y -9..-2 fills to
        // yMax, the top edge.
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            return 0f;
        }
        return set.getYMin() >= 0 ? yMin : yMax;
    }

    private void drawCirclesAndValues(Canvas canvas) {
        // The threshold grows with zoom. With 100 entries in all and a maximum of 100: at zoom 1,
        // 100 < 100 is false; at zoom 1.5, 100 < 150 is true.
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount * zoom;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            // With circles off the radius is 0, so the value text sits just 4dp above the point.
            float radius = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : set.getEntries()) {
                float x = px(e.getX());
                float y = py(e.getY());
                if (!inContent(x, y)) {
                    continue;
                }
                if (radius > 0) {
                    fillPaint.setColor(set.getColor());
                    canvas.drawCircle(x, y, radius, fillPaint);
                    fillPaint.setColor(Color.WHITE);
                    // A white circle of half the radius over the coloured one draws a ring.
                    canvas.drawCircle(x, y, radius / 2, fillPaint);
                }
                if (drawValues) {
                    canvas.drawText(valueFormat.format(e.getY()), x, y - radius - dp(4f), textPaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        // Looks the set up by index. If new data has fewer sets, or the entry is gone, the
        // highlight is dropped.
        ILineDataSet set = highlighted.getDataSetIndex() < data.getDataSetCount()
                ? data.getDataSets().get(highlighted.getDataSetIndex()) : null;
        if (set == null || !set.getEntries().contains(highlightedEntry)) {
            highlighted = null;
            return;
        }
        float x = px(highlightedEntry.getX());
        float y = py(highlightedEntry.getY());
        // A highlight panned out of view is kept, but not drawn.
        if (!inContent(x, y)) {
            return;
        }
        linePaint.setColor(HIGHLIGHT_COLOR);
        linePaint.setStrokeWidth(dp(0.5f));
        canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        canvas.drawLine(content.left, y, content.right, y, linePaint);
        if (marker != null) {
            // Content is refreshed before drawing, so the marker's size follows its new content.
            marker.refreshContent(highlightedEntry, highlighted);
            marker.draw(canvas, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to the parent.
        if (!touchEnabled || isEmpty()) {
            return false;
        }
        if (scaleXEnabled) {
            // The detector sees every event, including those handled below.
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so this gesture can no longer count as a tap.
                moved = true;
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch, single-finger handling is skipped so the focus motion does not
                // also pan or highlight.
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    break;
                }
                // Stays true once the finger has gone past touch slop.
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (moved && dragEnabled && zoom > 1f) {
                    disallowParentIntercept();
                    // Converts pixels to a fraction of the full range. Dragging right lowers pan
                    // and shows earlier x. Example: width 500, zoom 2, dx 100 gives pan -= 0.1.
                    pan -= (x - lastX) / (content.width() * zoom);
                    clampPan();
                } else if (moved && highlightPerDragEnabled) {
                    // When not zoomed, or with drag off, the drag moves the highlight without
                    // toggling it.
                    highlightAt(x, y, false);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that stayed within slop counts as a tap. performClick lets click
                // listeners and accessibility see it.
                if (!moved) {
                    highlightAt(x, y, true);
                    performClick();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Highlights the entry in view nearest to the touch along x, then y; tapping it again clears it. */
    private void highlightAt(float touchX, float touchY, boolean toggle) {
        // Scans every entry of every set, on each call, including each drag move.
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (Entry e : data.getDataSets().get(s).getEntries()) {
                float x = px(e.getX());
                float y = py(e.getY());
                float dx = Math.abs(x - touchX);
                float dy = Math.abs(y - touchY);
                // Nearest by horizontal pixel distance, with vertical distance breaking ties, such
                // as two sets at the same x. Strict comparison keeps the earlier set on an exact
                // tie.
                if (inContent(x, y) && (dx < bestDx || (dx == bestDx && dy < bestDy))) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        Highlight h = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        if (toggle && h != null && h.equalTo(highlighted)) {
            h = null;
        }
        // Redraws only when the highlight actually changes, not on every move.
        if (h == null ? highlighted != null : !h.equalTo(highlighted)) {
            highlighted = h;
            highlightedEntry = best;
            invalidate();
        }
    }

    /** Zooms along x by the factor, keeping the value under focusX in place. */
    private void zoomAt(float factor, float focusX) {
        float width = content.width();
        if (width <= 0) {
            return;
        }
        // The fraction of the full range under focusX before the change. pan is then solved so
        // that same fraction stays under focusX. Example: width 400, zoom 1, pan 0, focus 200px in
        // gives 0.5. Factor 2 gives zoom 2, so pan = 0.5 - 200/800 = 0.25.
        float focus = pan + (focusX - content.left) / (width * zoom);
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        pan = focus - (focusX - content.left) / (width * zoom);
        clampPan();
    }

    private void clampPan() {
        // Every pan or zoom change passes through here, so each one triggers a redraw.
        pan = Math.max(0f, Math.min(pan, 1f - 1f / zoom));
        invalidate();
    }
}
