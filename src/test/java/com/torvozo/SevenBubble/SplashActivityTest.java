/*
 * Runs the splash in a new simulated process for each test, with no replacement server rule, and
 * checks what the first-launch consent dialog leads to. Declining finishes the splash and starts
 * nothing, and the dialog's first link opens the agreement page. Agreeing with no saved token goes
 * to Login. The last test then launches the splash again in the same process and checks that no
 * new dialog appears.
 */
package com.torvozo.SevenBubble;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import harness.Device;
import hhm.android.account.LoginActivity;
import hhm.android.main.WebViewActivity;

/** The first-launch consent dialog with its agreement links, and the way on to Login with no saved token. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Device.NewProcess process = new Device.NewProcess();

    /**
     * Waits until the latest dialog is actually showing, so a dialog that exists but is not yet
     * shown, or has been dismissed, is never returned.
     */
    private static Dialog consentDialog() {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }

    @Test
    public void firstLaunchShowsTheConsentDialogAndDisagreeCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog().findViewById(siau.android.base.R.id.dialog_first_open_not_use).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theConsentDialogsAgreementLinksOpenTheWebPage() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView text = consentDialog().findViewById(siau.android.base.R.id.dialog_first_open_tv);
        // Collects every clickable span over the whole text; links[0] is the first span the text
        // returns, which is expected to lead to the privacy agreement.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent page = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(hhm.android.main.R.id.activity_webview_webview);
        // Only the end of the URL is checked, so the test does not depend on the host the page is
        // loaded from.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/agreement/privacy_agreement.html"));
    }

    @Test
    public void agreeWithNoTokenReachesLoginAndTheDialogDoesNotShowAgain() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        consentDialog().findViewById(siau.android.base.R.id.dialog_first_open_agree).performClick();
        Intent login = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        LoginActivity opened = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(opened.findViewById(hhm.android.account.R.id.activity_login_btn).isShown());

        // Remembers the latest dialog so far. If the second launch created any dialog,
        // getLatestDialog would return that one instead and assertSame would fail.
        Dialog shown = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second launch reaches Login with no tap at all, so it never waited for consent.
        Intent again = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
