/*
 * Supplies the integer wheel for KG mode: the whole numbers 3 through 180, shown as plain labels,
 * with the selected row found by looking up the shared pick's kg field.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import java.util.ArrayList;
import java.util.Collections;

public class KGAdapter extends BaseWeightAdapter {

    public KGAdapter(WeightParams weightParams, WeightPick pick, int selectColor) {
        super(weightParams, pick,selectColor);
    }

    @Override
    public String getItem(int index) {
        int value = mData.get(index);
        return value + "";
    }

    @Override
    public int getCurrentIndex() {
        // indexOf gives -1 when kg lies outside 3..180.
        return mData.indexOf(mPick.kg);
    }

    @Override
    public void refreshValues() {
        ArrayList<Integer> integers = new ArrayList<>();
        // Values are collected from 180 down to 3 and then reversed, so the wheel lists them
        // ascending: index 0 holds 3 and index 177 holds 180.
        for (int i = 180; i >= 3; i--) {
            integers.add(i);
        }
        Collections.reverse(integers);
        setData(integers);
    }
}
