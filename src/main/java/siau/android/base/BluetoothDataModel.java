/*
 * Pairs a MyBlueToothBean device record with a data string, both public.
 */
package siau.android.base;

public class BluetoothDataModel {
    public MyBlueToothBean mb;
    public String dataString;
}
