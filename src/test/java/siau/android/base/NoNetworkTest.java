/*
 * Two Robolectric tests of how the app reacts to a lost connection. The first sends onLost and
 * then onAvailable for the same Network object to every network callback registered with the
 * shadowed ConnectivityManager. It checks that the NetWorkDialog started on the loss ignores Back,
 * and that it finishes when the intent started after the network returns reaches it. The second
 * points app.baseUrl at a local Backend server, first at a wrong path and then at a server that
 * has been stopped, and compares the two failure messages.
 */
package siau.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;

import harness.Backend;
import harness.Device;
import hhm.android.library.netWorkState.NetWorkDialog;

/**
 * The no-network screen opens when the network drops and closes when it comes back; what a
 * request that fails outside the API's answers tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final Device.NewProcess process = new Device.NewProcess();

    @Test
    public void theScreenShowsWhileTheNetworkIsGone() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        // Every callback the app registered hears the loss, as it would from the platform when the
        // link drops.
        shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onLost(network));
        Intent open = Device.started(NetWorkDialog.class);
        // The start intent must carry type 0, which the test reads as the no-network screen; the
        // fallback of 1 makes a missing extra fail.
        assertEquals(0, open.getIntExtra("type", 1));
        ActivityController<NetWorkDialog> screen = Robolectric.buildActivity(NetWorkDialog.class, open).setup();
        screen.get().onBackPressed();
        // While the network is gone, Back must leave the screen open.
        assertFalse(screen.get().isFinishing());

        shadowOf(connectivity).getNetworkCallbacks().forEach(c -> c.onAvailable(network));
        // The intent started after the network comes back is delivered to the open screen, and
        // that alone must make it finish.
        screen.newIntent(Device.started(NetWorkDialog.class));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aServerOutOfReachIsTheNetworksFaultAndAnyOtherFailureTheServers() throws Exception {
        Backend backend = new Backend();
        try {
            // The server answers but the path does not exist, so the request fails inside the
            // server; the expected text is the server's-fault message.
            System.setProperty("app.baseUrl", "http://127.0.0.1:" + backend.server.port() + "/none/");
            assertEquals("服务器开小差了，请稍后再试", Backend.failure(new HttpHelper().getDefaultFamily()).getMessage());
            System.setProperty("app.baseUrl", "http://127.0.0.1:" + backend.server.port() + "/");
            // With the server stopped, the same port refuses connections, and the same request
            // must now give the network's-fault message.
            backend.server.stop();
            assertEquals("网络异常，请检查网络或稍后重试", Backend.failure(new HttpHelper().getDefaultFamily()).getMessage());
        } finally {
            // Runs even when an assertion fails, so the Backend is stopped either way.
            backend.stop();
        }
    }
}
