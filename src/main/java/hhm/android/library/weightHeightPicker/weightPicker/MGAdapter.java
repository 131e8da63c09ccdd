/*
 * Supplies the fraction wheel for KG mode, and its range depends on the whole part held in the
 * shared pick. Below 100 the wheel lists two-digit hundredths, from 00 to 99. From 100 up it lists
 * single tenths, from 0 to 9. WeightPickerView calls refreshValues whenever the KG wheel changes,
 * so the list follows kg.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import java.util.ArrayList;

public class MGAdapter extends BaseWeightAdapter {

    public MGAdapter(WeightParams weightParams, WeightPick pick, int selectColor) {
        super(weightParams, pick,selectColor);
    }

    @Override
    public String getItem(int index) {
        int value = mData.get(index);

        // kg is read on every call, not only at refresh, so the value 7 shows as "07" when kg is
        // 99 and as "7" when kg is 100.
        if (mPick.kg >= 100) {
            return value + "";
        } else {
            //小于10 前缀补0
            if (value < 10) {
                return 0 + "" + value;
            } else {
                return value + "";
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        // This gives -1 when mg is outside the current list, for example mg 50 after kg moves to
        // 100 and the list shrinks to 0..9.
        return mData.indexOf(mPick.mg);
    }

    @Override
    public void refreshValues() {
        ArrayList<Integer> integers = new ArrayList<>();

        // Weights of 100 and above keep one decimal place, matching getChildWeight.
        if (mPick.kg >= 100) {
            for (int i = 0; i < 10; i++) {
                integers.add(i);
            }

        } else {
            for (int i = 0; i < 100; i++) {
                integers.add(i);
            }
        }

        setData(integers);
    }
}
