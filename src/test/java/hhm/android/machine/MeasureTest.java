/*
 * Simulated devices push readings as notifications, and the tests follow each reading to the
 * screen the app starts, the backend record and the reply frame written back. Where a reading went
 * is judged by the started intent, whose type, data and class extras carry the kind of reading,
 * the value and the device's unit code. Recording goes through recordReading, which confirms on
 * the assign screen and waits for it to close, after which baby() shows the family's updated copy.
 * The weigh-in-arms flow keeps the first reading and sends on the difference of the second.
 */
package hhm.android.machine;

import static harness.Device.waitFor;
import static harness.Device.waitForOrNull;
import static harness.Device.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import devices.BleDevice;
import harness.Backend;
import harness.Device;
import hhm.android.main.MainActivity;
import hhm.android.my.AddBabyActivity;
import siau.android.base.BlueToothFrame;
import siau.android.base.GetBlueToothDataActivity;
import siau.android.base.GetWeightWithBabyActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.AddMachineRequest;
import siau.android.http.model.ChildIdModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.SwapUnitRequest;

/**
 * Readings from a bound scale or ruler, handed to the screen that assigns them (or that
 * adds a new baby with them) or to weighing in arms; Main connecting the family's devices by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Phone.signInWithBaby(backend, "13800000103");
        // Every test runs with the app's foreground flag on, the state in which readings are
        // expected to open the assign screen.
        SBApplication.Companion.getAppForeground().setValue(true);
    }

    /** Whether the assign screen was asked for within half a second. */
    private static boolean assignOpened() {
        // Each poll removes one started intent: other screens are consumed and dropped, and null
        // keeps the wait going, so the result is non-null only if the assign screen was asked for
        // within 500 ms.
        return waitForOrNull(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(GetBlueToothDataActivity.class.getName()) ? true : null;
        }, 500) != null;
    }

    @Test
    public void eachReadingOpensTheAssignScreenInKgOrCmWithTheDevicesUnit() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:01");
        Phone.bind(scale, -1);
        // The value passes through unconverted: 12.34 with the scale's pound flag arrives as data
        // 12.34 with class 4, while the ruler's feet flag below gives class 2.
        scale.weigh(12.34, BlueToothFrame.UNIT_LB);
        Intent weight = Device.started(GetBlueToothDataActivity.class);
        assertEquals(1, weight.getIntExtra("type", 0));
        assertEquals(12.34, weight.getDoubleExtra("data", 0), 1e-9);
        assertEquals(4, weight.getIntExtra("class", -1));

        BleDevice ruler = BleDevice.ruler("AA:00:00:00:02:02");
        Phone.bind(ruler, -1);
        ruler.measure(75.5, BlueToothFrame.UNIT_FT);
        Intent height = Device.started(GetBlueToothDataActivity.class);
        assertEquals(2, height.getIntExtra("type", 0));
        assertEquals(75.5, height.getDoubleExtra("data", 0), 1e-9);
        assertEquals(2, height.getIntExtra("class", -1));
    }

    @Test
    public void aWeightIsRecordedForTheSelectedBabyAndToldToTheScale() {
        // A second baby with no weight or height (-1.0) is added on the server, then userData is
        // reloaded so the app's list holds both babies before the second is selected.
        ChildIdModel second = Backend.answer(new HttpHelper().addChild(new ChildModel(-1, "小八", "", false,
                SBApplication.userData.getFamilyId(), 1_650_000_000_000L, 1, -1.0, -1.0, "CM", "KG")));
        SBApplication.userData = Backend.answer(new HttpHelper().getDefaultFamily());
        SBApplication.userData.getChildren().get(1).setSelect(true);
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:05");
        Phone.bind(scale, -1);
        scale.weigh(10.5, BlueToothFrame.UNIT_KG);
        GetBlueToothDataActivity assign = Device.opened(GetBlueToothDataActivity.class);
        // The returned row is unused; the call only waits until the assign list shows two rows
        // with the second baby among them.
        Phone.row(assign.findViewById(siau.android.base.R.id.activity_get_blue_tooth_data_recycler), "小八", 2);
        tap(assign.findViewById(siau.android.base.R.id.activity_get_blue_tooth_data_sure));
        waitFor(assign::isFinishing);
        Store.Record record = backend.server.store.records.get(0);
        assertEquals(second.getChildId(), record.childId());
        assertEquals(Store.WEIGHT, record.kind());
        assertEquals(10.5, record.value(), 1e-9);
        assertEquals(1, record.recordType());
        // 10.5 kg goes back to the scale as 1050 hundredths split into bytes, 1050 >> 8 = 4 and
        // 1050 & 0xFF = 26, after two zero bytes.
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_SCALE, BlueToothFrame.CMD_RESULT, 0, 0, 1050 >> 8, 1050 & 0xFF),
                scale.written.get(scale.written.size() - 1));
    }

    /** The family's baby as the app holds it now. */
    private static ChildModel baby() {
        return SBApplication.userData.getChildren().get(0);
    }

    /** The assign screen's reading, recorded for the baby selected there. */
    private static void recordReading() {
        GetBlueToothDataActivity assign = Device.opened(GetBlueToothDataActivity.class);
        tap(assign.findViewById(siau.android.base.R.id.activity_get_blue_tooth_data_sure));
        waitFor(assign::isFinishing);
    }

    @Test
    public void aRecordedReadingIsKeptInTheFamilysUnitsAndTheRulerIsToldThePreviousHeight() {
        // The family's weight and height units become LB and FT on the server before userData is
        // reloaded, so the app works in those units.
        Backend.answer(new HttpHelper().swapUnit(new SwapUnitRequest(1, "LB")));
        Backend.answer(new HttpHelper().swapUnit(new SwapUnitRequest(2, "FT")));
        SBApplication.userData = Backend.answer(new HttpHelper().getDefaultFamily());
        SBApplication.userData.getChildren().get(0).setSelect(true);
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:09");
        Phone.bind(scale, -1);
        scale.weigh(12.5, BlueToothFrame.UNIT_LB);
        recordReading();
        // 27.6 is 12.5 × 2.2046 = 27.56 rounded to one decimal, so the reading is taken as
        // kilograms and stored in pounds, the family's weight unit.
        assertEquals(27.6, baby().getWeight(), 1e-9);

        BleDevice ruler = BleDevice.ruler("AA:00:00:00:02:0A");
        Phone.bind(ruler, -1);
        ruler.measure(177.8, BlueToothFrame.UNIT_FT); // 5 ft 10 in
        recordReading();
        // Feet heights are held as feet with the inches in two decimal places: 5 ft 10 in is 5.10,
        // 5 ft 1 in is 5.01.
        assertEquals(5.1, baby().getHeight(), 1e-9);
        ruler.measure(154.9, BlueToothFrame.UNIT_FT); // 5 ft 1 in
        recordReading();
        assertEquals(5.01, baby().getHeight(), 1e-9);
        // The reply to the ruler carries the previous height 1778 (bytes 6 and 242) and the new
        // one 1549 (bytes 6 and 13), both in tenths of a centimetre.
        assertArrayEquals(BlueToothFrame.frame(BlueToothFrame.DEV_RULER, BlueToothFrame.CMD_RESULT, 1778 >> 8, 1778 & 0xFF, 1549 >> 8, 1549 & 0xFF),
                ruler.written.get(ruler.written.size() - 1));
        ruler.measure(182.0, BlueToothFrame.UNIT_FT); // 5 ft 11.65 in
        recordReading();
        // 182.0 cm is 71.65 in, and the 11.65 in rounds to 12, which carries over to 6 ft 0 in,
        // stored as 6.0.
        assertEquals(6.0, baby().getHeight(), 1e-9);
    }

    @Test
    public void theBabyWeighedInArmsIsTheAdultWithTheBabyLessTheAdult() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:06");
        Phone.bind(scale, -1);
        GetWeightWithBabyActivity weighing = Robolectric.buildActivity(GetWeightWithBabyActivity.class).setup().get();
        // The first reading is the adult alone; the step label changes once it is taken, and the
        // second reading is the adult holding the baby.
        scale.weigh(60.5, BlueToothFrame.UNIT_KG);
        TextView step = weighing.findViewById(siau.android.base.R.id.activity_get_weight_with_baby_text1);
        waitFor(() -> step.getText().toString().equals("抱着宝宝称重"));
        scale.weigh(68.25, BlueToothFrame.UNIT_KG);
        Intent baby = Device.started(GetBlueToothDataActivity.class);
        assertEquals(1, baby.getIntExtra("type", 0));
        // The assign screen receives 68.25 - 60.5 = 7.75 as a weight reading in kilograms (class
        // 0).
        assertEquals(7.75, baby.getDoubleExtra("data", 0), 1e-9);
        assertEquals(0, baby.getIntExtra("class", -1));
    }

    @Test
    public void aFrameWithAWrongSumIsIgnored() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:03");
        Phone.bind(scale, -1);
        byte[] frame = BlueToothFrame.frame(BlueToothFrame.DEV_SCALE, BlueToothFrame.CMD_WEIGHT, 0, 4, 210);
        // The second-to-last byte is raised by one, so the frame no longer matches what frame()
        // built for these values; no assign screen may follow within half a second.
        frame[frame.length - 2]++;
        scale.notifyPhone(frame);
        assertFalse(assignOpened());
    }

    @Test
    public void aNewBabyIsAddedFromTheAssignScreenWithTheReading() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:07");
        Phone.bind(scale, -1);
        scale.weigh(9.8, BlueToothFrame.UNIT_KG);
        GetBlueToothDataActivity assign = Device.opened(GetBlueToothDataActivity.class);
        // Choosing to add a baby must close the assign screen and open the add-baby screen.
        tap(assign.findViewById(siau.android.base.R.id.activity_get_blue_tooth_data_add));
        AddBabyActivity add = Device.opened(AddBabyActivity.class);
        assertTrue(assign.isFinishing());

        // Name, sex and birthday are each set through their dialogs; the birthday picker is
        // accepted with whatever date it shows.
        tap(add.findViewById(hhm.android.my.R.id.activity_baby_profile_name));
        ((EditText) Device.inDialog(siau.android.base.R.id.dialog_get_string_et)).setText("小九");
        tap(Device.inDialog(siau.android.base.R.id.dialog_get_string_sure));
        tap(add.findViewById(hhm.android.my.R.id.activity_baby_profile_sex));
        tap(Device.inDialog(siau.android.base.R.id.item_bottom_select_boy));
        tap(add.findViewById(hhm.android.my.R.id.activity_baby_profile_birthday));
        tap(Device.inDialog(hhm.android.library.R.id.sure));
        tap(add.findViewById(hhm.android.my.R.id.activity_baby_profile_btn));
        waitFor(add::isFinishing);

        // The new baby is found by name in the backend's list and must carry the pending reading
        // as its weight, with sex 1 from the boy choice.
        ChildModel baby = Backend.answer(new HttpHelper().myBabyList()).stream()
                .filter(child -> child.getNickName().equals("小九")).findFirst().orElseThrow();
        assertEquals(9.8, baby.getWeight(), 1e-9);
        assertEquals(1, baby.getSex());
    }

    @Test
    public void mainConnectsTheBoundScaleByItselfAndItsReadingOpensTheAssignScreen() {
        BleDevice scale = BleDevice.scale("AA:00:00:00:02:08");
        // The scale is registered on the server only, without Phone.bind, so nothing connects it
        // before Main runs.
        Backend.answer(new HttpHelper().addDevice(new AddMachineRequest(1, scale.address, 1, 0, scale.address, 1, -1)));
        scale.advertise();
        backend.clearOutput();
        backend.logIn("13800000103");
        // Logging in leads to a request to start Main; the scale stays unconnected until that
        // intent is built into an activity below.
        Intent main = Device.started(MainActivity.class);
        assertFalse(scale.connected());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Main connects the scale on its own; the wait also needs the app's connected list to have
        // an entry before a reading is sent.
        waitFor(() -> scale.connected() && !SBApplication.blueToothUtils.getConnectDevice().isEmpty());

        scale.weigh(11.2, BlueToothFrame.UNIT_KG);
        Intent reading = Device.started(GetBlueToothDataActivity.class);
        assertEquals(1, reading.getIntExtra("type", 0));
        assertEquals(11.2, reading.getDoubleExtra("data", 0), 1e-9);
        assertEquals(0, reading.getIntExtra("class", -1));
    }
}
