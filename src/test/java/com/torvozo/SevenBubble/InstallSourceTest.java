/*
 * Launches the splash twice against the replacement server and agrees to the consent dialog on the
 * first launch. After both launches, the server's count for this build's download source must
 * still be one.
 */
package com.torvozo.SevenBubble;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import harness.Backend;
import harness.Device;

/** The splash reports the install source once, until the server has taken it. */
@RunWith(RobolectricTestRunner.class)
public class InstallSourceTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theFirstLaunchReportsTheSourceAndLaterOnesDoNot() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first launch is expected to show the consent dialog; waitFor hands back the latest
        // dialog once there is one.
        Dialog consent = waitFor(() -> ShadowDialog.getLatestDialog());
        consent.findViewById(siau.android.base.R.id.dialog_first_open_agree).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Holds until the server has any entry for this build's source, meaning the first report
        // has arrived.
        waitFor(() -> backend.server.store.installSources.get(BuildConfig.DOWNLOAD_FROM));
        Device.waitForOrNull(() -> null, 500); // the splash stores that it was taken

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The supplier never yields a value, so this only runs the main looper for half a second.
        // That gives any second report time to reach the server before the count is read.
        Device.waitForOrNull(() -> null, 500);
        assertEquals(Integer.valueOf(1), backend.server.store.installSources.get(BuildConfig.DOWNLOAD_FROM));
    }
}
