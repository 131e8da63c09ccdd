package hhm.android.library.weightHeightPicker.footPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hhm.android.library.datePicker.view.WheelView;
import hhm.android.library.utils.GetStringListener;

/**
 * A foot-length picker in centimetres with one decimal: one WheelView per entry of
 * FootParams.types, reporting "cm.digit" (for example "12.5") on each change.
 */
public class FootPickerView extends LinearLayout {
    /** Foot lengths offered, in whole centimetres. */
    static final int MIN_CM = 0;
    static final int MAX_CM = 30;

    final FootPick mPick = new FootPick();
    private GetStringListener mOnChangeListener;

    public FootPickerView(Context context) {
        super(context);
    }

    public FootPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChangeListener(GetStringListener listener) {
        mOnChangeListener = listener;
    }

    /**
     * @param initData    the starting length in cm; the wheels round it to one decimal
     * @param params      the wheels to show
     * @param selectColor the colour of the selected item
     */
    public void show(double initData, FootParams params, int selectColor) {
        long tenths = Math.round(initData * 10);
        mPick.cm = (int) Math.min(MAX_CM, Math.max(MIN_CM, tenths / 10));
        mPick.mm = (int) (tenths % 10);
        if (params.types == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 2;
        for (int type : params.types) {
            WheelView view = new WheelView(getContext());
            view.setCyclic(type == FootParams.TYPE_MM);
            final FootAdapter adapter = type == FootParams.TYPE_CM
                    ? new FootAdapter(MIN_CM, MAX_CM, "", selectColor)
                    : new FootAdapter(0, 9, "cm", selectColor);
            view.setAdapter(adapter);
            view.setCurrentItem(adapter.indexOf(type == FootParams.TYPE_CM ? mPick.cm : mPick.mm));
            view.addChangingListener((wheel, oldValue, newValue) -> {
                if (type == FootParams.TYPE_CM) {
                    mPick.cm = adapter.getValue(newValue);
                } else {
                    mPick.mm = adapter.getValue(newValue);
                }
                if (mOnChangeListener != null) {
                    mOnChangeListener.getString(getFootLength());
                }
            });
            addView(view, layoutParams);
        }
    }

    /** The picked length, "cm.digit". */
    public String getFootLength() {
        return mPick.cm + "." + mPick.mm;
    }
}
