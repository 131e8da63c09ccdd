/*
 * Robolectric tests drive the Mine tab's screens against the test server held by the Backend rule,
 * checking both what the screens show and what the server stores. Each test logs in one or more
 * phone numbers in turn through logIn. logIn gives a new user a family with one baby through the
 * app's HTTP API, so every user reaches Main. The helpers fill in dialogs and wheel pickers, pick
 * gallery photos, decode the invite QR from the screen's bitmap, lay out recycler rows and pull
 * lists down. Several tests stop the server partway to check that a failed load or edit leaves the
 * screen able to try again or sends nothing.
 */
package hhm.android.my;

import static harness.Device.tapOpens;
import static harness.Device.inDialog;
import static harness.Backend.answer;
import static harness.Backend.failure;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static harness.Device.returnResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Seeds;
import backend.Store;
import harness.Backend;
import harness.Device;
import hhm.android.account.CreateLibraryOneActivity;
import hhm.android.library.datePicker.view.WheelView;
import hhm.android.main.MainActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.base.zxing.android.CaptureActivity;
import siau.android.http.model.AddFamilyRequest;
import siau.android.http.model.ChildModel;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeleteFamilyMemberRequest;
import siau.android.http.model.PageNumAndPageSizeRequest;
import siau.android.http.model.UserIdModel;

