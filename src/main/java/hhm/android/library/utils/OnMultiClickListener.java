package hhm.android.library.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when the previous one was at least
 * MIN_CLICK_DELAY_TIME ms before, so a fast double tap acts once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
