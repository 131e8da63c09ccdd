package hhm.android.library.weightHeightPicker.footPicker;

import java.util.ArrayList;
import java.util.List;

import hhm.android.library.datePicker.adapter.GeneralWheelAdapter;

/**
 * A foot-length wheel over the numbers from..to; the selected one is read from and written to
 * FootPick by the view.
 */
public class FootAdapter extends GeneralWheelAdapter {
    private final String cla;

    public FootAdapter(int from, int to, String cla, int selectColor) {
        super(selectColor);
        this.cla = cla;
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        setData(list);
    }

    /** Index of the value, or 0 when it is not among the items. */
    public int indexOf(int value) {
        return Math.max(0, mData.indexOf(value));
    }

    @Override
    public String getItem(int index) {
        return mData.get(index) + "";
    }

    @Override
    public String getCla() {
        return cla;
    }
}
