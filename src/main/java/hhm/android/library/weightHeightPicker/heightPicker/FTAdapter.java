/*
 * Supplies the feet wheel with 0 to 6 in ascending order, labelled "ft" via getCla, and positions
 * it from the feet count, which the picker stores in HeightPick.cm.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FTAdapter extends BaseHeightAdapter {

    public FTAdapter(HeightParams mParams, HeightPick mPick, int selectColor) {
        super(mParams, mPick, selectColor);
    }

    @Override
    public String getItem(int index) {
        return mData.get(index).intValue() + "";
    }

    @Override
    public int getCurrentIndex() {
        return mData.indexOf(mPick.cm);
    }

    @Override
    public void refreshValues() {
        List<Integer> list = new ArrayList<>();
        // Counts from 6 down to 0 and then reverses, so each index equals its feet value.
        for (int i = 0 + 6; i >= 0; i--) {
            list.add(i);
        }
        Collections.reverse(list);
        setData(list);
    }

    @Override
    public String getCla() {
        return "ft";
    }
}
