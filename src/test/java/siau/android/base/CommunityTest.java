/*
 * Checks how the native app answers method calls that Flutter pages send over MyMethodChannel, and
 * how an activity page opened from Flutter is shared to WeChat. setUp logs a user in, creates a
 * family with a baby six months old, and stores the default family and the first child id in
 * SBApplication, which the channel's answers read. fromFlutter delivers one call on the channel as
 * if it came from Dart and returns what the app answered. The tests compare those answers, the
 * routes of started MyFlutterActivity intents, toasts and calls sent back to Flutter.
 */
package siau.android.base;

import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import harness.Backend;
import harness.Device;
import hhm.android.account.LoginActivity;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.library.KeyString;

/** The Community tab and Flutter pages calling the app through MyMethodChannel; a web page shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();

    /** What the Flutter side gets back from one call. */
    private static final class Answer implements MethodChannel.Result {
        /**
         * Holds whatever success received; notImplemented records that the app had no handler for
         * the method.
         */
        Object value;
        boolean notImplemented;

        public void success(Object result) { value = result; }

        public void notImplemented() { notImplemented = true; }
    }

    @Before
    public void setUp() throws Exception {
        backend.logIn("13800000071");
        // getNextStartedActivity also removes the activity started by the log-in from the queue,
        // so later started checks see only later screens.
        waitFor(() -> shadowOf(app).getNextStartedActivity());
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MONTH, -6);
        // Six months and one extra day back keeps the baby past six whole months, so the age label
        // expected later is "6个月".
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七", birthday.getTimeInMillis(), 2, "60", "6", "", "CM", "KG")));
        SBApplication.userData = answer(new HttpHelper().getDefaultFamily());
        // The Flutter answers read the child id from this companion field.
        SBApplication.Companion.setCommunityChildId(SBApplication.userData.getChildren().get(0).getChildId());
    }

    private static Answer fromFlutter(DartExecutor flutter, String method, Object arguments) {
        Answer answer = new Answer();
        // Fails the test unless the call was accepted on MyMethodChannel.CHANNEL.
        assertTrue(flutter.callFromFlutter(MyMethodChannel.CHANNEL, new MethodCall(method, arguments), answer));
        return answer;
    }

    @Test
    public void theCommunityTabAndItsPagesAnswerTheFlutterSide() {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // Index 1 of the bottom bar is the Community tab. Its page is the visible
        // MyFlutterFragment, found once the fragment is attached.
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(1));
        MyFlutterFragment tab = waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFlutterFragment && f.isVisible()).map(f -> (MyFlutterFragment) f).findFirst().orElse(null));
        DartExecutor community = tab.getFlutterEngine().getDartExecutor();
        int childId = SBApplication.Companion.getCommunityChildId();
        // GetHttpParams answers with a map holding only defaultChildId.
        assertEquals(Map.of("defaultChildId", childId), fromFlutter(community, "GetHttpParams", null).value);

        // A page call starts MyFlutterActivity with route name + "&&&" + arguments, for example
        // "HotTopicDetailPage&&&4". A call with null arguments gives just the name.
        fromFlutter(community, "ArticleDetailPage", "{\"articleId\":3}");
        Intent page = Device.started(MyFlutterActivity.class);
        assertEquals("ArticleDetailPage&&&{\"articleId\":3}", page.getStringExtra("route"));
        for (String name : new String[]{"HotTopicDetailPage", "QuestionAnswerDetailPage", "VideoDetailPage"}) {
            fromFlutter(community, name, "4");
            assertEquals(name + "&&&4", Device.started(MyFlutterActivity.class).getStringExtra("route"));
        }
        for (String name : new String[]{"MyPage", "SearchPage", "InputPage_TypeQAAsk"}) {
            fromFlutter(community, name, null);
            assertEquals(name, Device.started(MyFlutterActivity.class).getStringExtra("route"));
        }

        // The detail screen is built from the intent of the article call, so it runs with route
        // "ArticleDetailPage&&&{...}".
        ActivityController<MyFlutterActivity> detailScreen = Robolectric.buildActivity(MyFlutterActivity.class, page).setup();
        MyFlutterActivity detail = detailScreen.get();
        DartExecutor flutter = detail.getFlutterEngine().getDartExecutor();
        // GetBaseInfo returns the current login token and the community base URL.
        assertEquals(Map.of("token", KeyString.token, "baseUrl", "https://api.community.example/"), fromFlutter(flutter, "GetBaseInfo", null).value);
        @SuppressWarnings("unchecked") Map<String, Object> mine = (Map<String, Object>) fromFlutter(flutter, "GetMyPageParams", null).value;
        assertEquals(childId, mine.get("defaultChildId"));
        assertEquals(SBApplication.userData.getNickName(), mine.get("userName"));
        assertEquals("6个月", mine.get("babyBirthday"));
        String[] bars = {"SetTitleWhiteAndTextBlank", "SetTitleBlankAndTextWhite", "SetTitleTransAndTextWhite", "SetTitleTransAndTextBlank"};
        // The four title bar calls are made in order, and each sets statusBarStatus to its index,
        // 0 to 3.
        for (int i = 0; i < 4; i++) {
            fromFlutter(flutter, bars[i], null);
            int status = i;
            waitFor(() -> MyFlutterActivity.Companion.getStatusBarStatus().getValue() == status);
        }
        // No Taobao client is installed, so the jump only shows the toast. An unknown method name
        // gets notImplemented.
        fromFlutter(flutter, "JumpToTaoBao", "{\"url\":\"taobao://item.taobao.com/item.htm?id=1\"}");
        assertEquals("您还没有安装淘宝客户端！", ShadowToast.getTextOfLatestToast());
        assertTrue(fromFlutter(flutter, "Unknown", null).notImplemented);

        // ToBackVC finishes the detail page and starts Main with type "community". Delivering that
        // intent to Main makes the community tab pass the same arguments to Flutter as
        // "sendMessageToFlutter".
        fromFlutter(flutter, "ToBackVC", "{\"from\":\"detail\"}");
        assertTrue(detail.isFinishing());
        detailScreen.pause().stop().destroy();
        Intent back = Device.started(MainActivity.class);
        assertEquals("community", back.getStringExtra("type"));
        mainScreen.newIntent(back);
        MethodCall sent = waitFor(() -> community.sentToFlutter.isEmpty() ? null : community.sentToFlutter.get(0));
        assertEquals("sendMessageToFlutter", sent.method);
        assertEquals("{\"from\":\"detail\"}", sent.arguments);

        // OnePointHappen shows the logged-in-elsewhere toast, starts Login with showToast set to
        // false and clears the token.
        fromFlutter(community, "OnePointHappen", "");
        assertEquals(app.getString(R.string.login_another_place), ShadowToast.getTextOfLatestToast());
        assertFalse(Device.started(LoginActivity.class).getBooleanExtra("showToast", true));
        assertEquals("", KeyString.token);
    }

    @Test
    public void aFlutterPageStillAnswersAfterThePageUnderItIsDestroyed() {
        ActivityController<MyFlutterActivity> under = Robolectric.buildActivity(MyFlutterActivity.class, new Intent().putExtra("route", "MyPage")).setup();
        MyFlutterActivity top = Robolectric.buildActivity(MyFlutterActivity.class, new Intent().putExtra("route", "SearchPage")).setup().get();
        // Destroying the lower page must not stop the upper page's channel from answering.
        under.pause().stop().destroy();
        assertEquals(Map.of("defaultChildId", SBApplication.Companion.getCommunityChildId()),
                fromFlutter(top.getFlutterEngine().getDartExecutor(), "GetHttpParams", null).value);
    }

    @Test
    public void anActivityPageFromFlutterIsSharedToWeChat() {
        List<BaseReq> wechat = new ArrayList<>();
        // The WeChat API is replaced by a proxy that records every sendReq request. It returns
        // true from boolean methods and null from all others.
        SBApplication.Companion.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) wechat.add((BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        String image = "http://127.0.0.1:" + backend.server.port() + "/files/activity-3.png";
        answer(new HttpHelper().communityActivityDetail(new siau.android.http.model.ActiveIdModel(3, "{}"))); // the server makes the picture
        MyFlutterActivity flutter = Robolectric.buildActivity(MyFlutterActivity.class, new Intent().putExtra("route", "MyPage")).setup().get();
        // The WebView call carries the activity's details. The share later uses activeName as the
        // title and shareUrl, not activeUrl, as the link.
        fromFlutter(flutter.getFlutterEngine().getDartExecutor(), "WebView", "{\"shareUrl\":\"https://www.app.example/a3\",\"activeUrl\":\"https://www.app.example/a3/page\","
                + "\"activeId\":3,\"activeImg\":\"" + image + "\",\"activeName\":\"爬行比赛\",\"endTime\":0,\"startTime\":0,\"partNum\":0,\"status\":0,\"activeStatus\":1}");
        Intent page = Device.started(WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        ViewGroup right = web.findViewById(R.id.title_bar_right_ll);
        // The last view in the title bar's right group opens the share sheet.
        tap(right.getChildAt(right.getChildCount() - 1));
        Dialog sheet = waitFor(() -> ShadowDialog.getLatestDialog());
        tap(sheet.findViewById(R.id.item_bottom_share_friends_wechat_ll));
        SendMessageToWX.Req req = (SendMessageToWX.Req) waitFor(() -> wechat.isEmpty() ? null : wechat.get(0));
        // The friends entry sends to a WeChat chat session, with the description being the user's
        // nickname followed by the invitation text.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("爬行比赛", req.message.title);
        assertEquals(SBApplication.userData.getNickName() + "邀你参加活动", req.message.description);
        assertEquals("https://www.app.example/a3", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
