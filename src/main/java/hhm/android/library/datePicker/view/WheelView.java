/*
 * Draws a vertical wheel whose rows are adapter views, laid out and painted by hand instead of
 * being added as children. The current item sits in the middle row. scrollingOffset shifts every
 * row by less than half an item, and scrollBy turns the accumulated offset into changes of the
 * current item. Drags call scrollBy directly, while flings and taps start the Scroller, whose
 * steps also go through scrollBy. When motion stops, settle scrolls away the remaining offset.
 * Adapter changes arrive through a DataSetObserver and force a new measure and bind.
 */
package hhm.android.library.datePicker.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import hhm.android.library.datePicker.adapter.WheelAdapter;

/**
 * A vertical wheel of adapter items. The item in the middle row is the current item; dragging,
 * flinging or tapping a row scrolls the wheel, which then settles on a whole item. Every change of
 * the current item, by the user or through setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Called synchronously for each change of the current item, with the previous and the new
     * index.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /** Rows shown at once; odd, so that one row is the middle. */
    private static final int VISIBLE_ITEMS = 5;
    /** Rows bound on each side of the middle: the visible ones plus one that scrolls in. */
    private static final int HALF = VISIBLE_ITEMS / 2 + 1;
    /**
     * Duration in milliseconds of a tap scroll and of settling.
     */
    private static final int SETTLE_DURATION = 250;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /** How far the items are drawn below their rest position, within half an item. */
    private int scrollingOffset;
    /**
     * Height of one row in pixels; 0 means unknown, and ensureMetrics then computes it.
     */
    private int itemHeight;
    /** Widest item, for a wrap_content width; -1 until measured. */
    private int contentWidth = -1;

    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /** Parent for inflating items only; the item views are drawn by hand and never attached. */
    private final FrameLayout itemParent;
    /**
     * The views drawn now: 2 * HALF + 1 = 7 rows, from row -HALF to row +HALF around the current
     * item, with null where a non-cyclic wheel has no item.
     */
    private final List<View> boundViews = new ArrayList<>();
    /**
     * Views from an earlier bind, offered back to the adapter for reuse.
     */
    private final List<View> recycled = new ArrayList<>();
    /**
     * bindItems rebinds unless this flag is false and both the current item and the width match
     * the last bind.
     */
    private boolean bindingDirty = true;
    private int boundItem = -1;
    private int boundWidth = -1;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position at the previous step; only the difference is passed to scrollBy.
     */
    private int lastScrollY;
    /**
     * True while the Scroller runs a settle, so that its end does not start another settle.
     */
    private boolean settling;
    /**
     * Position already applied. Moves are truncated to whole pixels, and the fraction carries over
     * to the next move.
     */
    private float lastTouchY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both a change and an invalidation of the adapter's data clamp the current item and force a
     * new measure and bind.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        itemParent = new FrameLayout(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScroll(true, (int) velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows between the tap and the middle, rounded. With itemHeight 100, a tap 230 px
                // below the middle gives 2.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (rows != 0) {
                    // Brings the tapped row to the middle. A negative distance moves the items up,
                    // and subtracting scrollingOffset also cancels any partial offset. For
                    // example, rows 2, itemHeight 100 and offset 0 scroll by -200, which makes
                    // current + 2 the current item.
                    startScroll(false, -rows * itemHeight - scrollingOffset);
                }
                return true;
            }
        });
        linePaint.setColor(0xFFE6E6E6);
        // At least one pixel wide, otherwise one dp.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        bindingDirty = true;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Position, sizes and bound views belong to the old adapter, so they are reset.
        // currentItem is set directly, so no listener hears of it.
        scroller.forceFinished(true);
        currentItem = 0;
        scrollingOffset = 0;
        itemHeight = 0;
        contentWidth = -1;
        boundViews.clear();
        recycled.clear();
        bindingDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects index without animation. An index out of range wraps round on a cyclic wheel and is
     * ignored on any other.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range. With count 12, -1 becomes 11 and 25 becomes 1.
            index = ((index % count) + count) % count;
        }
        // Stops any fling or settle and drops the partial offset, so that the item rests exactly
        // in the middle.
        scroller.forceFinished(true);
        settling = false;
        scrollingOffset = 0;
        // Listeners are called only if the index actually changes.
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add listeners while it is being called.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void onDataChanged() {
        int count = itemsCount();
        // Keeps currentItem inside the new data, or at 0 if the adapter is empty; no listener is
        // told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Only the width is measured again. itemHeight keeps its value, so rows keep their height.
        contentWidth = -1;
        bindingDirty = true;
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- measuring and drawing

    private void ensureMetrics() {
        if (itemHeight > 0 && contentWidth >= 0) {
            return;
        }
        int count = itemsCount();
        int width = 0;
        int height = 0;
        if (count > 0) {
            // Samples only the first, last and current item, so the width fits these three rather
            // than every item.
            int[] samples = {0, count - 1, Math.min(currentItem, count - 1)};
            for (int index : samples) {
                View view = adapter.getView(index, null, itemParent);
                // Measured in the selected state, which may render differently, for example with a
                // unit.
                adapter.refreshStatus(view, true);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Uses the item's fixed layout height if it sets one, otherwise its natural
                // height.
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
                width = Math.max(width, view.getMeasuredWidth());
                height = Math.max(height, view.getMeasuredHeight());
            }
        }
        if (itemHeight <= 0) {
            // Falls back to 40 dp when there are no items or they measure 0 high.
            itemHeight = height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
        }
        contentWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureMetrics();
        // The wrap_content width is the widest sampled item plus padding; the height is
        // VISIBLE_ITEMS rows plus padding.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Binds the rows currentItem - HALF .. currentItem + HALF; null where there is no item. */
    private void bindItems(int width) {
        if (!bindingDirty && boundItem == currentItem && boundWidth == width) {
            return;
        }
        // The previous views go to the recycle pool before the rows are bound again.
        for (View view : boundViews) {
            if (view != null) {
                recycled.add(view);
            }
        }
        boundViews.clear();
        int count = itemsCount();
        for (int row = -HALF; row <= HALF; row++) {
            int index = currentItem + row;
            if (cyclic) {
                // Wraps round. With count 10 and current item 0, row -3 shows item 7. onDraw calls
                // this only when count is above 0.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                boundViews.add(null);
                continue;
            }
            // Reuses the most recently recycled view, if any.
            View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View view = adapter.getView(index, cached, itemParent);
            // Only the middle row is shown in the selected state.
            adapter.refreshStatus(view, index == currentItem);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // Laid out at the origin; onDraw moves the canvas to each row's place instead.
            view.layout(0, 0, width, itemHeight);
            boundViews.add(view);
        }
        bindingDirty = false;
        boundItem = currentItem;
        boundWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        ensureMetrics();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        bindItems(width);
        // Top of the middle row, centred in the area inside the padding.
        int middleTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        for (int i = 0; i < boundViews.size(); i++) {
            View view = boundViews.get(i);
            if (view == null) {
                continue;
            }
            canvas.save();
            // Row i is drawn (i - HALF) rows from the middle, shifted by the scroll offset.
            canvas.translate(getPaddingLeft(), middleTop + (i - HALF) * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the middle row.
        canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, linePaint);
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, empty or unmeasured, touches are consumed without scrolling.
        if (!isEnabled() || itemsCount() == 0 || itemHeight <= 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any running fling or settle.
                scroller.forceFinished(true);
                settling = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY += delta;
                    scrollBy(delta);
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles on release only if no fling was started; a fling settles when its last step
        // runs.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    /**
     * Moves the items down by delta pixels; each time the offset passes half an item the
     * neighbouring item becomes current. A non-cyclic wheel stops at its first and last item.
     */
    private void scrollBy(int delta) {
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        // Items that have passed the middle, rounded. With itemHeight 100, an offset of 60 gives
        // 1, so the item above becomes current and the offset drops to -40.
        int passed = Math.round((float) scrollingOffset / itemHeight);
        if (passed != 0) {
            int target = currentItem - passed;
            if (cyclic) {
                target = ((target % count) + count) % count;
            } else {
                // Clamped at the ends, and passed is recomputed so that only the steps actually
                // taken are subtracted from the offset.
                target = Math.max(0, Math.min(count - 1, target));
                passed = currentItem - target;
            }
            scrollingOffset -= passed * itemHeight;
            changeCurrentItem(target);
        }
        // At either end of a non-cyclic wheel, further pull is dropped and any fling stops.
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** fling: distance is a velocity; otherwise a distance in pixels. */
    private void startScroll(boolean fling, int distance) {
        scroller.forceFinished(true);
        settling = false;
        lastScrollY = 0;
        if (fling) {
            // The y range is effectively unbounded; scrollBy stops the wheel at the ends.
            scroller.fling(0, 0, 0, distance, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        } else {
            scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        }
        // Keeps at most one step pending.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /** Scrolls the current item back to the middle row. */
    private void settle() {
        if (scrollingOffset == 0) {
            settling = false;
            return;
        }
        // Scrolls the remaining offset away. settling is set after startScroll because startScroll
        // clears it.
        startScroll(false, -scrollingOffset);
        settling = true;
    }

    /** One animation step of a fling or settle; posted again until the scroller finishes. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the scroller finished on an earlier step or was stopped.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                scrollBy(delta);
            }
            // Posts the next step. At the end of a fling, this settles; at the end of a settle, it
            // only clears the flag.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (settling) {
                settling = false;
            } else {
                settle();
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width needs new item layouts, so the next draw rebinds.
        bindingDirty = true;
    }
}
