/*
 * Holds the current selection shared by the view and all of its adapters: the whole part in kg and
 * the fraction in mg.
 */
package hhm.android.library.weightHeightPicker.weightPicker;

public class WeightPick {
    public int kg;
    public int mg;

    public void setData(int kg, int mg) {
        this.kg = kg;
        this.mg = mg;
    }
}
