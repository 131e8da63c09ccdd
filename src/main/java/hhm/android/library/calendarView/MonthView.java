package hhm.android.library.calendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One month as a grid of 7 columns (Sunday first) and as many rows as the month needs, padded with
 * the neighbouring months' days. A subclass draws each cell: per cell onLoopStart, then onDrawSelected
 * and/or onDrawScheme, then onDrawText. A tap selects a day; a tap on a neighbouring month's day makes
 * the host {@link CalendarView} switch to that month.
 */
public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of the day number inside a cell, measured from the cell's top. */
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    /** The cells, row by row. */
    protected List<Calendar> mItems = new ArrayList<>();
    protected int mYear;
    protected int mMonth;
    protected int mLineCount;
    protected Calendar mSelectedCalendar;

    CalendarView mHost;
    private float mDownX, mDownY;
    private final int mTouchSlop;

    public MonthView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint, mSchemeTextPaint}) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        mCurMonthTextPaint.setColor(0xFF333333);
        mSchemeTextPaint.setColor(0xFF333333);
        mOtherMonthTextPaint.setColor(0xFFCCCCCC);
        mCurDayTextPaint.setColor(Color.RED);
        mSelectTextPaint.setColor(0xFF3FB8DC);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFA7E5F7);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        updateBaseLine();
    }

    /** Builds the cells of month (1..12) of year, taking each day's scheme from schemes. */
    void setup(int year, int month, Map<Calendar, String> schemes, Calendar selected) {
        mYear = year;
        mMonth = month;
        mSelectedCalendar = selected;
        mItems.clear();
        Calendar today = Calendar.today();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mLineCount = (lead + days + 6) / 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < mLineCount * 7; i++) {
            Calendar day = new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            day.setCurrentDay(day.equals(today));
            if (schemes != null) day.setScheme(schemes.get(day));
            mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    void setItemHeight(int px) {
        mItemHeight = px;
        updateBaseLine();
        requestLayout();
    }

    private void updateBaseLine() {
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2f;
    }

    /** The day under (x, y) in this view's coordinates, or null outside the grid. */
    public Calendar getIndex(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) return null;
        int col = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) ((y - getPaddingTop()) / mItemHeight);
        if (x < getPaddingLeft() || y < getPaddingTop() || col >= 7 || row >= mLineCount) return null;
        return mItems.get(row * 7 + col);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mLineCount * mItemHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        updateBaseLine();
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = calendar.equals(mSelectedCalendar);
            if (hasScheme) {
                // The scheme is drawn under an unselected day, or under a selected one whose
                // onDrawSelected asks for it by returning true.
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) onDrawScheme(canvas, calendar, x, y);
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    Calendar calendar = getIndex(event.getX(), event.getY());
                    if (calendar != null) {
                        performClick();
                        if (mHost != null) {
                            mHost.onDayClick(calendar);
                        } else {
                            mSelectedCalendar = calendar;
                            invalidate();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Called once per draw, after the cell size is known and before the first cell. */
    protected void onPreviewHook() {
    }

    /** Called at the start of each cell; (x, y) is its top-left corner. */
    protected void onLoopStart(int x, int y) {
    }

    /**
     * Draws the selected day's background. For a day with a scheme, returning true lets
     * onDrawScheme draw too.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
