/*
 * Builds a row of wheels from a HeightParams list and keeps the picked height in one HeightPick
 * that every adapter also reads. show first parses the initial value into that holder, then
 * creates a wheel and adapter for each listed kind and attaches a listener that writes the chosen
 * value back. Moving the feet wheel rebuilds and repositions the inch wheel, because the inch
 * range depends on the feet. Each change rebuilds the height string through getChildHeight and
 * passes it to the optional change listener.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hhm.android.library.datePicker.view.WheelView;
import hhm.android.library.utils.GetStringListener;

/**
 * Builds one WheelView per entry in HeightParams.types and writes each change into mPick. The
 * type field decides how getChildHeight formats the result.
 */
public class HeightPickerView extends LinearLayout {

    private WheelView mInView;
    private BaseHeightAdapter inAdapter;
    /**
     * Shared with each adapter created in show; the adapters read it for their starting index and,
     * for inches, their range.
     */
    final HeightPick mPick = new HeightPick();
    private GetStringListener mOnChangeListener;
    /**
     * setInitData tests for "CM" and getChildHeight tests for "FT", so this must be set before
     * either runs.
     */
    private String type = "CM";

    public HeightPickerView(Context context) {
        super(context);
    }

    public HeightPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChangeListener(GetStringListener mOnChangeListener) {
        this.mOnChangeListener = mOnChangeListener;
    }

    /**
     *
     * @param inputType 输入的type，CM为cm，FT为英尺
     * @param initData 传入初始化的数据。
     * @param mParams 设置参数
     * @param selectColor 设置选中的字体颜色。
     */
    public void show(String inputType,double initData,HeightParams mParams,int selectColor) {
        type = inputType;
        // Fills mPick before any adapter is created, since each adapter reads it for its
        // starting index.
        setInitData(initData);
        if (mParams.types == null) {
            return;
        }

        // One LayoutParams object is shared by every added wheel; each case sets the same weight
        // of 2.
        LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        for (@HeightParams.Type int type : mParams.types) {
            WheelView mView = new WheelView(getContext());
            switch (type) {
                case HeightParams.TYPE_CM: {
                    mView.setCyclic(false);
                    final CMAdapter adapter = new CMAdapter(mParams, mPick,selectColor);
                    mView.setAdapter(adapter);
                    mView.setCurrentItem(adapter.getCurrentIndex());
                    mLayoutParams.weight = 2;
                    mView.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.cm = adapter.getValue(newValue);
                        onChanged();
                    });
                }
                break;
                case HeightParams.TYPE_MM: {
                    mView.setCyclic(true);
                    final MMAdapter adapter = new MMAdapter(mParams, mPick,selectColor);
                    mView.setAdapter(adapter);
                    mView.setCurrentItem(adapter.getCurrentIndex());
                    mLayoutParams.weight = 2;
                    mView.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.mm = adapter.getValue(newValue);
                        onChanged();
                    });
                }
                break;
                case HeightParams.TYPE_FT: {
                    mView.setCyclic(false);
                    final FTAdapter adapter = new FTAdapter(mParams, mPick,selectColor);
                    mView.setAdapter(adapter);
                    mView.setCurrentItem(adapter.getCurrentIndex());
                    mLayoutParams.weight = 2;
                    mView.addChangingListener((wheel, oldValue, newValue) -> {
                        // Feet are stored in cm, and rebuilding the inch list first lets the inch
                        // wheel show the range for the new feet, e.g. 8 to 11 at 0 ft.
                        mPick.cm = adapter.getValue(newValue);
                        if (inAdapter != null){
                            inAdapter.refreshValues();
                        }
                        if (mInView != null){
                            // inAdapter is assigned in the same case as mInView, so it is non-null
                            // here.
                            mInView.setCurrentItem(inAdapter.getCurrentIndex());
                            // Keeps the stored inches equal to the item the inch wheel now shows,
                            // also when the old value is not in the new range.
                            mPick.mm = inAdapter.getValue(mInView.getCurrentItem());
                        }
                        onChanged();
                    });
                }
                break;
                case HeightParams.TYPE_IN: {
                    mInView = mView;
                    mView.setCyclic(true);
                    final INAdapter adapter = new INAdapter(mParams, mPick,selectColor);
                    inAdapter = adapter;
                    mView.setAdapter(adapter);
                    mView.setCurrentItem(adapter.getCurrentIndex());
                    mLayoutParams.weight = 2;
                    mView.addChangingListener((wheel, oldValue, newValue) -> {
                        mPick.mm = adapter.getValue(newValue);
                        onChanged();
                    });
                }
                break;
            }
            addView(mView, mLayoutParams);
        }
    }

    private void onChanged() {
        if (mOnChangeListener != null) {
            mOnChangeListener.getString(getChildHeight());
        }
    }

    /**
     * Joins the two parts with a dot. In feet mode, inches below 10 get a leading zero so the text
     * keeps two digits: 5 ft 3 in gives "5.03" and 5 ft 11 in gives "5.11". Centimetre mode gives
     * 170 cm 5 mm as "170.5".
     */
    public String getChildHeight() {
        int cm = mPick.cm;
        if (type.equals("FT")){
            if (mPick.mm/10 == 0){
                return cm + ".0" + mPick.mm;
            }else {
                return cm + "." + mPick.mm;
            }
        }else {
            return cm + "." + mPick.mm;
        }
    }

    /**
     * Parses the text of the double into whole and fractional parts; type must already be set,
     * since the defaults and the feet rule depend on it.
     */
    public void setInitData(double input) {
        int heightCm = 0;
        int heightMM = 0;
        // -1 or 0 selects the defaults: 20 cm 0 mm, or in feet mode 0 ft 8 in.
        if (input == -1 || input == 0){
            if (type.equals("CM")){
                heightCm = 20;
            }else {
                heightMM = 8;
            }
        }else {
            String result = String.valueOf(input);
            if (result.contains(".")){
                String[] resultArray = result.split("\\.");
                heightCm = Integer.parseInt(resultArray[0]);
                // In feet mode a single fraction digit means tens of inches, mirroring
                // getChildHeight: 5.1 becomes 5 ft 10 in, while 5.03 becomes 5 ft 3 in and 5.11
                // becomes 5 ft 11 in.
                if (!resultArray[1].startsWith("0") && resultArray[1].length() == 1 && type.equals("FT")){
                    heightMM = Integer.parseInt(resultArray[1]) * 10;
                }else {
                    heightMM = Integer.parseInt(resultArray[1]);
                }
            }else {
                heightCm = Integer.parseInt(result);
            }
        }
        mPick.setData(heightCm,heightMM);
    }
}
