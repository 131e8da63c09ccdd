/*
 * Drives the settings and account screens reached from the Mine tab on a simulated device, with a
 * replacement server behind the app's own HTTP client. Each test first calls newFamily with its
 * own phone number, which logs in, creates a family with one baby and fills the phone, familyId
 * and childId fields. The later helpers read those fields, so newFamily must run first.
 * openSettings then logs in again, taps the fourth bottom button and the settings entry. The tests
 * check the screens (titles, toasts, started intents, result codes) and the server's store (units,
 * password, push cid, accounts, families).
 */
package hhm.android.my.settings;

import static harness.Device.tapOpens;
import static harness.Device.opened;
import static harness.Device.inDialog;
import static harness.Device.started;
import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static harness.Device.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvozo.SevenBubble.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Seeds;
import backend.Store;
import harness.Backend;
import hhm.android.account.CreateLibraryOneActivity;
import hhm.android.account.ForgetPasswordActivity;
import hhm.android.account.LoginActivity;
import hhm.android.library.bus.Bus;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import hhm.android.my.AboutUsActivity;
import hhm.android.my.AccountAndSafeActivity;
import hhm.android.my.ChangePasswordActivity;
import hhm.android.my.ChangePhoneActivity;
import hhm.android.my.ClassControlActivity;
import hhm.android.my.R;
import hhm.android.my.SetPasswordActivity;
import hhm.android.my.SettingActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.CidRequest;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeviceModel;
import siau.android.library.KeyString;

