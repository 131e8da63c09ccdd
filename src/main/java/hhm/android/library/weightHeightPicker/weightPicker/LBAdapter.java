/*
 * Supplies the integer wheel for LB mode: the whole numbers 6 through 397, shown as plain labels,
 * with the selected row found by looking up the shared pick's kg field.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import java.util.ArrayList;
import java.util.Collections;

public class LBAdapter extends BaseWeightAdapter {

    public LBAdapter(WeightParams weightParams, WeightPick pick, int selectColor) {
        super(weightParams, pick, selectColor);
    }

    @Override
    public String getItem(int index) {
        int value = mData.get(index);
        return value + "";
    }

    @Override
    public int getCurrentIndex() {
        // indexOf gives -1 when kg lies outside 6..397.
        return mData.indexOf(mPick.kg);
    }

    @Override
    public void refreshValues() {
        ArrayList<Integer> integers = new ArrayList<>();
        // Values are collected from 397 down to 6 and then reversed, so the wheel lists them
        // ascending: index 0 holds 6 and index 391 holds 397.
        for (int i = 397; i >= 6; i--) {
            integers.add(i);
        }
        Collections.reverse(integers);
        setData(integers);
    }
}
