/*
 * Serializable holder of a device type and a child id, both -1 until set.
 */
package siau.android.base;

import java.io.Serializable;

public class MainPageChangeData implements Serializable {
    public int deviceType = -1;
    public int childId = -1;
    public MainPageChangeData(){
    }
}
