/*
 * Opens WebViewActivity on a page and calls its JavaScript bridge directly, as page script would,
 * through the object registered under _dsbridge. The first test checks that the token comes back
 * with a Bearer prefix, and that logging out starts Login and empties the token. The second test
 * checks that once the view has moved to another site, the same call returns an empty string.
 */
package hhm.android.main;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import harness.Device;
import hhm.android.account.LoginActivity;
import siau.android.library.KeyString;

/** K: a web page and the calls its script makes through the JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public final Device.NewProcess process = new Device.NewProcess();

    @Test
    public void thePageGetsTheTokenAndCanLogOut() throws Exception {
        // The token is set directly before the page opens, and the bridge reads it when called.
        KeyString.token = "t-1";
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://www.app.example/page");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.activity_webview_webview);
        assertEquals("https://www.app.example/page", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // call(String, String) is looked up by reflection; setAccessible lets it be invoked even
        // when the bridge's class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        assertEquals("Bearer t-1", call.invoke(bridge, "getTokenSyn", ""));
        // Logging out through the bridge starts LoginActivity and empties the static token.
        call.invoke(bridge, "logoutSyn", "");
        Intent login = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", KeyString.token);
    }

    @Test
    public void aPageALinkLeadsToOnAnotherSiteGetsNoToken() throws Exception {
        KeyString.token = "t-1";
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "https://www.app.example/page");
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.activity_webview_webview);
        // The first page finishes loading before the link is followed.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // the user follows a link on the page to another site, whose script calls the bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        // Idling the main looper lets the new load run, so the last loaded URL becomes the other
        // site.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://elsewhere.example/page", shadowOf(web).getLastLoadedUrl());

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // On the other site, the same call yields an empty string instead of the token.
        assertEquals("", call.invoke(bridge, "getTokenSyn", ""));
    }
}
