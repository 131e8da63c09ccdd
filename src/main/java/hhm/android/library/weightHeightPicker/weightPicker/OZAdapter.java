/*
 * Supplies the fraction wheel for LB mode: the digits 0 to 9, shown without padding and matched
 * against the pick's mg field. getChildWeight puts that digit after the point, so 150 with 3 reads
 * as "150.3".
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import java.util.ArrayList;

public class OZAdapter extends BaseWeightAdapter {

    public OZAdapter(WeightParams weightParams, WeightPick pick, int selectColor) {
        super(weightParams, pick,selectColor);
    }

    @Override
    public String getItem(int index) {
        int value = mData.get(index);
        return value + "";

    }

    @Override
    public int getCurrentIndex() {
        return mData.indexOf(mPick.mg);
    }

    @Override
    public void refreshValues() {
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            integers.add(i);
        }
        setData(integers);
    }
}
