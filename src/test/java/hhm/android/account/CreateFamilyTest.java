/*
 * Drives steps two and three of family creation against the Backend rule's server, after setUp has
 * logged in a phone. Each test builds CreateLibraryTwoActivity from the stepTwo intent and acts
 * through taps on its views, pickers and popups. It then waits for the screen to finish and for
 * Main's no-data Home list, and checks what the server sent back into SBApplication.userData.
 */
package hhm.android.account;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import harness.Backend;
import harness.Device;
import hhm.android.main.MainActivity;
import siau.android.base.LoadingDialog;
import siau.android.base.SBApplication;
import siau.android.http.model.ChildModel;

/** Steps 2 and 3 of creating a family, with or without the first baby, landing on Main. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.logIn("13800000002");
        // Taking the screen that login started off Robolectric's queue keeps later
        // getNextStartedActivity calls from mistaking it for a screen the test itself caused.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Intent stepTwo() {
        return new Intent(RuntimeEnvironment.getApplication(), CreateLibraryTwoActivity.class)
                .putExtra("identityType", 1).putExtra("userIdentity", "");
    }

    /** Taps sure on the picker dialog that the view opens. */
    private static void pick(View opener) {
        tap(opener);
        tap(Device.inDialog(hhm.android.library.R.id.sure));
    }

    /** Main opens, on its no-device Home page. */
    private static void landsOnMain() {
        MainActivity activity = Device.opened(MainActivity.class);
        // Waiting for this view, not just for Main to start, makes the check pass only once the
        // Home page's no-device list is in the hierarchy.
        waitFor(() -> activity.findViewById(hhm.android.main.R.id.fragment_one_no_data_viewpager_inner_recycler));
    }

    @Test
    public void aFamilyIsCreatedWithABabyWhosePhotoIsUploaded() throws Exception {
        CreateLibraryTwoActivity two = Robolectric.buildActivity(CreateLibraryTwoActivity.class, stepTwo()).setup().get();
        ((EditText) two.findViewById(R.id.activity_library_two_et)).setText("小七");
        pick(two.findViewById(R.id.activity_library_two_select_birthday));
        tap(two.findViewById(R.id.activity_library_two_girl_ll));
        tap(two.findViewById(R.id.activity_library_two_icon));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(hhm.android.library.R.id.pop_take_photo_take));
        byte[] photo = Device.answerPictureRequest(two);
        // The upload shows a LoadingDialog, so waiting for it to appear and then to close starts
        // the next step only after the upload has ended.
        Dialog uploading = waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog ? ShadowDialog.getLatestDialog() : null);
        waitFor(() -> !uploading.isShowing());
        tap(two.findViewById(R.id.activity_library_two_btn));

        // Step three is started for a result, so it is read from this activity's own shadow, not
        // from the application's queue.
        Intent three = waitFor(() -> shadowOf(two).getNextStartedActivityForResult()).intent;
        CreateLibraryThreeActivity step = Robolectric.buildActivity(CreateLibraryThreeActivity.class, three).setup().get();
        pick(step.findViewById(R.id.activity_library_three_select_height));
        pick(step.findViewById(R.id.activity_library_three_select_weight));
        tap(step.findViewById(R.id.activity_library_three_btn));
        waitFor(step::isFinishing);
        landsOnMain();

        // The first child carries the step-two answers: the nickname as typed, and 2 for the girl
        // layout that was tapped.
        ChildModel baby = SBApplication.userData.getChildren().get(0);
        assertEquals("小七", baby.getNickName());
        assertEquals(2, baby.getSex());
        // Opening the avatar URL and comparing every byte with the picture handed to the camera
        // request shows the server stored it unchanged.
        try (InputStream uploaded = new URL(baby.getAvatar()).openStream()) {
            assertArrayEquals(photo, uploaded.readAllBytes());
        }
    }

    /** A finger's tap, down and up on the view (a disabled view takes it without a click), and the click it makes run. */
    private static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The view posts its click to the main looper on the up event, so idling the looper runs
        // the click before the next touch is sent.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void skippingTwiceQuicklyAsksForOneFamily() {
        CreateLibraryTwoActivity two = Robolectric.buildActivity(CreateLibraryTwoActivity.class, stepTwo()).setup().get();
        // The two touches go out back to back with no wait for the server between them, so a
        // second family request would be sent before the first is answered.
        touch(two.findViewById(R.id.activity_library_two_jump));
        touch(two.findViewById(R.id.activity_library_two_jump));
        waitFor(two::isFinishing);
        landsOnMain();
        assertFalse(ShadowToast.showedToast("您已创建过自己的家庭")); // the server's answer to a second family request
    }

    @Test
    public void aFamilyIsCreatedWithoutABabyWhenTheBabyStepIsSkipped() {
        CreateLibraryTwoActivity two = Robolectric.buildActivity(CreateLibraryTwoActivity.class, stepTwo()).setup().get();
        tap(two.findViewById(R.id.activity_library_two_jump));
        waitFor(two::isFinishing);
        landsOnMain();
        // A positive family id means the server created the family, the child list is empty
        // because the baby step was skipped, and identity type 1 is the one stepTwo passed in.
        assertTrue(SBApplication.userData.getFamilyId() > 0);
        assertTrue(SBApplication.userData.getChildren().isEmpty());
        assertEquals(1, SBApplication.userData.getIdentityType());
    }
}
