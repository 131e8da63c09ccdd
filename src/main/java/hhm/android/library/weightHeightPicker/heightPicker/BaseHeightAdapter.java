package hhm.android.library.weightHeightPicker.heightPicker;

import hhm.android.library.datePicker.adapter.GeneralWheelAdapter;

/**
 * A height wheel reading and writing the shared HeightPick. The items are filled on construction,
 * so mPick must already hold the initial height.
 */
public abstract class BaseHeightAdapter extends GeneralWheelAdapter {

    protected final HeightPick mPick;

    public BaseHeightAdapter(HeightParams params, HeightPick pick, int selectColor) {
        super(selectColor);
        this.mPick = pick;
        refreshValues();
    }

    /** Index of the stored value, or -1 when it is not among the items. */
    public abstract int getCurrentIndex();

    /** Rebuilds the items (setData) from the current HeightPick. */
    public abstract void refreshValues();

    /** Unit shown after the selected item; none, as the dialog labels cm itself. */
    @Override
    public String getCla() {
        return "";
    }
}
