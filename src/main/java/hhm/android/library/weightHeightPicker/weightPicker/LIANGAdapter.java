/*
 * Supplies the fraction wheel for JIN mode: the hundredths 0 to 99, always shown with two digits,
 * with the selected row found by looking up the shared pick's mg field.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import java.util.ArrayList;

public class LIANGAdapter extends BaseWeightAdapter {

    public LIANGAdapter(WeightParams weightParams, WeightPick pick, int selectColor) {
        super(weightParams, pick,selectColor);
    }

    @Override
    public String getItem(int index) {
        // Two-digit labels match getChildWeight, where JIN mg 7 reads as ".07".
        int value = mData.get(index);
        //小于10 前缀补0
        if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    @Override
    public int getCurrentIndex() {
        return mData.indexOf(mPick.mg);
    }

    @Override
    public void refreshValues() {
        ArrayList<Integer> integers = new ArrayList<>();
        // Each value equals its index, so mg 37 sits at index 37, and an mg outside 0..99 gives -1
        // from getCurrentIndex.
        for (int i = 0; i < 100; i++) {
            integers.add(i);
        }
        setData(integers);
    }
}
