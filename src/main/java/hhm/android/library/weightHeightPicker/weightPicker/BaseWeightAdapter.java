package hhm.android.library.weightHeightPicker.weightPicker;

import hhm.android.library.datePicker.adapter.GeneralWheelAdapter;

/**
 * A weight wheel reading and writing the shared WeightPick. The items are filled on construction,
 * so mPick must already hold the initial weight.
 */
public abstract class BaseWeightAdapter extends GeneralWheelAdapter {

    protected final WeightPick mPick;

    public BaseWeightAdapter(WeightParams params, WeightPick pick, int selectColor) {
        super(selectColor);
        this.mPick = pick;
        refreshValues();
    }

    /** Index of the stored value, or -1 when it is not among the items. */
    public abstract int getCurrentIndex();

    /** Rebuilds the items (setData) from the current WeightPick. */
    public abstract void refreshValues();

    /** Unit shown after the selected item; none, as the dialog labels the unit itself. */
    @Override
    public String getCla() {
        return "";
    }
}
