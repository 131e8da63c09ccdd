package hhm.android.machine;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import devices.BleDevice;
import harness.Backend;
import harness.Device;
import hhm.android.main.MainActivity;
import hhm.android.machine.bluetooth.BindToothBrushOneActivity;
import hhm.android.machine.height.BindHeightThreeActivity;
import hhm.android.machine.weight.BindWeightOneActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.DeviceModel;

/**
 * E1–E4: choosing a device type, binding a scale (Home's shoe-size guide after the first), a ruler and a toothbrush
 * found by scanning; the already-bound check and the connect timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Phone.signInWithBaby(backend, "13800000101");
    }

    private static List<DeviceModel> bound() {
        return Backend.answer(new HttpHelper().getBindDeviceList());
    }

    /** Home, once its weight page has loaded the babies (and shown the guide when it has one). */
    private static ViewGroup home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView babies = main.findViewById(hhm.android.main.R.id.fragment_one_viewpager_inner_recycler);
            return babies != null && babies.getAdapter() != null && babies.getAdapter().getItemCount() == 2;
        });
        return (ViewGroup) main.getWindow().getDecorView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1000dp") // a tall phone, so the weight page's shoe-size card is on the screen
    public void aScaleChosenFromTheDeviceTypesIsFoundAndBoundAndHomeShowsTheShoeSizeGuideOnce() throws Exception {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:01").advertise();
        SelectMachineListActivity types = Robolectric.buildActivity(SelectMachineListActivity.class).setup().get();
        tap(Phone.row(types.findViewById(R.id.activity_select_machine_list_recycler), "体重秤", 3));
        Device.opened(BindWeightOneActivity.class);
        MatchSuccessActivity success = Device.opened(MatchSuccessActivity.class);
        assertEquals(1, success.getIntent().getIntExtra("type", 0));
        assertTrue(scale.connected());
        assertEquals("AA:00:00:00:00:01", bound().get(0).getBluetoothCode());
        assertEquals(1, bound().get(0).getDeviceType());

        // back on Home, the weight page's guide dims all but the shoe-size card
        success.onBackPressed();
        ViewGroup decor = home();
        assertEquals(2, decor.getChildCount());
        Bitmap guided = Device.screenshot(decor, "home-shoe-size-guide");
        tap(decor.getChildAt(1));
        assertEquals(1, decor.getChildCount());
        Bitmap plain = Device.screenshot(decor, "home");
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

    @Test
    public void theRulerPickedFromTwoFoundIsBound() {
        BleDevice.ruler("AA:00:00:00:00:02").advertise();
        BleDevice picked = BleDevice.ruler("AA:00:00:00:00:03").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        BindHeightThreeActivity three = Robolectric.buildActivity(BindHeightThreeActivity.class).setup().get();
        tap(Phone.row(three.findViewById(R.id.activity_bind_height_three_recycler), picked.address, 2));
        assertEquals(2, Device.opened(MatchSuccessActivity.class).getIntent().getIntExtra("type", 0));
        assertTrue(picked.connected());
        assertEquals(List.of("AA:00:00:00:00:03"), bound().stream().map(DeviceModel::getBluetoothCode).toList());
    }

    @Test
    public void aToothbrushIsBoundToTheChosenBaby() {
        BleDevice.toothbrush("AA:00:00:00:00:04").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        int baby = SBApplication.userData.getChildren().get(0).getChildId();
        Robolectric.buildActivity(BindToothBrushOneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindToothBrushOneActivity.class).putExtra("childId", baby)).setup();
        Device.opened(MatchSuccessActivity.class);
        DeviceModel brush = bound().get(0);
        assertEquals(3, brush.getDeviceType());
        assertEquals(2, brush.getRelationType());
        assertEquals(baby, brush.getChildId());
        assertEquals("小七", brush.getChildName());
    }

    @Test
    public void aScaleBoundAlreadyIsNotBoundAgain() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:05");
        Phone.bind(scale, -1);
        SBApplication.blueToothUtils.getScanDevices().clear();
        BleDevice.scale("AA:00:00:00:00:05").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        BindWeightOneActivity one = Robolectric.buildActivity(BindWeightOneActivity.class).setup().get();
        waitFor(one::isFinishing);
        assertEquals("该设备已被绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bound().size());
    }

    @Test
    public void aScaleThatNeverAnswersLeadsToTheFailPageAfterFifteenSeconds() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:06").advertise();
        scale.answers = false;
        SBApplication.blueToothUtils.pairBlueTooth();
        Robolectric.buildActivity(BindWeightOneActivity.class).setup();
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(scale.address)).getBluetoothGatts().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse("设备连接失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Device.opened(MachineConnectFailActivity.class);
        assertEquals("设备连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(bound().isEmpty());
    }
}
