package hhm.android.my;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Seeds;
import backend.Store;
import harness.Backend;
import harness.Device;
import hhm.android.account.CreateLibraryOneActivity;
import hhm.android.account.LoginActivity;
import hhm.android.main.MainActivity;
import io.reactivex.rxjava3.core.Observable;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.base.zxing.android.CaptureActivity;
import siau.android.http.model.AddFamilyRequest;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeleteFamilyMemberRequest;
import siau.android.http.model.PageNumAndPageSizeRequest;
import siau.android.http.model.UserIdModel;

/** F1, F2, F5–F8: the Mine tab's profile, babies, family members, invitation by QR and messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Device.prepare();
        SBApplication.Companion.setVersion(com.torvozo.SevenBubble.BuildConfig.VERSION_NAME);
    }

    @After
    public void tearDown() {
        Device.closeApp();
        backend.stop();
    }

    private static <T> T call(Observable<T> observable) {
        AtomicReference<Object> answer = new AtomicReference<>();
        observable.subscribe(answer::set, answer::set, () -> answer.compareAndSet(null, "done"));
        Object value = waitFor(answer::get);
        if (value instanceof Throwable) throw new AssertionError((Throwable) value);
        @SuppressWarnings("unchecked") T t = (T) value;
        return t;
    }

    private static Throwable failure(Observable<?> observable) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(x -> { }, error::set);
        return waitFor(error::get);
    }

    private Store store() {
        return backend.server.store;
    }


    /** A user logs in (a new one with a family of one baby, made through the app's API), and Main opens. */
    private MainActivity logIn(String phone) {
        backend.clearOutput();
        backend.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (next.getComponent().getClassName().equals(CreateLibraryOneActivity.class.getName())) {
            call(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七",
                    System.currentTimeMillis() - 200 * DAY, 2, "60", "6", "", "CM", "KG")));
            return logIn(phone);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void confirm() {
        tap(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.dialog_sure_sure) : null;
        }));
    }

    private static View row(RecyclerView recycler, int position) {
        return waitFor(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** The invite's QR as the screen shows it. */
    private static Bitmap qrOf(ScanInviteActivity invite) {
        return ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.activity_scan_invite_iv)).getDrawable()).getBitmap();
    }

    /** The QR's text, read back from the screen's bitmap with ZXing. */
    private static String readQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the screen's bitmap is the bare code, as the decoder is told
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void aMemberJoinsByTheInviteQrAndTheCreatorHandsOverTheRole() throws Exception {
        logIn("13800000101");
        int creator = Seeds.userId(store(), "13800000101");
        int family = Seeds.defaultFamilyId(store(), "13800000101");
        Bitmap invite = qrOf(Robolectric.buildActivity(ScanInviteActivity.class).setup().get());
        String qr = readQr(invite);
        assertTrue(qr, qr.endsWith("?userId=" + creator + "&familyId=" + family));

        MainActivity main = logIn("13800000102");
        int member = Seeds.userId(store(), "13800000102");
        // the member scans the invite from the Mine tab's icon, with the device's camera
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(3));
        tap(waitFor(() -> main.findViewById(hhm.android.main.R.id.fragment_four_scan)));
        ShadowActivity.IntentForResult scan = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Device.holdUpToCamera(capture, invite);
        assertEquals(qr, shadowOf(capture).getResultIntent().getStringExtra("codedContent"));
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> SBApplication.Companion.getUserData().getFamilyId() == family ? true : null);
        assertEquals(family, Seeds.defaultFamilyId(store(), "13800000102"));
        // only the creator removes members or hands over
        assertNotNull(failure(new HttpHelper().deleteFamilyMember(new DeleteFamilyMemberRequest(family, creator))));
        assertNotNull(failure(new HttpHelper().makeOverFamily(new UserIdModel(member))));

        logIn("13800000101");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView recycler = friends.findViewById(R.id.activity_friend_list_recycler);
        tap(row(recycler, 1));
        tap(row(recycler, 1).findViewById(R.id.item_friend_list_give));
        confirm();
        waitFor(() -> Seeds.creatorId(store(), family) == member ? true : null);
        TextView btn = friends.findViewById(R.id.activity_friend_list_btn);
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
        backend.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000104");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        call(new HttpHelper().scanAddFamily(new AddFamilyRequest(Seeds.userId(store(), "13800000103"), family)));
        logIn("13800000104");

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        TextView btn = friends.findViewById(R.id.activity_friend_list_btn);
        waitFor(() -> friends.getString(R.string.quit).contentEquals(btn.getText()) ? true : null);
        tap(btn);
        confirm();
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(CreateLibraryOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Seeds.defaultFamilyId(store(), "13800000104"));

        logIn("13800000103");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.activity_message_recycler);
        TextView content = row(list, 0).findViewById(R.id.item_message_list_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("退出了家庭"));
        assertTrue(call(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getUnreadCount() > 0);
        tap(row(list, 0).findViewById(R.id.item_message_list_set_read));
        waitFor(() -> call(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getUnreadCount() == 0 ? true : null);
        tap(row(list, 0).findViewById(R.id.item_message_list_delete));
        confirm();
        waitFor(() -> call(new HttpHelper().getMessageList(new PageNumAndPageSizeRequest(1, 10))).getTotal() == 0 ? true : null);
    }

    @Test
    public void myBabyIsDeletedFromTheListAndMyNameIsEdited() throws Exception {
        logIn("13800000105");
        MyBabyListActivity babies = Robolectric.buildActivity(MyBabyListActivity.class).setup().get();
        RecyclerView recycler = babies.findViewById(R.id.activity_my_baby_list_recycler);
        TextView name = row(recycler, 0).findViewById(R.id.item_baby_list_name);
        assertEquals("小七", name.getText().toString());
        tap(row(recycler, 0).findViewById(R.id.item_baby_list_delete));
        confirm();
        waitFor(() -> call(new HttpHelper().myBabyList()).isEmpty() ? true : null);

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView phone = profile.findViewById(R.id.activity_my_profile_phone);
        waitFor(() -> "13800000105".contentEquals(phone.getText()) ? true : null);
        profile.updateData("新名字");
        waitFor(() -> "新名字".equals(call(new HttpHelper().getUserInfo()).getNickName()) ? true : null);
        assertEquals("新名字", ((TextView) profile.findViewById(R.id.activity_my_profile_name_tv)).getText().toString());
    }
}
