/*
 * Shared selection: whole units in cm and the fractional part in mm; in feet mode these hold feet
 * and inches.
 */
package hhm.android.library.weightHeightPicker.heightPicker;

public class HeightPick {

    public int cm;
    public int mm;

    public void setData(int cm,int mm){
        this.cm = cm;
        this.mm = mm;
    }
}
