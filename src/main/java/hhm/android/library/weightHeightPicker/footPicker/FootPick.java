package hhm.android.library.weightHeightPicker.footPicker;

/**
 * Shared selection of FootPickerView: whole centimetres and the tenth digit (0-9).
 */
public class FootPick {
    public int cm;
    public int mm;
}
