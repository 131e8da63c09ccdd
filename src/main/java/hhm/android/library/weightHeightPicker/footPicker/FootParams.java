package hhm.android.library.weightHeightPicker.footPicker;

/**
 * The wheels of FootPickerView, in order: whole centimetres (TYPE_CM) and the tenth digit (TYPE_MM).
 */
public class FootParams {
    public static final int TYPE_CM = 1;
    public static final int TYPE_MM = 2;

    public int[] types;
}