/** The Mine tab's profile, babies, family members, invitation by QR or WeChat, and messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {
    /**
     * One day in milliseconds, used for the created baby's birthday and for the birthday check
     * after editing.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The rule gives each test its own server and store, reached through backend.server.store.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Kept so a test can pause and resume Main around another screen, as the profile test does.
     */
    private ActivityController<MainActivity> mainScreen;

    private Store store() {
        return backend.server.store;
    }

    /** A user logs in (a new one with a family of one baby, made through the app's API), and Main opens. */
    private MainActivity logIn(String phone) {
        // Output is cleared before logging in so the wait below picks up the screen this login
        // starts.
        backend.clearOutput();
        backend.logIn(phone);
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A user with no family is sent to family creation. The test creates the family through
        // the API instead of the screens, with a baby born 200 days back, then logs in again so
        // the second pass reaches Main.
        if (next.getComponent().getClassName().equals(CreateLibraryOneActivity.class.getName())) {
            answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七",
                    System.currentTimeMillis() - 200 * DAY, 2, "60", "6", "", "CM", "KG")));
            return logIn(phone);
        }
        // Main is built from the very intent the login started, with the same extras, and its
        // controller is kept in mainScreen.
        return (mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup()).get();
    }

    private static void confirm() {
        // Accepts whichever confirmation dialog is showing; most delete, quit and hand-over steps
        // need it.
        tap(inDialog(R.id.dialog_sure_sure));
    }

    /** Types text into the name dialog on show, and taps sure. */
    private static void typeIn(String text) {
        ((EditText) inDialog(R.id.dialog_get_string_et)).setText(text);
        tap(inDialog(R.id.dialog_get_string_sure));
    }

    /** Opens the picker, turns its first wheel on by steps, and taps sure. */
    private static void pick(View opener, int steps) {
        tap(opener);
        View sure = inDialog(hhm.android.library.R.id.sure);
        // Zero steps keeps the wheel's preselected value, so sure accepts the picker's default.
        if (steps != 0) {
            // The wheel is found from the dialog's root through the sure button, since the dialog
            // has no handle of its own here.
            WheelView wheel = (WheelView) ((ViewGroup) sure.getRootView().findViewById(hhm.android.library.R.id.wheelLayout)).getChildAt(0);
            wheel.setCurrentItem(wheel.getCurrentItem() + steps);
        }
        tap(sure);
    }

    /** Picks a picture from the gallery for the screen; answers the picture's bytes. */
    private static byte[] photo(Activity screen, View opener) throws Exception {
        tap(opener);
        // Chooses the gallery entry in the photo popup; the harness then answers the picture
        // request and hands back the bytes it sent.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_take_photo_pick));
        return Device.answerPictureRequest(screen);
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole file at the URL so uploaded avatars can be compared byte for byte with
        // the picked photo.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A finger drags the view down from its top, and lets go. */
    private static void pullDown(View view) {
        // Waits until both the layout and its first child are scrolled to the top, since otherwise
        // the drag would scroll content instead of pulling.
        waitFor(() -> !view.canScrollVertically(-1) && !((ViewGroup) view).getChildAt(0).canScrollVertically(-1));
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down at y = 50 and moves in 50-pixel steps to 850, with 17 moves spaced
        // 16 ms apart, then lifts at 850. That is a pull of 800 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 50; y <= 850; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, 850, 0));
    }

    /** Main's Mine tab, and its view of that id. */
    private static View mine(MainActivity main, int id) {
        // Taps the fourth entry of Main's bottom bar, then waits until the requested Mine view
        // exists.
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(3));
        return waitFor(() -> main.findViewById(id));
    }

    private static View row(RecyclerView recycler, int position) {
        return waitFor(() -> {
            // Each try measures and lays out the list at 720 by 1280 so it binds rows. A null
            // holder means the row is not bound yet, and waitFor tries again.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** The invite's QR as the screen shows it. */
    private static Bitmap qrOf(ScanInviteActivity invite) {
        // The QR is taken from the invite screen's image view, which holds a bitmap drawable.
        return ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.activity_scan_invite_iv)).getDrawable()).getBitmap();
    }

    /** The QR's text, read back from the screen's bitmap with ZXing. */
    private static String readQr(Bitmap bitmap) throws Exception {
        // getPixels fills the array row by row with a stride of the bitmap's width, which
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the screen's bitmap is the bare code, as the decoder is told
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void aMemberJoinsByTheInviteQrAndTheCreatorHandsOverTheRole() throws Exception {
        logIn("13800000101");
        int creator = Seeds.userId(store(), "13800000101");
        int family = Seeds.defaultFamilyId(store(), "13800000101");
        Bitmap invite = qrOf(Robolectric.buildActivity(ScanInviteActivity.class).setup().get());
        String qr = readQr(invite);
        // The invite carries the creator's user id and family id as its query.
        assertTrue(qr, qr.endsWith("?userId=" + creator + "&familyId=" + family));

        // The second user is new, so logIn gives them a family of their own before they join the
        // creator's.
        MainActivity main = logIn("13800000102");
        int member = Seeds.userId(store(), "13800000102");
        // the member scans the invite from the Mine tab's icon, with the device's camera
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(3));
        tap(waitFor(() -> main.findViewById(hhm.android.main.R.id.fragment_four_scan)));
        // The Mine tab's scan icon starts the scanner for a result, and the capture screen is
        // built from that same intent.
        ShadowActivity.IntentForResult scan = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The invite bitmap is shown to the camera; the scanner must return exactly the decoded
        // text under codedContent.
        Device.holdUpToCamera(capture, invite);
        assertEquals(qr, shadowOf(capture).getResultIntent().getStringExtra("codedContent"));
        // The scan result is handed back to Main, which joins the family and updates the cached
        // user data.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> SBApplication.Companion.getUserData().getFamilyId() == family ? true : null);
        assertEquals(family, Seeds.defaultFamilyId(store(), "13800000102"));
        // only the creator removes members or hands over
        assertNotNull(failure(new HttpHelper().deleteFamilyMember(new DeleteFamilyMemberRequest(family, creator))));
        assertNotNull(failure(new HttpHelper().makeOverFamily(new UserIdModel(member))));

        logIn("13800000101");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView recycler = friends.findViewById(R.id.activity_friend_list_recycler);
        // The second row is tapped first, then its give button, which hands the creator role to
        // that member after confirmation.
        tap(row(recycler, 1));
        tap(row(recycler, 1).findViewById(R.id.item_friend_list_give));
        confirm();
        waitFor(() -> Seeds.creatorId(store(), family) == member ? true : null);
        TextView btn = friends.findViewById(R.id.activity_friend_list_btn);
        // Once the role is handed over, the former creator's list button reads quit, the same as
        // any other member sees.
        waitFor(() -> friends.getString(R.string.quit).contentEquals(btn.getText()) ? true : null);

        // the new member sees the creator's message about the change
        logIn("13800000102");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.activity_message_recycler);
        TextView content = row(list, 0).findViewById(R.id.item_message_list_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("成为了家庭创建者"));
    }

    @Test
    public void quittingTheLastFamilyLeadsToCreatingOneAndTheMessagesAreReadAndDeleted() throws Exception {
        logIn("13800000103");
        int family = Seeds.defaultFamilyId(store(), "13800000103");
        // This user logs in without logIn, so no family is created for them. They join the first
        // user's family through the scan API instead.
        backend.logIn("13800000104");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        answer(new HttpHelper().scanAddFamily(new AddFamilyRequest(Seeds.userId(store(), "13800000103"), family)));
        logIn("13800000104");

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        TextView btn = friends.findViewById(R.id.activity_friend_list_btn);
        waitFor(() -> friends.getString(R.string.quit).contentEquals(btn.getText()) ? true : null);
        tap(btn);
        confirm();
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(CreateLibraryOneActivity.class.getName(), next.getComponent().getClassName());
        // After the member quits their only family they are sent to family creation, and the store
        // records no default family for them.
        assertEquals(0, Seeds.defaultFamilyId(store(), "13800000104"));

        logIn("13800000103");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.activity_message_recycler);
        TextView content = row(list, 0).findViewById(R.id.item_message_list_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("退出了家庭"));
        // The quit message starts unread; marking it read brings the server's unread count to
        // zero, and deleting it brings the total to zero.
        assertTrue(answer(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getUnreadCount() > 0);
        tap(row(list, 0).findViewById(R.id.item_message_list_set_read));
        waitFor(() -> answer(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getUnreadCount() == 0 ? true : null);
        tap(row(list, 0).findViewById(R.id.item_message_list_delete));
        confirm();
        waitFor(() -> answer(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getTotal() == 0 ? true : null);
    }

    @Test
    public void myBabyIsDeletedFromTheList() throws Exception {
        logIn("13800000105");
        MyBabyListActivity babies = Robolectric.buildActivity(MyBabyListActivity.class).setup().get();
        RecyclerView recycler = babies.findViewById(R.id.activity_my_baby_list_recycler);
        TextView name = row(recycler, 0).findViewById(R.id.item_baby_list_name);
        assertEquals("小七", name.getText().toString());
        tap(row(recycler, 0).findViewById(R.id.item_baby_list_delete));
        confirm();
        // The server's list must empty before the screen is checked.
        waitFor(() -> answer(new HttpHelper().myBabyList()).isEmpty() ? true : null);
        // the last baby gone, neither the list nor the app's cache holds it or has it chosen
        waitFor(() -> recycler.getAdapter().getItemCount() == 0);
        // Deleting the last baby has to clear the cached children and reset the community child id
        // to -1.
        assertTrue(SBApplication.userData.getChildren().isEmpty());
        assertEquals(-1, SBApplication.Companion.getCommunityChildId());
    }

    @Test
    public void aBabyIsAddedFromTheBabyListAndABabysProfileIsEdited() throws Exception {
        MainActivity main = logIn("13800000106");
        // The family's children are read from the store here; the checks below read them from this
        // list.
        List<ChildModel> children = Seeds.children(store(), Seeds.defaultFamilyId(store(), "13800000106"));
        MyBabyListActivity babies = tapOpens(mine(main, hhm.android.main.R.id.fragment_four_my_baby), MyBabyListActivity.class);
        BabyProfileActivity add = tapOpens(babies.findViewById(R.id.activity_my_baby_list_add), BabyProfileActivity.class);
        tap(add.findViewById(R.id.activity_baby_profile_name));
        typeIn("小八");
        tap(add.findViewById(R.id.activity_baby_profile_sex));
        tap(inDialog(R.id.item_bottom_select_boy));
        pick(add.findViewById(R.id.activity_baby_profile_birthday), 0);
        tap(add.findViewById(R.id.activity_baby_profile_btn));
        returnResult(babies, add);
        RecyclerView recycler = babies.findViewById(R.id.activity_my_baby_list_recycler);
        // The added baby comes after the one logIn created, as the second row and the second
        // child.
        assertEquals("小八", ((TextView) row(recycler, 1).findViewById(R.id.item_baby_list_name)).getText().toString());
        assertEquals("小八", children.get(1).getNickName());
        // Choosing boy is stored as sex 1.
        assertEquals(1, children.get(1).getSex());

        // every change to a baby's profile is saved at once, and the screen reloads the baby
        BabyProfileActivity edit = tapOpens(row(recycler, 0).findViewById(R.id.item_baby_list_content), BabyProfileActivity.class);
        TextView name = edit.findViewById(R.id.activity_baby_profile_name_tv);
        waitFor(() -> "小七".contentEquals(name.getText()));
        ChildModel baby = children.get(0);
        saved(edit, () -> { tap(edit.findViewById(R.id.activity_baby_profile_name)); typeIn("七七"); });
        saved(edit, () -> { tap(edit.findViewById(R.id.activity_baby_profile_sex)); tap(inDialog(R.id.item_bottom_select_boy)); });
        saved(edit, () -> pick(edit.findViewById(R.id.activity_baby_profile_birthday), 0));
        // Birth height was created as 60, and five steps on the wheel give 65.0. Birth weight was
        // 6, and two steps give 8.0.
        saved(edit, () -> pick(edit.findViewById(R.id.activity_baby_profile_birthday_height), 5));
        saved(edit, () -> pick(edit.findViewById(R.id.activity_baby_profile_birthday_weight), 2));
        // A one-element array lets the lambda hand back the photo bytes for the avatar check.
        byte[][] photo = new byte[1][];
        saved(edit, () -> photo[0] = photo(edit, edit.findViewById(R.id.activity_baby_profile_iv)));
        assertEquals("七七", baby.getNickName());
        assertEquals(1, baby.getSex());
        // The birthday picked with zero steps keeps the picker's default, which must lie within a
        // day of now.
        assertTrue(System.currentTimeMillis() - baby.getBirthday() < DAY);
        assertEquals(65.0, baby.getHeight(), 0);
        assertEquals(8.0, baby.getWeight(), 0);
        assertArrayEquals(photo[0], download(baby.getAvatar()));
        // The screen is finished directly, then its result is passed to the list, which must
        // reload the renamed baby.
        edit.finish(); // the back key, as the system handles it
        returnResult(babies, edit);
        TextView first = row(recycler, 0).findViewById(R.id.item_baby_list_name);
        waitFor(() -> "七七".contentEquals(first.getText()));
    }

    private interface Edit {
        /**
         * Like Runnable but allowed to throw, so photo picking, which throws, can run inside
         * saved.
         */
        void run() throws Exception;
    }

    /** Makes the edit on the baby's profile, and waits until it is saved and the screen has reloaded the baby. */
    private static void saved(BabyProfileActivity screen, Edit edit) throws Exception {
        // The check uses object identity: a reload replaces childData with a new object, so
        // comparing references detects it even if the fields are equal.
        ChildModel before = screen.childData;
        edit.run();
        waitFor(() -> screen.childData != before);
    }

    @Test
    public void myPhotoIdentityAndNameAreChangedOnMyProfileAndMineShowsThemOnReturn() throws Exception {
        MainActivity main = logIn("13800000107");
        MyProfileActivity profile = tapOpens(mine(main, hhm.android.main.R.id.fragment_four_name_ll), MyProfileActivity.class);
        // Main is paused and stopped while the profile covers it, so the restart and resume below
        // make it refresh Mine's header.
        mainScreen.pause().stop(); // the profile screen covers Main
        TextView phone = profile.findViewById(R.id.activity_my_profile_phone);
        waitFor(() -> "13800000107".contentEquals(phone.getText()));
        byte[] photo = photo(profile, profile.findViewById(R.id.activity_my_profile_icon_ll));
        String avatar = waitFor(() -> {
            String url = answer(new HttpHelper().getUserInfo()).getUserAvatar();
            // An empty avatar URL means the upload has not been saved yet, so the wait goes on.
            return url.isEmpty() ? null : url;
        });
        assertArrayEquals(photo, download(avatar));

        tap(profile.findViewById(R.id.activity_my_profile_change_identity));
        tap(inDialog(R.id.item_bottom_select_identity_add_identity));
        typeIn("外婆");
        waitFor(() -> "外婆".equals(answer(new HttpHelper().getUserInfo()).getUserIdentity()));
        // A custom identity typed in is stored with identity type 3 and shown on the profile at
        // once.
        assertEquals(3, answer(new HttpHelper().getUserInfo()).getIdentityType());
        assertEquals("外婆", ((TextView) profile.findViewById(R.id.activity_my_profile_change_identity_tv)).getText().toString());
        tap(profile.findViewById(R.id.activity_my_profile_name));
        typeIn("新名字");
        waitFor(() -> "新名字".equals(answer(new HttpHelper().getUserInfo()).getNickName()));

        // back on Main, Mine's header shows them
        profile.finish();
        mainScreen.restart().resume();
        TextView name = main.findViewById(hhm.android.main.R.id.fragment_four_name);
        waitFor(() -> "新名字".contentEquals(name.getText()));
        assertEquals("外婆", ((TextView) main.findViewById(hhm.android.main.R.id.fragment_four_identity)).getText().toString());
        ImageView icon = main.findViewById(hhm.android.main.R.id.fragment_four_icon);
        // The header icon must no longer come from the take_picture placeholder resource once the
        // avatar is loaded.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != hhm.android.main.R.mipmap.take_picture);
    }

    @Test
    public void myProfileLeftBeforeItLoadsShowsOnReturnAndOneThatFailedToLoadTakesNoEdits() {
        logIn("13800000111");
        // the user leaves the screen before the profile answers, and comes back to it
        ActivityController<MyProfileActivity> left = Robolectric.buildActivity(MyProfileActivity.class).create().start().resume();
        left.pause().stop().restart().resume();
        TextView phone = left.get().findViewById(R.id.activity_my_profile_phone);
        waitFor(() -> "13800000111".contentEquals(phone.getText()));
        assertNull(left.get().findLoadingFragment());

        // the network is gone as the screen opens: picking a height, birthday, sex, identity or name sends nothing
        backend.server.stop();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> profile.findLoadingFragment() == null);
        pick(profile.findViewById(R.id.activity_my_profile_height), 1);
        pick(profile.findViewById(R.id.activity_my_profile_birthday), 0);
        tap(profile.findViewById(R.id.activity_my_profile_sex));
        tap(inDialog(R.id.item_bottom_select_boy));
        tap(profile.findViewById(R.id.activity_my_profile_change_identity));
        tap(inDialog(R.id.item_bottom_select_identity_father));
        tap(profile.findViewById(R.id.activity_my_profile_name));
        typeIn("新名字");
        // No loading fragment after all these edits shows that none of them started a request.
        assertNull(profile.findLoadingFragment());
    }

    @Test
    public void theCreatorInvitesByWeChatAndRemovesAMember() throws Exception {
        logIn("13800000108");
        int creator = Seeds.userId(store(), "13800000108");
        int family = Seeds.defaultFamilyId(store(), "13800000108");
        backend.logIn("13800000109");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Seeds.join(store(), family, "13800000109");
        MainActivity main = logIn("13800000108");
        List<BaseReq> wechat = new ArrayList<>();
        // A proxy stands in for the WeChat API. It records each sendReq request and answers true
        // for methods returning boolean and null for the rest.
        SBApplication.Companion.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) wechat.add((BaseReq) args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        InviteFriendActivity invite = tapOpens(mine(main, hhm.android.main.R.id.fragment_four_invite), InviteFriendActivity.class);
        tap(invite.findViewById(R.id.activity_invite_friend_weixin));
        SendMessageToWX.Req req = (SendMessageToWX.Req) waitFor(() -> wechat.isEmpty() ? null : wechat.get(0));
        assertTrue(req.checkArgs());
        // The invite is sent to a single chat, as a web page whose URL ends with the creator's and
        // family's ids.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(url, url.endsWith("/invite?userId=" + creator + "&familyId=" + family));
        // The title is the inviter's nickname followed by the fixed invite text, and a thumbnail
        // is attached.
        assertEquals(SBApplication.userData.getNickName() + "邀请你加入家庭", req.message.title);
        assertNotNull(req.message.thumbData);

        FriendListActivity friends = tapOpens(mine(main, hhm.android.main.R.id.fragment_four_friend_list), FriendListActivity.class);
        RecyclerView recycler = friends.findViewById(R.id.activity_friend_list_recycler);
        tap(row(recycler, 1));
        // The second row's x removes that member after confirmation. They are left with no default
        // family and the list keeps one row.
        tap(row(recycler, 1).findViewById(R.id.item_friend_list_x));
        confirm();
        waitFor(() -> Seeds.defaultFamilyId(store(), "13800000109") == 0);
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSystemThreadOpensFromTheMessagesOldestFirstAndAPullLoadsOlderOnes() throws Exception {
        MainActivity main = logIn("13800000110");
        // Twelve system messages are sent to this user, so the thread's count reads 12.
        for (int i = 1; i <= 12; i++) store().tell(Seeds.userId(store(), "13800000110"), "消息" + i);
        MessageActivity messages = tapOpens(mine(main, hhm.android.main.R.id.fragment_four_message), MessageActivity.class);
        View thread = row(messages.findViewById(R.id.activity_message_recycler), 0);
        assertEquals("12", ((TextView) thread.findViewById(R.id.item_message_list_num)).getText().toString());
        MessageSystemListActivity system = tapOpens(thread.findViewById(R.id.item_message_list_rl), MessageSystemListActivity.class);
        // Opening the system thread clears the cached unread count.
        assertEquals(0, SBApplication.userData.getUnreadCount());

        RecyclerView entries = system.findViewById(R.id.activity_message_list_recycler);
        // the ten newest, oldest first
        assertEquals("消息12", ((TextView) row(entries, 9).findViewById(R.id.item_message_system_list_tv)).getText().toString());
        assertEquals("消息3", system.adapter.getList().get(0).getContent());
        entries.scrollToPosition(0);
        pullDown(system.findViewById(R.id.activity_message_list_srl));
        // Pulling down at the top loads the two older messages, making 12 with 消息1 first. The
        // server's unread count stays at zero.
        waitFor(() -> entries.getAdapter().getItemCount() == 12);
        assertEquals("消息1", system.adapter.getList().get(0).getContent());
        assertEquals(0, answer(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getUnreadCount());

        // a pull that fails is asked for again by the next pull
        backend.server.stop();
        ShadowToast.reset();
        entries.scrollToPosition(0);
        pullDown(system.findViewById(R.id.activity_message_list_srl));
        waitFor(ShadowToast::getLatestToast);
        assertEquals(2, system.getPageNo());
    }
}
