/*
 * Supplies the centimetre wheel with heights 20 to 200, shown as plain digits, and positions it by
 * looking up the cm value in the shared HeightPick.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Height wheel for whole centimetres. The selected value lives in mPick.cm.
 */
public class CMAdapter extends BaseHeightAdapter {

    public CMAdapter(HeightParams mParams, HeightPick mPick, int selectColor) {
        super(mParams, mPick, selectColor);
    }

    @Override
    public String getItem(int index) {
        return mData.get(index).intValue() + "";
    }

    @Override
    public int getCurrentIndex() {
        // indexOf gives -1 when mPick.cm lies outside 20 to 200.
        return mData.indexOf(mPick.cm);
    }

    @Override
    public void refreshValues() {
        List<Integer> list = new ArrayList<>();
        // The list is built downward and then reversed, so index 0 holds 20 and index 180 holds
        // 200.
        for (int i = 200; i >= 20; i--) {
            list.add(i);
        }
        Collections.reverse(list);
        setData(list);
    }
}
