/*
 * Covers the About us screen with its version, agreement links and manual update check, and the
 * update dialog offered after log-in. A release put in the server store with store.release makes
 * an update available. In these tests the second argument 1 gives a dialog that can be dismissed,
 * and 2 gives one with its cancel and close controls hidden that ignores the back key.
 * userWithFamily logs in once to create a family and then calls openMain to log in again into
 * Main. There the update dialog, when one is available, is opened instead of or besides Main.
 */
package hhm.android.my.settings;

import static harness.Device.tapOpens;
import static harness.Device.opened;
import static harness.Device.inDialog;
import static harness.Device.started;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static harness.Device.waitForOrNull;
import static hhm.android.my.settings.SettingsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.SevenBubble.BuildConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import harness.Backend;
import hhm.android.library.update.ui.UpdateAppActivity;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import hhm.android.my.AboutUsActivity;
import hhm.android.my.R;
import hhm.android.my.SettingActivity;
import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.CreateFamilyRequest;

/** About us with its update check, and the update offered at start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {
    /**
     * The release's package content; the downloaded file must match it byte for byte.
     */
    private static final byte[] APK = "PK-a newer SevenBubble".getBytes();
    @Rule
    public final Backend backend = new Backend();
    private String phone;

    /** Logs in again; the screens asked for before (an update dialog Login or Main still had to show) are passed by. */
    private MainActivity openMain() {
        backend.clearOutput();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        backend.logIn(phone);
        return opened(MainActivity.class);
    }

    /** A user with a family: the first log-in creates it, this one opens Main. */
    private MainActivity userWithFamily(String phone) {
        this.phone = phone;
        backend.logIn(phone);
        started(hhm.android.account.CreateLibraryOneActivity.class);
        // Empty names and a zero birthday are enough because these tests only need a family to
        // exist.
        Backend.answer(new siau.android.base.HttpHelper().createFamily(new CreateFamilyRequest(1, "", "", 0, 0, "", "", "", "CM", "KG")));
        return openMain();
    }

    @Test
    public void aboutUsShowsTheVersionChecksForAnUpdateAndDownloadsIt() throws Exception {
        MainActivity main = userWithFamily("13800000111");
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(3));
        SettingActivity settings = tapOpens(waitFor(() -> main.findViewById(hhm.android.main.R.id.fragment_four_setting)), SettingActivity.class);
        AboutUsActivity about = tapOpens(settings.findViewById(R.id.activity_setting_about_us), AboutUsActivity.class);
        // The version shown is "V" followed by the build's version name.
        assertEquals("V" + BuildConfig.VERSION_NAME, text(about, R.id.activity_about_us_version_top));
        tap(about.findViewById(R.id.activity_about_us_user_service_agreement));
        assertTrue(started(WebViewActivity.class).getStringExtra("url").contains("user_service_agreement"));
        tap(about.findViewById(R.id.activity_about_us_privacy_agreement));
        assertTrue(started(WebViewActivity.class).getStringExtra("url").contains("privacy_agreement"));

        tap(about.findViewById(R.id.activity_about_us_check_update));
        // With no release in the store yet, the check only shows the up-to-date toast.
        waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Once a newer release exists, the same button opens UpdateAppActivity showing "V" + 1.2.0
        // and the release notes.
        backend.server.store.release("1.2.0", 1, "更快的称重", APK);
        UpdateAppActivity update = tapOpens(about.findViewById(R.id.activity_about_us_check_update), UpdateAppActivity.class);
        assertEquals("V1.2.0", text(update, R.id.dialog_update_version_tv));
        assertEquals("更快的称重", text(update, R.id.dialog_update_content));
        tap(update.findViewById(R.id.dialog_update_sure));
        // Started intents are polled until one with ACTION_VIEW appears; other started activities
        // are skipped.
        Intent install = waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        });
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content URI whose authority is the app package name
        // plus ".fileprovider".
        assertEquals(update.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The download goes to the cache directory's "update" folder, which must hold exactly one
        // file with the release bytes.
        File[] downloaded = new File(update.getCacheDir(), "update").listFiles();
        assertEquals(1, downloaded.length);
        assertArrayEquals(APK, Files.readAllBytes(downloaded[0].toPath()));
        assertTrue(update.isFinishing());
    }

    @Test
    public void anOptionalUpdateAtStartIsSkippedAfterDontRemind() {
        // The release is stored before the first log-in, so the update dialog appears during
        // userWithFamily.
        backend.server.store.release("1.2.0", 1, "", APK);
        userWithFamily("13800000112");
        UpdateAppActivity update = opened(UpdateAppActivity.class);
        // Don't-remind is ticked before cancelling. The second log-in must then offer no update,
        // even though the release is still there.
        tap(update.findViewById(R.id.dialog_update_not_notice_ll));
        tap(update.findViewById(R.id.dialog_update_cancel));
        assertTrue(update.isFinishing());

        // An advert served by the local test server makes the second log-in show its advert
        // dialog. The check below therefore does not pass just because nothing has been shown yet.
        backend.server.store.advert = new AdvertisementModel("http://127.0.0.1:" + backend.server.port() + "/files/ad.png", "", "ad1", 0, 1);
        openMain();
        inDialog(siau.android.base.R.id.dialog_advertisement_sure);
        // Polls for up to 1000 ms for a started UpdateAppActivity and expects none.
        assertNull(waitForOrNull(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(UpdateAppActivity.class.getName()) ? next : null;
        }, 1000));
    }

    @Test
    public void aForcedUpdateAtStartCannotBeDismissed() {
        backend.server.store.release("1.2.0", 2, "", APK);
        userWithFamily("13800000113");
        UpdateAppActivity update = opened(UpdateAppActivity.class);
        // With update type 2, both the cancel button and the close control are hidden, and a back
        // press leaves the dialog open.
        assertEquals(View.GONE, update.findViewById(R.id.dialog_update_cancel).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.dialog_update_update_x).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }
}
