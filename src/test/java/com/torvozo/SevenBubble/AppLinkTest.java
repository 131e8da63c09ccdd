/*
 * Robolectric tests that feed VIEW intents into AppLinkActivity and check which screen it starts
 * and with which extras. Each test starts from a logged-in account with a family created through
 * HttpHelper against the test Backend. The tests read what each step started using Device.started.
 * The first test keeps the token and checks the direct routes. The second clears the in-memory
 * token, so the link has to pass through Splash, its consent dialog and Main before the page
 * opens.
 */
package com.torvozo.SevenBubble;

import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import harness.Backend;
import harness.Device;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import siau.android.base.HttpHelper;
import siau.android.base.MyFlutterActivity;
import siau.android.http.model.CommunityTopicDetailModel;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.FlutterUrlModel;
import siau.android.library.KeyString;

/** App links routed by AppLinkActivity, with a token and, through Splash and Main, without one. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.logIn("13800000061");
        // Logging in starts an activity; draining it here keeps that start from being read as one
        // the link opened.
        waitFor(() -> shadowOf(app).getNextStartedActivity());
        // Creates a family for the logged-in account through the app's own HttpHelper, so every
        // test begins with a family in place.
        Backend.answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七", System.currentTimeMillis(), 2, "60", "6", "", "CM", "KG")));
    }

    private void open(String link) {
        Robolectric.buildActivity(AppLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    /**
     * The whole path and query after item-page is URL-encoded. For pageType 2 and pageId 42 the
     * encoded part holds /page?param={"pageType":2,"pageId":42}&data=d1, so AppLinkActivity must
     * decode it before it can read param and data.
     */
    private static String pageLink(int pageType, int pageId) {
        return "https://www.app.example/item-page" + URLEncoder.encode(
                "/page?param={\"pageType\":" + pageType + ",\"pageId\":" + pageId + "}&data=d1", StandardCharsets.UTF_8);
    }

    @Test
    public void withATokenEachPageTypeOpensItsPageAndAnActivityTheServerLacksShowsItsMessage() {
        String[] pages = {"ArticleDetailPage", "VideoDetailPage", "HotTopicDetailPage", "ArticleDetailPage", "VideoDetailPage"};
        // Types 1 to 5 use pageIds 41 to 45. Types 1 and 4 both expect ArticleDetailPage, and
        // types 2 and 5 both expect VideoDetailPage, so each route is checked by its page prefix,
        // the id followed by a comma, and the data value.
        for (int type = 1; type <= 5; type++) {
            open(pageLink(type, 40 + type));
            String route = Device.started(MyFlutterActivity.class).getStringExtra("route");
            assertTrue(route, route.startsWith(pages[type - 1] + "&&&{"));
            assertTrue(route, route.contains(":" + (40 + type) + ",") && route.contains("d1"));
        }
        // The item-h5 form carries pageType and pageId as plain query parameters, and for type 1
        // the whole route string is compared exactly.
        open("https://www.app.example/item-h5?pageType=1&pageId=9");
        assertEquals("ArticleDetailPage&&&{\"articleId\":9,\"key\":\"typeArticle\",\"commodityInfo\":\"{}\"}",
                Device.started(MyFlutterActivity.class).getStringExtra("route"));

        // Type 6 opens WebViewActivity with sharing on and a FlutterUrlModel whose id and URL
        // ending both come from pageId 7.
        open("https://www.app.example/item-h5?pageType=6&pageId=7");
        Intent web = Device.started(WebViewActivity.class);
        assertTrue(web.getBooleanExtra("share", false));
        FlutterUrlModel activity = (FlutterUrlModel) web.getSerializableExtra("data");
        assertEquals(7, activity.getActiveId());
        assertTrue(activity.getActiveUrl(), activity.getActiveUrl().endsWith("activity-7?data={}"));

        // For pageId 99 the Backend has no activity, so no page opens and the test waits for the
        // server's message as a toast.
        open("https://www.app.example/item-h5?pageType=6&pageId=99");
        waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutATokenTheLinkWaitsForSplashAndMain() {
        KeyString.token = ""; // the app was not running: the token is only in storage
        open("https://www.app.example/item-h5?pageType=3&pageId=8");
        // Without a token, AppLinkActivity hands the link to SplashActivity, marked with H5Type
        // "link".
        Intent splash = Device.started(SplashActivity.class);
        assertEquals("link", splash.getStringExtra("H5Type"));
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Dialog consent = waitFor(() -> ShadowDialog.getLatestDialog());
        // Agreeing in the consent dialog lets Splash go on to Main, which gets only the link's
        // query as its data extra.
        consent.findViewById(siau.android.base.R.id.dialog_first_open_agree).performClick();
        Intent main = Device.started(MainActivity.class);
        assertEquals("?pageType=3&pageId=8", main.getStringExtra("data"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The route is the page name and its JSON argument joined by "&&&". The argument is
        // compared as a parsed model, so the field order in the JSON does not matter.
        String[] route = Device.started(MyFlutterActivity.class).getStringExtra("route").split("&&&");
        assertEquals("HotTopicDetailPage", route[0]);
        assertEquals(new CommunityTopicDetailModel(8, "pageType=3&pageId=8"), new Gson().fromJson(route[1], CommunityTopicDetailModel.class));
    }
}
