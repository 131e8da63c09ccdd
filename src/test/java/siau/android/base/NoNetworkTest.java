package siau.android.base;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import harness.Device;
import hhm.android.library.netWorkState.NetWorkDialog;

/** S6: the no-network screen opens when the network drops and closes when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        Device.prepare();
    }

    @After
    public void tearDown() {
        Device.closeApp();
    }

    private Intent noNetworkScreen() {
        return waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(NetWorkDialog.class.getName()) ? next : null;
        });
    }

    @Test
    public void theScreenShowsWhileTheNetworkIsGone() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onLost(network));
        Intent open = noNetworkScreen();
        assertEquals(0, open.getIntExtra("type", 1));
        ActivityController<NetWorkDialog> screen = Robolectric.buildActivity(NetWorkDialog.class, open).setup();
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());

        shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onAvailable(network));
        screen.newIntent(noNetworkScreen());
        assertTrue(screen.get().isFinishing());
    }
}
