/*
 * Tests the hand-entry screens for weight, height and foot length, each opened from Home's pages
 * through RecordsScreens. A test may first set the family's unit through the app's API. It then
 * turns the picker wheels as a person would, saves, and checks the newest record in the server's
 * store. Stored values are checked in kilograms and centimetres, whatever unit the screen showed.
 */
package hhm.android.main.records;

import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import hhm.android.library.datePicker.view.WheelView;
import hhm.android.main.InputFootByHandActivity;
import hhm.android.main.InputHeightByHandActivity;
import hhm.android.main.InputWeightByHandActivity;
import hhm.android.main.R;
import siau.android.base.HttpHelper;
import siau.android.http.model.SwapUnitRequest;

/** A weight, height or foot length entered by hand, in the family's unit, is recorded. */
@RunWith(RobolectricTestRunner.class)
public class RecordByHandTest extends RecordsScreens {

    /** Turns the wheel at index of the picker by steps, as a person scrolls it. */
    private static void turn(ViewGroup picker, int index, int steps) {
        // Moves the wheel by the given steps from where it stands; negative steps go back.
        WheelView wheel = (WheelView) picker.getChildAt(index);
        wheel.setCurrentItem(wheel.getCurrentItem() + steps);
    }

    /**
     * Saving must finish the screen with result code 1001.
     */
    private static void save(android.app.Activity screen, int button) {
        tap(screen.findViewById(button));
        waitFor(screen::isFinishing);
        assertEquals(1001, shadowOf(screen).getResultCode());
    }

    @Test
    public void aWeightInJinIsKeptAsHalfAsManyKilograms() {
        // Sets the weight unit to jin through the app's API before the screen opens.
        answer(new HttpHelper().swapUnit(new SwapUnitRequest(1, "JIN")).map(done -> true));
        InputWeightByHandActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_write, InputWeightByHandActivity.class);
        TextView value = screen.findViewById(R.id.activity_input_weight_by_hand_tv);
        assertEquals("6.0", value.getText().toString());
        // Four steps on the first wheel take the shown 6.0 to 10.00 jin, which is stored as 10 / 2
        // = 5.0 kg.
        turn(screen.findViewById(R.id.wheelLayout), 0, 4);
        assertEquals("10.00", value.getText().toString());
        save(screen, R.id.activity_input_weight_by_hand_btn);
        Store.Record r = records(Store.WEIGHT).get(records(Store.WEIGHT).size() - 1);
        assertEquals(5.0, r.value(), 1e-9);
        // A hand entry is stored with record type 2, where measured() gives device records type 1.
        assertEquals(2, r.recordType());
    }

    @Test
    public void aHeightInFeetAndInchesIsSentInCentimetres() {
        answer(new HttpHelper().swapUnit(new SwapUnitRequest(2, "FT")).map(done -> true));
        InputHeightByHandActivity screen = fromHome(2, R.id.fragment_one_viewpager_inner_write, InputHeightByHandActivity.class);
        assertEquals("8in", ((TextView) screen.findViewById(R.id.activity_input_height_by_hand_tv)).getText().toString());
        // Two steps on the feet wheel give 2 ft, and index 5 on the inch wheel gives 5 in, so the
        // value sent is 2 × 30.48 + 5 × 2.54 = 73.66 cm.
        turn(screen.findViewById(R.id.wheelLayout), 0, 2);
        ViewGroup picker = screen.findViewById(R.id.wheelLayout);
        ((WheelView) picker.getChildAt(1)).setCurrentItem(5);
        assertEquals("2ft5in", ((TextView) screen.findViewById(R.id.activity_input_height_by_hand_tv)).getText().toString());
        save(screen, R.id.activity_input_height_by_hand_btn);
        assertEquals(2 * 30.48 + 5 * 2.54, records(Store.HEIGHT).get(records(Store.HEIGHT).size() - 1).value(), 1e-9);
    }

    @Test
    public void anEarlierHeightOfFiveFeetTenIsSentAsItWasWhenSavedUnchanged() {
        answer(new HttpHelper().swapUnit(new SwapUnitRequest(2, "FT")).map(done -> true));
        // An earlier height of 5 × 30.48 + 10 × 2.54 = 177.8 cm, which the screen shows as
        // 5ft10in.
        measured(Store.HEIGHT, 5 * 30.48 + 10 * 2.54, 0, 0);
        int before = records(Store.HEIGHT).size();
        InputHeightByHandActivity screen = fromHome(2, R.id.fragment_one_viewpager_inner_write, InputHeightByHandActivity.class);
        assertEquals("5ft10in", ((TextView) screen.findViewById(R.id.activity_input_height_by_hand_tv)).getText().toString());
        save(screen, R.id.activity_input_height_by_hand_btn);
        assertEquals(before + 1, records(Store.HEIGHT).size());
        // Saving without turning any wheel adds a new record of exactly 177.8 cm.
        assertEquals(5 * 30.48 + 10 * 2.54, records(Store.HEIGHT).get(before).value(), 1e-9);
    }

    @Test
    public void aFootLengthIsRecordedInCentimetres() {
        // The earlier foot length, 12.5 cm from a day ago, is record 0, so the saved entry becomes
        // record 1.
        measured(Store.FOOT, 12.5, 1, 0);
        InputFootByHandActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_bottom_iv, InputFootByHandActivity.class);
        // One step up on the whole-number wheel and two steps back on the tenths wheel take 12.5
        // to 13.3.
        turn(screen.findViewById(R.id.wheelLayout), 0, 1);
        turn(screen.findViewById(R.id.wheelLayout), 1, -2);
        assertEquals("13.3", ((TextView) screen.findViewById(R.id.activity_input_foot_by_hand_tv)).getText().toString());
        save(screen, R.id.activity_input_foot_by_hand_btn);
        assertEquals(13.3, records(Store.FOOT).get(1).value(), 1e-9);
    }
}
