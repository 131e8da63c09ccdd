/*
 * Drives the bind screens against simulated Bluetooth devices and a test backend, checking what
 * the screens start or toast and what the backend ends up holding. Each test starts from setUp's
 * signed-in family with one baby, makes BleDevice instances advertise, opens a bind screen, then
 * reads the outcome through bound(), the shadow GATT list and the activities the app asked to
 * start. Timeout cases advance the main looper with idleFor instead of sleeping, so the
 * fifteen-second connect limit passes in simulated time. failPagesAsked drains the shared
 * started-activity queue, so each call counts only requests made since the previous call.
 */
package hhm.android.machine;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import devices.BleDevice;
import harness.Backend;
import harness.Device;
import hhm.android.main.MainActivity;
import hhm.android.machine.bluetooth.BindToothBrushOneActivity;
import hhm.android.machine.height.BindHeightOneActivity;
import hhm.android.machine.height.BindHeightThreeActivity;
import hhm.android.machine.weight.BindWeightOneActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.DeviceIdModel;
import siau.android.http.model.DeviceModel;

/**
 * Choosing a device type, binding a scale (Home's shoe-size guide after the first), a ruler and a toothbrush
 * found by scanning; the already-bound check and the connect timeout, which a device connected already, leaving the
 * screen and later scans don't fire again; the type chosen while Bluetooth was off.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    /**
     * JUnit creates a new Backend per test; the tests read bound().get(0) as the only record, so
     * each relies on starting with nothing bound.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Phone.signInWithBaby(backend, "13800000101");
    }

    /**
     * Asks the backend for the family's bound devices directly, bypassing the screens, so
     * assertions see what the server stored rather than anything the app cached.
     */
    private static List<DeviceModel> bound() {
        return Backend.answer(new HttpHelper().getBindDeviceList());
    }

    /** Home, once its weight page has loaded the babies (and shown the guide when it has one). */
    private static ViewGroup home() {
        // The recycler can be missing or have no adapter while the weight page loads, hence the
        // null checks inside the wait; two adapter items is the point at which Home counts as
        // loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView babies = main.findViewById(hhm.android.main.R.id.fragment_one_viewpager_inner_recycler);
            return babies != null && babies.getAdapter() != null && babies.getAdapter().getItemCount() == 2;
        });
        // The decor view is returned because the guide shows as an extra child of it: two children
        // with the guide, one without.
        return (ViewGroup) main.getWindow().getDecorView();
    }

    /**
     * NATIVE graphics mode makes the screenshots real pixel renderings, which the colour
     * comparisons below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1000dp") // a tall phone, so the weight page's shoe-size card is on the screen
    public void aScaleChosenFromTheDeviceTypesIsFoundAndBoundAndHomeShowsTheShoeSizeGuideOnce() throws Exception {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:01").advertise();
        SelectMachineListActivity types = Robolectric.buildActivity(SelectMachineListActivity.class).setup().get();
        // Phone.row waits until the type list lays out exactly three rows and returns the one
        // showing the scale type's label.
        tap(Phone.row(types.findViewById(R.id.activity_select_machine_list_recycler), "体重秤", 3));
        Device.opened(BindWeightOneActivity.class);
        MatchSuccessActivity success = Device.opened(MatchSuccessActivity.class);
        // Type 1 stands for the scale here, matching the deviceType the backend records below; the
        // ruler test expects 2 and the toothbrush record 3.
        assertEquals(1, success.getIntent().getIntExtra("type", 0));
        assertTrue(scale.connected());
        assertEquals("AA:00:00:00:00:01", bound().get(0).getBluetoothCode());
        assertEquals(1, bound().get(0).getDeviceType());

        // back on Home, the weight page's guide dims all but the shoe-size card
        success.onBackPressed();
        ViewGroup decor = home();
        // Two decor children means the guide overlay is on top; tapping child 1 removes it,
        // leaving only the content.
        assertEquals(2, decor.getChildCount());
        Bitmap guided = Device.screenshot(decor, "home-shoe-size-guide");
        tap(decor.getChildAt(1));
        assertEquals(1, decor.getChildCount());
        Bitmap plain = Device.screenshot(decor, "home");
        // card receives the shoe-size card's top-left in window coordinates. A point 4 px inside
        // it must have the same colour with and without the guide, while a point 4 px above it
        // must differ, because the guide dims everything outside the card.
        int[] card = new int[2];
        decor.findViewById(hhm.android.main.R.id.fragment_one_viewpager_inner_bottom).getLocationInWindow(card);
        assertEquals(plain.getPixel(card[0] + 4, card[1] + 4), guided.getPixel(card[0] + 4, card[1] + 4));
        assertNotEquals(plain.getPixel(card[0] + 4, card[1] - 4), guided.getPixel(card[0] + 4, card[1] - 4));

        // at the next start the guide is not shown again
        backend.clearOutput();
        backend.logIn("13800000101");
        Device.started(MainActivity.class);
        assertEquals(1, home().getChildCount());
    }

    /**
     * Two rulers advertise, so the height list must reach two rows before the second is tapped by
     * its address; only that one may be connected and bound.
     */
    @Test
    public void theRulerPickedFromTwoFoundIsBound() {
        BleDevice.ruler("AA:00:00:00:00:02").advertise();
        BleDevice picked = BleDevice.ruler("AA:00:00:00:00:03").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        BindHeightThreeActivity three = Robolectric.buildActivity(BindHeightThreeActivity.class).setup().get();
        tap(Phone.row(three.findViewById(R.id.activity_bind_height_three_recycler), picked.address, 2));
        assertEquals(2, Device.opened(MatchSuccessActivity.class).getIntent().getIntExtra("type", 0));
        assertTrue(picked.connected());
        // Comparing the bound addresses with a one-item list proves the ruler at ...:02 was not
        // bound as well.
        assertEquals(List.of("AA:00:00:00:00:03"), bound().stream().map(DeviceModel::getBluetoothCode).toList());
    }

    @Test
    public void aToothbrushIsBoundToTheChosenBaby() {
        BleDevice.toothbrush("AA:00:00:00:00:04").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        int baby = SBApplication.userData.getChildren().get(0).getChildId();
        // The baby arrives as the childId extra; no tap is needed, since the only advertising
        // toothbrush leads on to the success page by itself.
        Robolectric.buildActivity(BindToothBrushOneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindToothBrushOneActivity.class).putExtra("childId", baby)).setup();
        Device.opened(MatchSuccessActivity.class);
        DeviceModel brush = bound().get(0);
        // Device type 3 is stored with relation type 2 plus the baby's id and nickname, the same
        // pairing Phone.bind uses for type 3.
        assertEquals(3, brush.getDeviceType());
        assertEquals(2, brush.getRelationType());
        assertEquals(baby, brush.getChildId());
        assertEquals("小七", brush.getChildName());
    }

    @Test
    public void aScaleBoundAlreadyIsNotBoundAgain() {
        // The scale is bound and connected first; then the scan results are cleared and the same
        // address advertises again, so the bind page meets it as a new find that the backend
        // already holds.
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:05");
        Phone.bind(scale, -1);
        SBApplication.blueToothUtils.getScanDevices().clear();
        BleDevice.scale("AA:00:00:00:00:05").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        BindWeightOneActivity one = Robolectric.buildActivity(BindWeightOneActivity.class).setup().get();
        // The page closes itself with the already-bound toast, and the backend still holds just
        // the one earlier record.
        waitFor(one::isFinishing);
        assertEquals("该设备已被绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bound().size());
    }

    @Test
    public void aScaleThatNeverAnswersLeadsToTheFailPageAfterFifteenSeconds() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:06").advertise();
        // With answers false the scale never completes the connection, so only the timeout can end
        // the attempt.
        scale.answers = false;
        SBApplication.blueToothUtils.pairBlueTooth();
        Robolectric.buildActivity(BindWeightOneActivity.class).setup();
        // Timing starts once a GATT exists for the scale; idling 14 s and then 1 s brackets the
        // fifteen-second limit: no fail toast at 14 s, fail page and toast at 15 s.
        waitFor(() -> !gatts(scale).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse("设备连接失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Device.opened(MachineConnectFailActivity.class);
        assertEquals("设备连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(bound().isEmpty());
    }

    /** How many times the app asked for the fail page since the last look (other screens asked for are passed by). */
    private static int failPagesAsked() {
        // Each getNextStartedActivity call removes one intent from the queue, so the loop empties
        // it; intents with no component are skipped rather than compared.
        int asked = 0;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MachineConnectFailActivity.class.getName())) asked++;
        }
        return asked;
    }

    /**
     * The shadow keeps every GATT opened to that address, so an empty list means no connect
     * attempt yet and the size counts the attempts.
     */
    private static List<BluetoothGatt> gatts(BleDevice device) {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address)).getBluetoothGatts();
    }

    @Test
    public void aScaleConnectedAlreadyLeadsToTheFailPageOnce() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:07");
        // bound and connected, then unbound from the family's other phone: it stays connected here
        Backend.answer(new HttpHelper().unbindDevice(new DeviceIdModel(Phone.bind(scale, -1).getDeviceId())));
        // The page meets the already-connected case and toasts; 15 more seconds must yield exactly
        // one fail-page request in total.
        Robolectric.buildActivity(BindWeightOneActivity.class).setup();
        waitFor(() -> "设备已被连接".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, failPagesAsked());
        assertEquals("设备已被连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRulerListLeftWhileConnectingOpensNoFailPageLater() {
        BleDevice.ruler("AA:00:00:00:00:08").advertise();
        BleDevice picked = BleDevice.ruler("AA:00:00:00:00:09").advertise();
        picked.answers = false;
        SBApplication.blueToothUtils.pairBlueTooth();
        // The controller is kept so the list screen can be taken through pause, stop and destroy
        // after the back press while its connect attempt is still pending.
        ActivityController<BindHeightThreeActivity> three = Robolectric.buildActivity(BindHeightThreeActivity.class).setup();
        tap(Phone.row(three.get().findViewById(R.id.activity_bind_height_three_recycler), picked.address, 2));
        waitFor(() -> !gatts(picked).isEmpty());
        three.get().onBackPressed();
        three.pause().stop().destroy();
        // A full timeout period after the screen is gone, no fail page may have been requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, failPagesAsked());
    }

    @Test
    public void aScaleFoundAfterTheBindPageWasReturnedToIsTriedOnce() {
        ActivityController<BindWeightOneActivity> one = Robolectric.buildActivity(BindWeightOneActivity.class).setup();
        one.pause().resume().pause().resume(); // back on it twice from other screens, no scale found yet
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:0A");
        scale.answers = false;
        scale.advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        // The non-answering scale gets its connection attempt; a ruler then appears so the scan
        // list grows to two while that attempt is still pending.
        waitFor(() -> !gatts(scale).isEmpty());
        BleDevice.ruler("AA:00:00:00:00:0B").advertise(); // the scan finds more while the scale is tried
        waitFor(() -> SBApplication.blueToothUtils.getScanDevices().size() == 2);
        // The supplier never yields a value, so this is a plain 500 ms wait.
        Device.waitForOrNull(() -> null, 500); // requests still under way are answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // One fail page and one GATT for the scale: neither the two earlier resumes nor the later
        // scan result started another attempt.
        assertEquals(1, failPagesAsked());
        assertEquals(1, gatts(scale).size());
    }

    /**
     * With Bluetooth off, choosing a type makes the list ask the system to enable it through a
     * request for a result, not a plain start.
     */
    @Test
    public void theTypeChosenWhileBluetoothWasOffOpensItsBindPageOnceItIsOnEvenIfTheListWasRecreated() {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(false);
        ActivityController<SelectMachineListActivity> types = Robolectric.buildActivity(SelectMachineListActivity.class).setup();
        tap(Phone.row(types.get().findViewById(R.id.activity_select_machine_list_recycler), "身高仪", 3));
        ShadowActivity.IntentForResult enable = waitFor(() -> shadowOf(types.get()).getNextStartedActivityForResult());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        types.recreate(); // e.g. the phone was turned while the system asked
        adapter.setEnabled(true);
        // The result is delivered to the recreated instance, which must still know the height type
        // was chosen and start the height bind page.
        shadowOf(types.get()).receiveResult(enable.intent, Activity.RESULT_OK, null);
        Device.started(BindHeightOneActivity.class);
    }
}
