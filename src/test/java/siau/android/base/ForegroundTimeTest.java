/*
 * Launches the login screen under Robolectric and keeps it in front for at least half a second. It
 * then stops the screen, as pressing Home does, and reads the sum-time value from DataStore until
 * it turns positive. That sum must fall between the time the screen was shown and the whole time
 * since the test began. Restarting the screen must make SBaseApplicationLifeCycle's httpTime equal
 * that sum and bring the stored value back to zero.
 */
package siau.android.base;

import static harness.Device.waitFor;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import harness.Backend;
import hhm.android.account.LoginActivity;
import hhm.android.library.utils.DataStoreUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

/** The app's time in the foreground is stored when it goes to the background, and handed on when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTimeTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Blocks the test thread in runBlocking until the DataStore flow gives its first value, so
     * each call reads what is stored at that moment instead of staying subscribed.
     */
    private static long storedSum() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, next) -> FlowKt.first(DataStoreUtils.INSTANCE.readLongFromDataStore(DataStoreUtils.INSTANCE.getSUM_TIME()), next));
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException; rethrowing it unchecked lets storedSum be
            // called inside the polling lambdas.
            throw new AssertionError(e);
        }
    }

    private static boolean foreground() {
        return SBApplication.Companion.getAppForeground().getValue();
    }

    @Test
    public void theTimeInTheForegroundIsStoredInTheBackgroundAndHandedOnAtTheReturn() {
        // Taken before setup, so the time from opening to now is an upper bound on any time the
        // app can have spent in front.
        long opening = System.currentTimeMillis();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        long shown = System.currentTimeMillis();
        assertTrue(foreground());
        // After this wait, leaving minus shown is at least 500 ms, which gives the stored sum a
        // lower bound well above zero.
        waitFor(() -> System.currentTimeMillis() - shown >= 500);
        long leaving = System.currentTimeMillis();
        login.pause().stop(); // the user presses Home
        waitFor(() -> !foreground());
        // Polls until the stored sum is positive; away is that sum.
        long away = waitFor(() -> storedSum() > 0 ? storedSum() : null);
        // For example, if shown and leaving are 500 ms apart and 700 ms have passed since opening,
        // away must lie in 500..700; the message shows the value read.
        assertTrue(away + " ms", away >= leaving - shown && away <= System.currentTimeMillis() - opening);

        login.restart().resume();
        assertTrue(foreground());
        // The value handed on at the return must be exactly the sum stored at the background.
        waitFor(() -> SBaseApplicationLifeCycle.Companion.getHttpTime() == away);
        // Once it has been handed on, the stored sum is expected to drop back to zero.
        waitFor(() -> storedSum() == 0);
    }
}
