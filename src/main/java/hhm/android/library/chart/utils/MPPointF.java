package hhm.android.library.chart.utils;

/**
 * A point in pixels, used for the marker's offset.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
