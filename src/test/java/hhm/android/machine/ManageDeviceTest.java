/*
 * Exercises each bound-device screen after Phone.bind has bound and connected a simulated device,
 * checking the screen's views, the bytes the device received in written, and the backend's stored
 * records. Switch taps are judged by fields of the app's connected-device entry and by comparing
 * whole frames built with BlueToothFrame.frame. Rename and unbind both go through confirm, which
 * drives either the text-input dialog or the plain confirm dialog. open hands a screen its device
 * record as the data extra, so a screen can be tested without going through the device list.
 */
package hhm.android.machine;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.BleDevice;
import harness.Backend;
import harness.Device;
import hhm.android.library.SwitchView;
import hhm.android.machine.bluetooth.ToothBrushMachineActivity;
import hhm.android.machine.height.HeightMachineActivity;
import hhm.android.machine.weight.WeightMachineActivity;
import hhm.android.main.ThreeFragment;
import siau.android.base.BlueToothFrame;
import siau.android.base.HttpHelper;
import siau.android.base.MyBlueToothBean;
import siau.android.base.SBApplication;
import siau.android.http.model.DeviceModel;

/** The list of bound devices; a bound device's screen: its switches over Bluetooth, renaming and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class ManageDeviceTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Phone.signInWithBaby(backend, "13800000102");
    }

    /**
     * Builds the screen with the bound record in the data extra and runs it to resumed; the family
     * and Bluetooth state from setUp and Phone.bind must already be in place.
     */
    private static <A extends Activity> A open(Class<A> screen, DeviceModel device) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", device)).setup().get();
    }

    private static List<DeviceModel> bound() {
        return Backend.answer(new HttpHelper().getBindDeviceList());
    }

    /**
     * The rename dialog has an input and its own sure button; the unbind dialog has neither, so
     * sure is null there and the plain dialog's button is tapped instead. Text is written only
     * when non-null, which is how callers choose the unbind path.
     */
    private static void confirm(View opener, String text) {
        tap(opener);
        Dialog dialog = Phone.dialog();
        if (text != null) ((EditText) dialog.findViewById(siau.android.base.R.id.dialog_get_string_et)).setText(text);
        View sure = dialog.findViewById(siau.android.base.R.id.dialog_get_string_sure);
        tap(sure != null ? sure : dialog.findViewById(siau.android.base.R.id.dialog_sure_sure));
    }

    @Test
    public void theScaleIsOpenedFromTheDeviceListSwitchedRenamedAndUnbound() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:01:01");
        Phone.bind(scale, -1);
        // The device list fragment is hosted in a bare AppCompatActivity; commitNow attaches it
        // synchronously, so its recycler exists before row is called.
        ThreeFragment devices = new ThreeFragment(20);
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, devices).commitNow();
        // The row is found by its full text among exactly two rows; tapping it must open the
        // scale's screen, which shows the connected state.
        tap(Phone.row(devices.recycler, "小七泡泡体重秤", 2));
        WeightMachineActivity screen = Device.opened(WeightMachineActivity.class);
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.activity_weight_machine_tv_state)).getText().toString());

        SwitchView voice = screen.findViewById(R.id.activity_weight_machine_voice);
        tap(voice);
        // The tap is confirmed through the app's connected-device entry; the first frame the scale
        // received must be the voice command with payload 0, and the simple-voice row becomes
        // visible.
        waitFor(() -> SBApplication.blueToothUtils.getConnectDevice().get(0).voiceTrigger);
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_SCALE, BlueToothFrame.CMD_VOICE, 0), scale.written.get(0));
        assertTrue(voice.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_weight_machine_voice_simple_ll).getVisibility());

        confirm(screen.findViewById(R.id.activity_weight_machine_name_ll), "客厅的秤");
        TextView name = screen.findViewById(R.id.activity_weight_machine_name);
        // The shown name changes only once the rename has gone through, and the backend record
        // then carries the same name.
        waitFor(() -> name.getText().toString().equals("客厅的秤"));
        assertEquals("客厅的秤", bound().get(0).getDeviceName());

        confirm(screen.findViewById(R.id.activity_weight_machine_btn), null);
        // Unbinding disconnects the scale and empties both the backend list and the device list
        // cached in userData.
        waitFor(() -> !scale.connected());
        assertTrue(bound().isEmpty());
        assertTrue(SBApplication.userData.getDeviceList().isEmpty());
    }

    @Test
    public void theRulerIsSwitchedToFeet() {
        BleDevice ruler = BleDevice.ruler("AA:00:00:00:01:02");
        HeightMachineActivity screen = open(HeightMachineActivity.class, Phone.bind(ruler, -1));
        SwitchView unit = screen.findViewById(R.id.activity_height_machine_class);
        tap(unit);
        // classTrigger 1 comes with the ruler's feet frame; six seconds of idling afterwards must
        // leave the switch on, so nothing delayed on the main looper flips it back.
        waitFor(() -> SBApplication.blueToothUtils.getConnectDevice().get(0).classTrigger == 1);
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_RULER, BlueToothFrame.CMD_HEIGHT_UNIT, BlueToothFrame.UNIT_FT), ruler.written.get(0));
        assertTrue(unit.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(unit.isChecked());
    }

    @Test
    public void theToothbrushShowsItsConnectionAndIsUnbound() {
        BleDevice brush = BleDevice.toothbrush("AA:00:00:00:01:03");
        // Unlike the scale and ruler, the toothbrush is bound to a baby, here the first one in the
        // family.
        ToothBrushMachineActivity screen = open(ToothBrushMachineActivity.class, Phone.bind(brush, SBApplication.userData.getChildren().get(0).getChildId()));
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.activity_toothbrush_machine_tv_state)).getText().toString());
        // The reset control must be enabled on this connected brush.
        assertTrue(screen.findViewById(R.id.activity_toothbrush_machine_reset).isEnabled());
        confirm(screen.findViewById(R.id.activity_toothbrush_machine_btn), null);
        waitFor(() -> !brush.connected());
        assertTrue(bound().isEmpty());
    }

    @Test
    public void aShortVoiceThatIsOnAlreadyIsTurnedOffByItsIcon() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:01:04");
        DeviceModel scaleRecord = Phone.bind(scale, -1);
        BleDevice ruler = BleDevice.ruler("AA:00:00:00:01:05");
        DeviceModel rulerRecord = Phone.bind(ruler, -1);
        // both turned on earlier, on their screens
        for (MyBlueToothBean device : SBApplication.blueToothUtils.getConnectDevice()) {
            // Both flags are set straight on every connected entry, skipping the screens, so each
            // icon tap starts from voice and short voice already on.
            device.voiceTrigger = true;
            device.simpleVoiceTrigger = true;
        }
        tap(open(WeightMachineActivity.class, scaleRecord).findViewById(R.id.activity_weight_machine_voice_simple_iv));
        waitFor(() -> !scale.written.isEmpty());
        // Payload 1 on the simple-voice command is what the scale must receive when its icon turns
        // short voice off; the ruler gets the same command under its own device code.
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_SCALE, BlueToothFrame.CMD_SIMPLE_VOICE, 1), scale.written.get(0));
        tap(open(HeightMachineActivity.class, rulerRecord).findViewById(R.id.activity_height_machine_voice_simple_iv));
        waitFor(() -> !ruler.written.isEmpty());
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_RULER, BlueToothFrame.CMD_SIMPLE_VOICE, 1), ruler.written.get(0));
    }
}
