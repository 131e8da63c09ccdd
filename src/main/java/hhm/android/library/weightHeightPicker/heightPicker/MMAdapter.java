/*
 * Supplies the millimetre wheel with the digits 0 to 9 and positions it from the millimetre value
 * held in HeightPick.mm.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import java.util.ArrayList;
import java.util.List;

public class MMAdapter extends BaseHeightAdapter {

    public MMAdapter(HeightParams mParams, HeightPick mPick, int selectColor) {
        super(mParams, mPick, selectColor);
    }

    @Override
    public String getItem(int index) {
        return mData.get(index).intValue() + "";
    }

    @Override
    public int getCurrentIndex() {
        // For 0 to 9 the index equals the value itself; any value outside that range gives -1.
        return mData.indexOf(mPick.mm);
    }

    @Override
    public void refreshValues() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        setData(list);
    }
}
