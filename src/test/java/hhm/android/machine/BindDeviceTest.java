package hhm.android.machine;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devices.BleDevice;
import harness.Backend;
import harness.Device;
import hhm.android.machine.weight.BindWeightOneActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.DeviceModel;

/** E2–E4: binding a scale, a ruler and a toothbrush found by scanning. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Device.prepare();
        Phone.signInWithBaby(backend, "13800000101");
    }

    @After
    public void tearDown() {
        Device.closeApp();
        backend.stop();
    }

    @Test
    public void aScaleFoundByScanningIsBoundToTheFamily() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:00:01").advertise();
        SBApplication.blueToothUtils.pairBlueTooth();
        Robolectric.buildActivity(BindWeightOneActivity.class).setup();
        MatchSuccessActivity success = Phone.next(MatchSuccessActivity.class);
        assertTrue(scale.connected());
        List<DeviceModel> bound = Phone.answer(new HttpHelper().getBindDeviceList());
        assertEquals(1, bound.size());
        assertEquals("AA:00:00:00:00:01", bound.get(0).getBluetoothCode());
        assertEquals(1, bound.get(0).getDeviceType());
    }
}
