/*
 * Lists, in display order, the wheel kinds a height picker builds, each one of the TYPE constants.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeightParams {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int TYPE_CM = 1 << 0;
    public static final int TYPE_MM = 1 << 1;
    public static final int TYPE_FT = 1 << 2;
    /**
     * Equals 6, the MM and FT bits together; the picker compares exact values, so it stays a
     * separate kind.
     */
    public static final int TYPE_IN = 1 << 1 | 1 << 2;

    public int[] types;

    public HeightParams(@Type int... types) {
        this.types = types;
    }
}
