/*
 * Keeps the shown month, the selected day and the scheme map, and after any change pushes them all
 * to the month view through refresh, which makes MonthView.setup rebuild its cells. Taps come back
 * from MonthView through onDayClick, since setMonthView points the view's mHost here. Item height
 * and text colours set before a month view exists are stored and applied once setMonthView creates
 * one.
 */
package hhm.android.library.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one month: a bar of weekday names over a {@link MonthView} of the class given to
 * {@link #setMonthView}. Code sets the month shown, switches months, and gives each day a scheme
 * string through {@link #setSchemeDate}. Today is selected at first; a tap selects another day.
 */
public class CalendarView extends LinearLayout {
    private final LinearLayout weekBar;
    private MonthView monthView;
    /**
     * Keyed by Calendar equality, so any Calendar with the same year, month and day finds a
     * scheme.
     */
    private final Map<Calendar, String> schemes = new HashMap<>();
    private Calendar selected = Calendar.today();
    private int curYear = selected.getYear();
    private int curMonth = selected.getMonth();
    private int[] textColors;
    /**
     * -1 means unset: the month view keeps its own default height.
     */
    private int itemHeight = -1;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;

    public interface OnMonthChangeListener {
        /** month runs 1..12 */
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        // This array is indexed by the java.util.Calendar weekday constants, Sunday being 1 and
        // index 0 unused, so i from 1 to 7 gives Sunday first, matching MonthView's columns.
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xFF999999);
            tv.setText(names[i]);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            tv.setPadding(0, pad, 0, pad);
            // Zero width with weight 1 splits the bar into seven equal columns, like the cells
            // below.
            weekBar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Draws the month with a new instance of cls, which needs a (Context) constructor. */
    public void setMonthView(Class<? extends MonthView> cls) {
        try {
            // Needs a public constructor taking only a Context; otherwise the reflective failure
            // becomes an IllegalArgumentException.
            Constructor<? extends MonthView> ctor = cls.getConstructor(Context.class);
            MonthView view = ctor.newInstance(getContext());
            // Only one month view is kept: a previous one is removed before the new one is added.
            if (monthView != null) removeView(monthView);
            monthView = view;
            monthView.mHost = this;
            if (itemHeight > 0) monthView.setItemHeight(itemHeight);
            applyTextColors();
            addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            refresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create month view " + cls.getName(), e);
        }
    }

    /** Seven weekday names, Sunday first. */
    public void setWeekLabels(String[] labels) {
        // A shorter array changes only the first labels; extra entries are ignored.
        for (int i = 0; i < 7 && i < labels.length; i++) {
            ((TextView) weekBar.getChildAt(i)).setText(labels[i]);
        }
    }

    public void setWeekTextColor(int color) {
        for (int i = 0; i < 7; i++) {
            ((TextView) weekBar.getChildAt(i)).setTextColor(color);
        }
    }

    public void setItemHeight(int px) {
        itemHeight = px;
        if (monthView != null) monthView.setItemHeight(px);
    }

    /** Colours of the day numbers: this month's, other months', today's, the selected day's and a day with a scheme. */
    public void setTextColors(int curMonth, int otherMonth, int curDay, int selectedDay, int scheme) {
        textColors = new int[]{curMonth, otherMonth, curDay, selectedDay, scheme};
        applyTextColors();
        if (monthView != null) monthView.invalidate();
    }

    private void applyTextColors() {
        // Runs again from setMonthView, so colours given before a month view exists are not lost.
        if (monthView == null || textColors == null) return;
        monthView.mCurMonthTextPaint.setColor(textColors[0]);
        monthView.mOtherMonthTextPaint.setColor(textColors[1]);
        monthView.mCurDayTextPaint.setColor(textColors[2]);
        monthView.mSelectTextPaint.setColor(textColors[3]);
        monthView.mSchemeTextPaint.setColor(textColors[4]);
    }

    public int getCurYear() {
        return curYear;
    }

    /** 1..12 */
    public int getCurMonth() {
        return curMonth;
    }

    /** Shows month (1..12) of year; the month-change listener hears of a change. */
    public void setMonth(int year, int month) {
        // Normalizes out-of-range months through a single month index: (2024, 13) gives index
        // 24300, so 2025 and month 1; (2024, 0) gives 24287, so 2023 and month 12. The scroll
        // methods rely on this.
        int index = year * 12 + month - 1;
        year = index / 12;
        month = index % 12 + 1;
        // Compared before the fields are overwritten. refresh still runs when nothing changed, and
        // the listener hears only of a real change, after the grid is rebuilt.
        boolean changed = year != curYear || month != curMonth;
        curYear = year;
        curMonth = month;
        refresh();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    public void scrollToNext() {
        setMonth(curYear, curMonth + 1);
    }

    public void scrollToPre() {
        setMonth(curYear, curMonth - 1);
    }

    public void scrollToCurrent() {
        Calendar today = Calendar.today();
        setMonth(today.getYear(), today.getMonth());
    }

    /** Replaces all schemes: each day in the map is drawn with its scheme string. */
    public void setSchemeDate(Map<Calendar, String> map) {
        // Entries are copied, so later edits to the caller's map show only after another call.
        schemes.clear();
        if (map != null) schemes.putAll(map);
        refresh();
    }

    public void clearSchemeDate() {
        setSchemeDate(null);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSelectedCalendar(Calendar calendar) {
        // The select listener is not told. A null selection matches no cell, so none is drawn as
        // selected.
        selected = calendar;
        refresh();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    void onDayClick(Calendar calendar) {
        // A fresh copy of year, month and day, so the selection holds no scheme or cell flags.
        selected = new Calendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (calendar.isCurrentMonth()) {
            refresh();
        } else {
            // A neighbouring month's day switches the month, which rebuilds the grid with the new
            // selection and may fire the month listener.
            setMonth(calendar.getYear(), calendar.getMonth());
        }
        // The listener gets the tapped cell itself, with its scheme and flags.
        if (selectListener != null) selectListener.onCalendarSelect(calendar);
    }

    private void refresh() {
        // Does nothing until setMonthView has run.
        if (monthView != null) monthView.setup(curYear, curMonth, schemes, selected);
    }
}