/** Settings and the account, from the Mine tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Backend
     * with its own server store.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by newFamily; openMain logs in with it and me() looks the account up by it.
     */
    private String phone;
    /**
     * The family created by newFamily, found as the highest key in the store's family map.
     */
    private int familyId;
    /**
     * The id of the single baby created by newFamily, read back from the baby list.
     */
    private int childId;

    /**
     * Casts the view to TextView, so the id must name a TextView or a subclass. It is static and
     * package-visible because UpdateTest imports it.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A new user logs in and creates a family with one baby through the app's API. */
    private void newFamily(String phone) {
        // Stored before logging in because openMain and me() read it later.
        this.phone = phone;
        backend.logIn(phone);
        // A user with no family yet lands on CreateLibraryOneActivity after logging in, and
        // started checks that this screen was requested.
        started(CreateLibraryOneActivity.class);
        // The birthday is 200 days back. 200 * 24 * 3600 = 17,280,000 still fits in an int, and
        // the final 1000L makes the product a long (17,280,000,000 ms).
        answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七",
                System.currentTimeMillis() - 200 * 24 * 3600 * 1000L, 2, "60", "6", "", "CM", "KG")));
        // orElseThrow fails the test at once if no family was stored.
        familyId = backend.server.store.families.keySet().stream().max(Integer::compare).orElseThrow();
        // get(0) is the only baby, since the request above creates exactly one.
        childId = answer(new HttpHelper().myBabyList()).get(0).getChildId();
    }

    /** Logs in again (Main opens) and goes Mine → settings. */
    private SettingActivity openSettings() {
        return openSettings(openMain());
    }

    private MainActivity openMain() {
        backend.clearOutput();
        backend.logIn(phone);
        // Now that the user has a family, the same log-in opens Main instead of the family
        // creation screen.
        return opened(MainActivity.class);
    }

    private static SettingActivity openSettings(MainActivity main) {
        // Index 3 of the bottom bar is the Mine tab. waitFor is needed because the settings entry
        // exists only once that tab's fragment has its view.
        ViewGroup buttons = main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll);
        tap(buttons.getChildAt(3));
        View entry = waitFor(() -> main.findViewById(hhm.android.main.R.id.fragment_four_setting));
        return tapOpens(entry, SettingActivity.class);
    }

    private AccountAndSafeActivity openAccount(SettingActivity settings) {
        return tapOpens(settings.findViewById(R.id.activity_setting_account_and_safe), AccountAndSafeActivity.class);
    }

    /**
     * Returns null once the account under the current phone is deleted or moved to another number.
     * The delete and phone-change tests assert exactly that.
     */
    private Store.Account me() {
        return Seeds.account(backend.server.store, phone);
    }

    @Test
    public void settingsOpenFromMineAndLeadToTheirScreens() {
        newFamily("13800000101");
        SettingActivity settings = openSettings();
        // Checks that the shared title bar shows the settings title, then that each entry starts
        // its own screen.
        assertEquals(settings.getString(R.string.setting), text(settings, siau.android.base.R.id.top_title));
        tapOpens(settings.findViewById(R.id.activity_setting_class_control), ClassControlActivity.class);
        tapOpens(settings.findViewById(R.id.activity_setting_about_us), AboutUsActivity.class);
        openAccount(settings);
        tap(settings.findViewById(R.id.activity_setting_help));
        // Help opens no dedicated screen; it starts the WebView with a URL containing "FQA".
        assertTrue(started(WebViewActivity.class).getStringExtra("url").contains("FQA"));
    }

    @Test
    public void switchedUnitsShowOnHome() {
        newFamily("13800000102");
        // A bound scale and one weight record of 8.25 an hour ago give the Home tab a latest
        // weight to show.
        backend.server.store.bindDevice(familyId, new DeviceModel(100, 1, "00:11:22:33:44:01", "", "M1", "体重秤", "W1",
                0, 0, 0, childId, "小七", "体重秤"));
        backend.server.store.addRecord(childId, Store.WEIGHT, 8.25, System.currentTimeMillis() - 3600_000, 2);
        MainActivity main = openMain();
        TextView latest = waitFor(() -> main.findViewById(hhm.android.main.R.id.fragment_one_viewpager_inner_last_weight));
        // Waits for the KG value first, so that 16.5 appearing later can only come from the unit
        // switch.
        waitFor(() -> latest.getText().toString().contains("8.25"));
        ClassControlActivity units = tapOpens(openSettings(main).findViewById(R.id.activity_setting_class_control), ClassControlActivity.class);

        tap(units.findViewById(R.id.activity_class_control_jin_ll));
        // The unit change lands in SBApplication.userData asynchronously, so each tap is followed
        // by a wait on the new value.
        waitFor(() -> "JIN".equals(SBApplication.userData.getWeightUnit()));
        tap(units.findViewById(R.id.activity_class_control_ft_ll));
        waitFor(() -> "FT".equals(SBApplication.userData.getHeightUnit()));
        assertEquals("JIN", answer(new HttpHelper().getDefaultFamily()).getWeightUnit());
        assertEquals("FT", answer(new HttpHelper().getDefaultFamily()).getHeightUnit());
        // The record was stored in KG. After switching to JIN the baby list returns 8.25 × 2 =
        // 16.5.
        assertEquals(16.5, answer(new HttpHelper().myBabyList()).get(0).getWeight(), 0.001);

        // Child 0 is the Home tab. The lambda looks the view up again on every poll instead of
        // reusing the earlier reference, and accepts it only when it holds both 16.5 and the jin
        // label.
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(0));
        waitFor(() -> {
            TextView shown = main.findViewById(hhm.android.main.R.id.fragment_one_viewpager_inner_last_weight);
            return shown != null && shown.getText().toString().contains("16.5") && shown.getText().toString().contains(main.getString(R.string.class_jin));
        });
    }

    @Test
    public void quitLogsOutToLogin() {
        newFamily("13800000103");
        SettingActivity settings = openSettings();
        // A push cid is registered first, so the test can see logging out clear it on the server.
        // The push alias is "user" followed by the user id.
        answer(new HttpHelper().updateCid(new CidRequest("cid-103")));
        assertEquals("user" + Seeds.userId(backend.server.store, phone), PushManager.getInstance().alias());
        tap(settings.findViewById(R.id.activity_setting_quit));
        tap(inDialog(siau.android.base.R.id.dialog_sure_sure));
        Intent login = started(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK on the Login intent means the back stack of settings screens is
        // dropped.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(KeyString.token.isEmpty());
        // The server's cid is cleared asynchronously, so it is polled rather than asserted once.
        waitFor(() -> "".equals(Seeds.cid(me())));
        assertNull(PushManager.getInstance().alias());
    }

    @Test
    public void aPasswordIsSetOnAnAccountWithoutOne() {
        newFamily("13800000104");
        AccountAndSafeActivity account = openAccount(openSettings());
        // An account without a password shows the set-password tip, and its password row opens
        // SetPasswordActivity.
        assertEquals(account.getString(R.string.set_password_and_safe), text(account, R.id.activity_account_and_safe_tip));
        SetPasswordActivity set = tapOpens(account.findViewById(R.id.activity_account_and_safe_password), SetPasswordActivity.class);
        type(set, R.id.activity_set_password_password1, "secret11");
        type(set, R.id.activity_set_password_password2, "secret12");
        tap(set.findViewById(R.id.activity_set_password_save));
        // Two different passwords only produce the mismatch toast; nothing is saved and the screen
        // stays open.
        assertEquals(set.getString(R.string.two_password_is_not_same), ShadowToast.getTextOfLatestToast());
        type(set, R.id.activity_set_password_password2, "secret11");
        tap(set.findViewById(R.id.activity_set_password_save));
        // returnResult hands the set screen's result back to the account screen. The test expects
        // result code 1001 and the tip to switch to change-password.
        returnResult(account, set);
        assertEquals(1001, shadowOf(set).getResultCode());
        assertEquals(account.getString(R.string.change_password), text(account, R.id.activity_account_and_safe_tip));
        assertTrue(Seeds.passwordIs(me(), "secret11"));
    }

    @Test
    public void aChangedPasswordLogsOutAndThenLogsIn() {
        newFamily("13800000105");
        // With a password stored, the same password row opens ChangePasswordActivity instead of
        // SetPasswordActivity.
        Seeds.setPassword(me(), "secret11");
        SettingActivity settings = openSettings();
        AccountAndSafeActivity account = openAccount(settings);
        ChangePasswordActivity change = tapOpens(account.findViewById(R.id.activity_account_and_safe_password), ChangePasswordActivity.class);
        // Only checks that the forgot-password link starts its screen; the change screen stays in
        // use for the following steps.
        tapOpens(change.findViewById(R.id.activity_change_password_forget), ForgetPasswordActivity.class);
        type(change, R.id.activity_change_password_old_password, "secret00");
        type(change, R.id.activity_change_password_password1, "secret22");
        type(change, R.id.activity_change_password_password2, "secret22");
        tap(change.findViewById(R.id.activity_change_password_save));
        // A wrong old password gets the server's error toast. The screen must stay open so the
        // user can retry.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.activity_change_password_old_password, "secret11");
        tap(change.findViewById(R.id.activity_change_password_save));
        // The result travels back through two screens: change to account, then account to
        // settings. The account screen finishing with 1024 leads to Login with the token cleared.
        returnResult(account, change);
        returnResult(settings, account);
        assertEquals(1024, shadowOf(account).getResultCode());
        started(LoginActivity.class);
        assertTrue(KeyString.token.isEmpty());

        // A fresh Login screen is built directly. Tapping the login type control switches it to
        // account-and-password input before the new password is used.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(hhm.android.account.R.id.activity_login_login_type));
        type(login, hhm.android.account.R.id.activity_login_account_et, phone);
        type(login, hhm.android.account.R.id.activity_login_password_et, "secret22");
        ((CheckBox) login.findViewById(hhm.android.account.R.id.activity_login_cb)).setChecked(true);
        tap(login.findViewById(hhm.android.account.R.id.activity_login_btn));
        started(MainActivity.class);
    }

    @Test
    public void thePhoneNumberChangesWithACodeSentToTheNewOne() {
        newFamily("13800000106");
        AccountAndSafeActivity account = openAccount(openSettings());
        // The account screen shows the current phone. Changing it needs a confirmation dialog
        // first.
        assertEquals(phone, text(account, R.id.activity_account_and_safe_phone));
        tap(account.findViewById(R.id.activity_account_and_safe_phone_ll));
        tap(inDialog(siau.android.base.R.id.dialog_sure_sure));
        ChangePhoneActivity change = opened(ChangePhoneActivity.class);
        type(change, R.id.activity_change_phone_account_et, "13800000206");
        tap(change.findViewById(R.id.activity_change_phone_get_verify_code));
        // The code typed is the one the backend recorded as sent to the new number, not to the old
        // one.
        type(change, R.id.activity_change_phone_code_et, backend.smsCode("13800000206"));
        tap(change.findViewById(R.id.activity_change_phone_btn));
        returnResult(account, change);
        assertEquals(1024, shadowOf(change).getResultCode());
        assertTrue(account.isFinishing());
        // After the change, no account remains under the old number. The account under the new
        // number has null for its password check.
        assertNull(me());
        assertTrue(Seeds.passwordIs(Seeds.account(backend.server.store, "13800000206"), null));
    }

    /**
     * WeChat's answer to the app's sign-in request, as its SDK hands it to WXEntryActivity. The
     * screens that finished before (the Login screens) are gone on a device, so they no longer
     * listen for it.
     */
    private static void weChatAnswers(String code) throws ReflectiveOperationException {
        // Bus keeps its listeners in a private list named receivers. Finishing activities are
        // removed from it before the answer is delivered, as the doc comment above explains.
        Field receivers = Bus.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(Bus.getDefault())).removeIf(r -> r instanceof Activity && ((Activity) r).isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The WXEntryActivity is only created, not set up. Its onResp receives a successful
        // SendAuth.Resp carrying the given code.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
    }

    @Test
    public void weChatIsBoundAndUnbound() throws Exception {
        newFamily("13800000107");
        AccountAndSafeActivity account = openAccount(openSettings());
        // The WeChat row starts with the unbound label. One tap starts binding, and the simulated
        // WeChat answer completes it.
        assertEquals(account.getString(R.string.unbind), text(account, R.id.activity_account_and_safe_wx));
        tap(account.findViewById(R.id.activity_account_and_safe_wx_ll));
        weChatAnswers("wechat-107");
        waitFor(() -> account.getString(R.string.binded).equals(text(account, R.id.activity_account_and_safe_wx)));
        // The server's default family then reports the binding as 1. Unbinding needs a
        // confirmation and brings it back to 0.
        assertEquals(1, answer(new HttpHelper().getDefaultFamily()).isBindWx());

        tap(account.findViewById(R.id.activity_account_and_safe_wx_ll));
        tap(inDialog(siau.android.base.R.id.dialog_sure_sure));
        waitFor(() -> account.getString(R.string.unbind).equals(text(account, R.id.activity_account_and_safe_wx)));
        assertEquals(0, answer(new HttpHelper().getDefaultFamily()).isBindWx());
    }

    @Test
    public void theAccountIsDeletedWithItsFamily() {
        newFamily("13800000108");
        AccountAndSafeActivity account = openAccount(openSettings());
        tap(account.findViewById(R.id.activity_account_and_safe_unregister));
        // The deletion dialog must show the unregister tip before it is confirmed.
        TextView content = inDialog(siau.android.base.R.id.dialog_sure_content);
        assertEquals(account.getString(R.string.unregister_tip), content.getText().toString());
        tap(inDialog(siau.android.base.R.id.dialog_sure_sure));
        started(LoginActivity.class);
        assertTrue(KeyString.token.isEmpty());
        assertNull(me());
        // Deleting the account also removes its family from the store, not just the login.
        assertFalse(backend.server.store.families.containsKey(familyId));
    }

    @Test
    public void aLogInElsewhereSendsThisOneBackToLoginWithTheToast() {
        newFamily("13800000109");
        SettingActivity settings = openSettings();
        ClassControlActivity units = tapOpens(settings.findViewById(R.id.activity_setting_class_control), ClassControlActivity.class);
        // The token is saved before the log-in elsewhere, so that the final check shows it was
        // non-empty and then cleared.
        String token = KeyString.token;
        Seeds.logInElsewhere(backend.server.store, phone);
        // Any request after the log-in elsewhere is enough to trigger it; tapping a unit row sends
        // one.
        tap(units.findViewById(R.id.activity_class_control_bang_ll));
        Intent login = started(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitFor(() -> "账号已在别处登录，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(KeyString.token.isEmpty());
        assertNotEquals("", token);
    }
}
