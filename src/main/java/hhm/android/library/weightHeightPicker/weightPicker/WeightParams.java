/*
 * Holds the ordered wheel type codes that WeightPickerView.show turns into wheels, one wheel per
 * code. The @IntDef annotation limits annotated ints to the six codes for source checks only.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeightParams {
    /**
     * show adds the wheels in the order of this array.
     */
    public int[] types;

    public static final int TYPE_KG = 1;
    public static final int TYPE_MG = 2;
    public static final int TYPE_JIN = 4;
    public static final int TYPE_LIANG = 6;
    public static final int TYPE_LB = 8;
    public static final int TYPE_OZ = 10;

    @IntDef({TYPE_KG, TYPE_MG, TYPE_JIN, TYPE_LIANG, TYPE_LB, TYPE_OZ})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
    public WeightParams(int... types) {
        this.types = types;
    }

}
