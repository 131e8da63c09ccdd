package hhm.android.library.datePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import hhm.android.library.R;
import hhm.android.library.datePicker.adapter.GeneralWheelAdapter;
import hhm.android.library.datePicker.bean.DateParams;
import hhm.android.library.datePicker.view.WheelView;

/**
 * A row of wheels for year, month, day, hour and minute (those named in DateParams.types). Each
 * wheel offers only values that keep the date between startDate and endDate, and the day wheel
 * only the days of the chosen month; a value that no longer fits moves to the nearest one that
 * does. Fields without a wheel keep the value of currentDate.
 */
public class DateTimePickerView extends LinearLayout {

    private static final int FIELDS = 5; // year, month (1-12), day, hour, minute
    private static final int[] SUFFIXES = {R.string.cbk_year, R.string.cbk_month, R.string.cbk_day,
            R.string.cbk_hour, R.string.cbk_minute};

    private final int[] values = new int[FIELDS];
    private int[] startValues;
    private int[] endValues;
    private final WheelView[] wheels = new WheelView[FIELDS];
    private final DateAdapter[] adapters = new DateAdapter[FIELDS];
    /** currentDate, whose seconds and milliseconds the selected date keeps. */
    private Calendar base = Calendar.getInstance();
    private OnChangeListener onChangeListener;
    private boolean updating;

    public DateTimePickerView(Context context) {
        super(context);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Builds the wheels. selectColor colours the selected item (0: the default dark grey).
     */
    public void show(DateParams params, int selectColor) {
        removeAllViews();
        Arrays.fill(wheels, null);
        Arrays.fill(adapters, null);
        base = Calendar.getInstance();
        if (params.currentDate != null) {
            base.setTime(params.currentDate);
        }
        System.arraycopy(fieldsOf(base.getTime()), 0, values, 0, FIELDS);
        startValues = params.startDate != null ? fieldsOf(params.startDate)
                : new int[]{values[0] - 100, 1, 1, 0, 0};
        endValues = params.endDate != null ? fieldsOf(params.endDate)
                : new int[]{values[0] + 100, 12, 31, 23, 59};

        int[] types = params.types == null || params.types.length == 0
                ? new int[]{DateParams.TYPE_YEAR, DateParams.TYPE_MONTH, DateParams.TYPE_DAY}
                : params.types;
        for (int type : types) {
            int field = Integer.numberOfTrailingZeros(type);
            if (Integer.bitCount(type) != 1 || field >= FIELDS || wheels[field] != null) {
                continue;
            }
            DateAdapter adapter = new DateAdapter(selectColor, field == 0 ? "%d" : "%02d",
                    getContext().getString(SUFFIXES[field]));
            WheelView wheel = new WheelView(getContext());
            wheel.setAdapter(adapter);
            wheel.addChangingListener((w, oldValue, newValue) -> onWheelChanged(field, newValue));
            adapters[field] = adapter;
            wheels[field] = wheel;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updating = true;
        try {
            refresh(0);
        } finally {
            updating = false;
        }
    }

    /**
     * The selected date and time, with the seconds of currentDate.
     */
    public Date getSelectDate() {
        Calendar calendar = (Calendar) base.clone();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4]);
        return calendar.getTime();
    }

    private void onWheelChanged(int field, int index) {
        if (updating || index < 0 || index >= adapters[field].getItemsCount()) {
            return;
        }
        values[field] = adapters[field].getValue(index);
        updating = true;
        try {
            refresh(field + 1);
        } finally {
            updating = false;
        }
        if (onChangeListener != null) {
            onChangeListener.onChanged(getSelectDate());
        }
    }

    /** Recomputes the range of every field from `from` on, clamps it and updates its wheel. */
    private void refresh(int from) {
        for (int field = from; field < FIELDS; field++) {
            int min = bound(field, startValues, true);
            int max = Math.max(min, bound(field, endValues, false));
            values[field] = Math.max(min, Math.min(max, values[field]));
            DateAdapter adapter = adapters[field];
            if (adapter != null) {
                adapter.setRange(min, max);
                wheels[field].setCurrentItem(values[field] - min);
            }
        }
    }

    /**
     * The lowest (lower) or highest value of field. The limit applies only while all the larger
     * fields equal the limit's; otherwise the field's natural range applies.
     */
    private int bound(int field, int[] limit, boolean lower) {
        for (int i = 0; i < field; i++) {
            if (values[i] != limit[i]) {
                return lower ? naturalMin(field) : naturalMax(field);
            }
        }
        return lower ? Math.max(naturalMin(field), limit[field]) : Math.min(naturalMax(field), limit[field]);
    }

    private static int naturalMin(int field) {
        switch (field) {
            case 0:
                return Integer.MIN_VALUE;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int naturalMax(int field) {
        switch (field) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return 12;
            case 2:
                return new GregorianCalendar(values[0], values[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] fieldsOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)};
    }

    /** The numbers min..max; the selected one carries the unit, e.g. "2020年". */
    private static final class DateAdapter extends GeneralWheelAdapter {
        private final String format;
        private final String unit;
        private int min;
        private int max = -1;

        DateAdapter(int selectColor, String format, String unit) {
            super(selectColor);
            this.format = format;
            this.unit = unit;
        }

        void setRange(int min, int max) {
            if (min == this.min && max == this.max) {
                return;
            }
            this.min = min;
            this.max = max;
            List<Integer> list = new ArrayList<>(max - min + 1);
            for (int value = min; value <= max; value++) {
                list.add(value);
            }
            setData(list);
        }

        @Override
        public String getItem(int position) {
            return String.format(Locale.US, format, mData.get(position));
        }

        @Override
        public String getCla() {
            return unit;
        }
    }
}
