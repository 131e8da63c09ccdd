/*
 * Supplies the inch wheel, labelled "in", whose range follows the feet held in HeightPick.cm, and
 * positions it from the inches held in HeightPick.mm.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Inch wheel whose range depends on the feet stored in mPick.cm. It is rebuilt each time the
 * feet wheel changes.
 */
public class INAdapter extends BaseHeightAdapter {

    public INAdapter(HeightParams mParams, HeightPick mPick, int selectColor) {
        super(mParams, mPick, selectColor);
    }

    @Override
    public String getItem(int index) {
        return mData.get(index).intValue() + "";
    }

    @Override
    public int getCurrentIndex() {
        // Returns -1 when the stored inches fall outside the current range.
        return mData.indexOf(mPick.mm);
    }

    @Override
    public void refreshValues() {
        List<Integer> list = new ArrayList<>();
        // Limits the ends of the scale: 0 ft allows 8 to 11 in, 6 ft allows 0 to 7 in, and any
        // other feet value the full 0 to 11.
        if (mPick.cm == 0){
            for (int i = 0 + 8; i <= 11; i++) {
                list.add(i);
            }
        }else if (mPick.cm == 6){
            for (int i = 0; i <= 7; i++) {
                list.add(i);
            }
        }else {
            for (int i = 0; i <= 11; i++) {
                list.add(i);
            }
        }
        setData(list);
    }

    @Override
    public String getCla() {
        return "in";
    }
}
