/*
 * Tests MainActivity under Robolectric against the server of the Backend rule, whose store the
 * tests also seed and read directly. newFamily must run first: it sets phone, familyId and
 * childId, which bind, openMain and the assertions then share. openMain logs that phone in again
 * and returns the Main it opens. Each test then taps views and polls with waitFor until the
 * screen, or an answer fetched from the server, matches what it expects. The screen size and
 * density are fixed by the Config qualifier.
 */
package hhm.android.main;

import static harness.Device.opened;
import static harness.Device.inDialog;
import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Seeds;
import backend.Store;
import harness.Backend;
import harness.Device;
import hhm.android.account.CreateLibraryOneActivity;
import hhm.android.account.LoginActivity;
import hhm.android.library.chart.charts.LineChart;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeviceModel;

/** The Main screen, its Home tab and what is picked there, and what its start shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Milliseconds in one day, so now - 3 * DAY is three days before now.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The replacement server and login helper that every test uses; tests also change
     * backend.server.store directly to seed families, devices and records.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by newFamily, and reassigned by one test; openMain logs in with whatever number this
     * holds, so reassigning it opens Main as that other user.
     */
    private String phone;
    private int familyId;
    private int childId;

    /** A new user logs in and, through the app's API, creates a family with one baby. */
    private void newFamily(String phone, int identityType) {
        this.phone = phone;
        backend.logIn(phone);
        // Taking the activity that the login starts removes it from the started queue, so later
        // checks of started activities see only what comes after.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Creates the family through the app's own HTTP call, with the baby born 200 days before
        // now; answer yields the server's reply.
        answer(new HttpHelper().createFamily(new CreateFamilyRequest(identityType, "", "小七",
                System.currentTimeMillis() - 200 * DAY, 2, "60", "6", "", "CM", "KG")));
        // The highest family id in the store is taken as the one just created; orElseThrow fails
        // the test if the store holds no family.
        familyId = backend.server.store.families.keySet().stream().max(Integer::compare).orElseThrow();
        // The family has one baby, so the first entry of the baby list is it.
        childId = answer(new HttpHelper().myBabyList()).get(0).getChildId();
    }

    /**
     * Binds a device of that type to this family's baby straight in the store. The device id is
     * type times 100 and the MAC ends in the type digit, so type 2 gives id 200 and a MAC ending
     * in 02. The code is what toothbrush brushings are filed under later.
     */
    private void bind(int deviceType, String code) {
        backend.server.store.bindDevice(familyId, new DeviceModel(deviceType * 100, deviceType, "00:11:22:33:44:0" + deviceType,
                "", "M" + deviceType, "设备" + deviceType, code, 0, 0, 0, childId, "小七", "设备" + deviceType));
    }

    /** Logs in again, as the user with a family: Main opens. */
    private MainActivity openMain() {
        // Needs newFamily to have set phone; the backend's earlier output is cleared before the
        // new login.
        backend.clearOutput();
        backend.logIn(phone);
        return opened(MainActivity.class);
    }

    /**
     * The top-level tab now on screen: the first visible fragment that is not an OneFragmentInner,
     * so that a device page is never taken for the tab. waitFor polls until one is found.
     */
    private static Fragment shownTab(MainActivity main) {
        return waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && !(f instanceof OneFragmentInner)).findFirst().orElse(null));
    }

    @Test
    public void homeShowsTheLatestWeightItsGrowthAndTheChartPerDeviceTab() throws Exception {
        newFamily("13800000011", 1);
        bind(1, "W1");
        bind(2, "H1");
        long now = System.currentTimeMillis();
        // Two scale readings, 7.5 kg three days ago and 8.25 kg one day ago; the growth shown is
        // 8.25 - 7.5 = 0.75kg, and the chart gets one point per reading.
        backend.server.store.addRecord(childId, Store.WEIGHT, 7.5, now - 3 * DAY, 2);
        backend.server.store.addRecord(childId, Store.WEIGHT, 8.25, now - DAY, 2);
        MainActivity main = openMain();

        // With devices bound, Home is OneFragment, with one tab per device: the scale first, then
        // the height device.
        assertTrue(shownTab(main) instanceof OneFragment);
        TabLayout tabs = main.findViewById(R.id.fragment_one_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.weight_machine), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.height_machine), tabs.getTabAt(1).getText());

        // Polls until the latest-weight view is shown with the newer reading, because the page
        // loads only after Main opens.
        TextView latest = waitFor(() -> {
            TextView view = main.findViewById(R.id.fragment_one_viewpager_inner_last_weight);
            return view != null && view.getVisibility() == View.VISIBLE && view.getText().toString().contains("8.25") ? view : null;
        });
        assertTrue(latest.getText().toString().contains("kg"));
        assertEquals("0.75kg", ((TextView) main.findViewById(R.id.fragment_one_viewpager_inner_weight_data_tv_top)).getText().toString());
        LineChart chart = main.findViewById(R.id.fragment_one_viewpager_inner_chart);
        assertEquals(2, chart.getData().getDataSets().get(0).getEntryCount());
        RecyclerView babies = main.findViewById(R.id.fragment_one_viewpager_inner_recycler);
        assertEquals(2, babies.getAdapter().getItemCount()); // the baby, and the creator's "add" tile

        // Saves an image of the whole window under the name main-home.
        Device.screenshot(main.getWindow().getDecorView(), "main-home");

        // Home loads again when it comes back into view
        backend.server.store.addRecord(childId, Store.WEIGHT, 8.5, now, 2);
        // Going to the fourth bottom button and back to Home makes it load again, so the 8.5 kg
        // reading added just before appears in the same view.
        ViewGroup buttons = main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll);
        tap(buttons.getChildAt(3));
        tap(buttons.getChildAt(0));
        waitFor(() -> latest.getText().toString().contains("8.5"));

        // a pull to refresh while the server can't be reached ends
        backend.server.stop();
        SmartRefreshLayout pull = main.findViewById(R.id.fragment_one_viewpager_inner_smart);
        // autoRefresh returns true when the refresh starts; the state going back to None shows
        // that it ended even though the request failed.
        assertTrue(pull.autoRefresh());
        waitFor(() -> pull.getState() == RefreshState.None);
    }

    @Test
    public void aToothbrushGetsTheBrushingCalendarPage() {
        newFamily("13800000017", 1);
        bind(3, "T1");
        // Two brushings are filed under the code T1, the first at eight in the morning today and
        // the second twelve hours later. The month's star text is therefore expected to be built
        // from a count of 2.
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 8);
        backend.server.store.addBrushing("T1", morning.getTimeInMillis());
        backend.server.store.addBrushing("T1", morning.getTimeInMillis() + 12 * 3600 * 1000L);
        MainActivity main = openMain();
        String twoStars = main.getString(R.string.tooth_brush_month_stars, 2);
        waitFor(() -> {
            TextView stars = main.findViewById(R.id.fragment_one_tooth_brush_inner_stars);
            return stars != null && twoStars.contentEquals(stars.getText()) ? stars : null;
        });
    }

    @Test
    public void withoutDevicesHomeIsTheNoDevicePageAndEveryTabOpens() {
        newFamily("13800000012", 1);
        MainActivity main = openMain();
        // With no device bound, Home is the no-device page.
        assertTrue(shownTab(main) instanceof OneNoDataFragment);
        ViewGroup buttons = main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll);
        assertEquals(4, buttons.getChildCount());
        List<Class<?>> shown = new ArrayList<>();
        // Taps bottom buttons 1 to 3 in turn. Each one selects its own index and shows its own
        // tab: the Flutter fragment, then ThreeFragment, then FourFragment.
        for (int i = 1; i < 4; i++) {
            tap(buttons.getChildAt(i));
            assertEquals(i, main.getCurrentSelectBottom());
            shown.add(shownTab(main).getClass());
        }
        assertEquals(List.of(siau.android.base.MyFlutterFragment.class, ThreeFragment.class, FourFragment.class), shown);
    }

    @Test
    public void switchingFamilyLoadsTheOtherFamily() {
        // Two families are made by two new users, and the second user then joins the first family.
        // openMain logs in as that second user, since phone now holds the second number. So the
        // default family is not the first one, and the family list has two rows.
        newFamily("13800000013", 1);
        int first = familyId;
        newFamily("13800000023", 1);
        Seeds.join(backend.server.store, first, phone);
        MainActivity main = openMain();
        assertNotEquals(first, SBApplication.userData.getFamilyId());
        tap(main.findViewById(R.id.fragment_one_no_data_change));
        // The bottom sheet's first child is the family list.
        RecyclerView families = (RecyclerView) ((ViewGroup) inDialog(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        waitFor(() -> families.getChildCount() == 2 ? families : null);
        // Row 0 is the first family; the wait below proves it, because the current family id
        // switches to first.
        tap(families.getChildAt(0));
        waitFor(() -> SBApplication.userData.getFamilyId() == first ? true : null);
        // The children reload for the picked family, so this polls until the list is no longer
        // empty.
        ChildModel baby = waitFor(() -> SBApplication.userData.getChildren() != null && !SBApplication.userData.getChildren().isEmpty()
                ? SBApplication.userData.getChildren().get(0) : null);
        assertEquals(first, baby.getFamilyId());
    }

    @Test
    public void theShoeSizeStandardPickedOnHomesFootCardIsTheFamilysStandard() {
        newFamily("13800000019", 1);
        bind(1, "W1");
        MainActivity main = openMain();
        // The change icon on Home's foot card is tapped only once it is shown.
        tap(waitFor(() -> {
            View change = main.findViewById(R.id.fragment_one_viewpager_inner_bottom_shoe_size_change_iv);
            return change != null && change.isShown() ? change : null;
        }));
        // The picker lists two standards. Picking the second and confirming must mark item 1 as
        // selected in the server's shoe size list, which is polled until the save reaches the
        // server.
        RecyclerView standards = inDialog(siau.android.base.R.id.item_bottom_select_baby_recycler);
        waitFor(() -> standards.getChildCount() == 2 ? standards : null);
        tap(standards.getChildAt(1));
        tap(inDialog(siau.android.base.R.id.item_bottom_select_baby_sure));
        waitFor(() -> answer(new HttpHelper().shoeSizeList()).get(1).getSelect() ? true : null);
    }

    @Test
    public void aMemberWithoutAFamilyOfTheirOwnIsOfferedToCreateOne() {
        // The first number creates a family. phone then switches to a second number, which logs in
        // with no family of its own and joins the first family, so openMain opens Main as that
        // member.
        newFamily("13800000018", 1);
        phone = "13800000028";
        backend.logIn(phone);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Seeds.join(backend.server.store, familyId, phone);
        MainActivity main = openMain();
        // Confirming the dialog that the change button opens starts CreateLibraryOneActivity.
        tap(waitFor(() -> main.findViewById(R.id.fragment_one_no_data_change)));
        tap(inDialog(siau.android.base.R.id.dialog_sure_sure));
        Device.started(CreateLibraryOneActivity.class);
    }

    @Test
    public void theTipExplainsTheWeightPage() {
        newFamily("13800000019", 1);
        bind(1, "W1");
        MainActivity main = openMain();
        // The tip on the weight page opens a dialog that holds the weight tip string.
        tap(waitFor(() -> main.findViewById(R.id.fragment_one_viewpager_inner_tip)));
        TextView content = inDialog(siau.android.base.R.id.dialog_tip_content);
        assertEquals(main.getString(R.string.weight_tip), content.getText().toString());
    }

    @Test
    public void aUserWithoutIdentityBindsItFromMainsDialog() {
        newFamily("13800000014", 1);
        // Clears the identities in this family's store, so Main opens with its bind dialog.
        Seeds.forgetIdentities(backend.server.store, familyId);
        MainActivity main = openMain();
        tap(inDialog(siau.android.base.R.id.dialog_bind_sure));
        // Main starts CreateLibraryOneActivity for a result; building that activity from the same
        // intent plays the screen the user would see.
        Intent chooser = waitFor(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        assertEquals(CreateLibraryOneActivity.class.getName(), chooser.getComponent().getClassName());
        CreateLibraryOneActivity one = Robolectric.buildActivity(CreateLibraryOneActivity.class, chooser).setup().get();
        // Picking an option and tapping the button finishes the screen with RESULT_OK, and the
        // server's default family then reports user status 1.
        tap(one.findViewById(hhm.android.account.R.id.activity_library_one_mon_ll));
        tap(one.findViewById(hhm.android.account.R.id.activity_library_one_btn));
        waitFor(one::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        assertEquals(1, answer(new HttpHelper().getDefaultFamily()).getUserStatus());
    }

    @Test
    public void theAdvertShowsAtStartAndSureHidesItForGood() {
        newFamily("13800000015", 1);
        // The advert's image is served by the test server itself, on its own port.
        backend.server.store.advert = new AdvertisementModel("http://127.0.0.1:" + backend.server.port() + "/files/ad.png", "", "ad1", 0, 1);
        openMain();
        tap(inDialog(siau.android.base.R.id.dialog_advertisement_sure));
        // Once sure is tapped, checkAd answers with an empty image URL, meaning the server no
        // longer offers the advert.
        waitFor(() -> answer(new HttpHelper().checkAd()).getImageUrl().isEmpty() ? true : null);
    }

    @Test
    public void mainStartedWithoutUserDataOpensLogin() {
        // the system starts Main in a new process, which holds no user data
        SBApplication.userData = null;
        // Only create is run; Main must start Login and finish itself at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Device.started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFamilyButtonAsksAgainAfterHomeStoppedBeforeTheListCame() {
        newFamily("13800000031", 1);
        backend.clearOutput();
        backend.logIn(phone);
        // Main is built from the intent that the login starts, so the controller can drive its
        // lifecycle step by step.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Device.started(MainActivity.class)).setup();
        View change = waitFor(() -> main.get().findViewById(R.id.fragment_one_no_data_change));
        // The first tap asks for the family list.
        tap(change);
        // the user leaves the app before the family list comes, and comes back
        main.pause().stop();
        main.restart().resume();
        // After coming back, a second tap must still open the family bottom sheet; the sheet is
        // then cancelled.
        tap(change);
        inDialog(com.google.android.material.R.id.design_bottom_sheet);
        ShadowDialog.getLatestDialog().cancel();
    }

    @Test
    public void aScannedCodeThatIsNoInviteIsToldAndJoinsNothing() {
        newFamily("13800000033", 1);
        MainActivity main = openMain();
        // Button 3 is the fourth tab, whose scan button starts the scanner for a result.
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(3));
        tap(waitFor(() -> main.findViewById(R.id.fragment_four_scan)));
        ShadowActivity.IntentForResult scan = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        // Feeds the scanner's result back to Main with a plain web address as the scanned content.
        // Main must show a toast, open no dialog and keep the current family.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://www.example.com/"));
        assertEquals("不是家庭邀请二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(familyId, SBApplication.userData.getFamilyId());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        newFamily("13800000016", 1);
        MainActivity main = openMain();
        // The first back press only shows the press-again toast; the second one finishes Main.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_and_quit_seven_bubble), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
