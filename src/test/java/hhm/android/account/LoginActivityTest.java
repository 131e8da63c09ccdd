/*
 * Exercises login flows against the Backend rule's server: SMS-code login of a new user, the
 * splash reusing or dropping a saved token, a splash finished while its token refresh hangs,
 * code-request limits, refused codes, password reset and WeChat sign-in with phone binding. Each
 * test acts through taps and typed text on real screens and takes started screens off the queue
 * through nextStarted. It checks the outcome in KeyString.token, toasts or the server's store.
 */
package hhm.android.account;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static harness.Device.waitForOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvozo.SevenBubble.SplashActivity;
import com.torvozo.SevenBubble.wxapi.WXEntryActivity;

import backend.Seeds;
import harness.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import siau.android.base.SBApplication;
import siau.android.library.KeyString;

/** Logging in, through the app's screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    @Rule
    public final Backend backend = new Backend();

    /**
     * Waits until a screen start is queued and takes it off the queue, so each start is seen by
     * one call only.
     */
    private static Intent nextStarted() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLogInOfANewUserOpensCreateFamilyAndTheTokenSkipsLoginNextTimeSendingThePushClientId() {
        backend.logIn(PHONE);
        // A phone logging in for the first time is sent to CreateLibraryOneActivity.
        assertEquals(CreateLibraryOneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(KeyString.token.isEmpty());

        // Blanking the in-memory token, then reaching CreateLibraryOne again with a non-empty one,
        // shows the splash gets a token without that field's old value.
        KeyString.token = "";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = waitFor(ShadowDialog::getLatestDialog);
        tap(consent.findViewById(siau.android.base.R.id.dialog_first_open_agree));
        assertEquals(CreateLibraryOneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(KeyString.token.isEmpty());
        // with the token refreshed, the splash sends the install's push client id
        waitFor(() -> !Seeds.cid(Seeds.account(backend.server.store, PHONE)).isEmpty());
        assertEquals(SBApplication.cid, Seeds.cid(Seeds.account(backend.server.store, PHONE)));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheSplashBackToLogin() throws Exception {
        backend.logIn(PHONE);
        nextStarted();
        backend.restart();

        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(waitFor(ShadowDialog::getLatestDialog).findViewById(siau.android.base.R.id.dialog_first_open_agree));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(KeyString.token.isEmpty());
    }

    @Test
    public void goingBackOnTheSplashWhileItsTokenIsRefreshedClosesItWithoutACrash() throws Exception {
        backend.logIn(PHONE);
        nextStarted();
        // The port is kept before stopping so a silent listener can take its place at the address
        // the app already uses.
        int port = backend.server.port();
        backend.server.stop();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // An exception left uncaught on this thread is recorded rather than lost, so the test can
        // assert there was none; the finally block removes the handler again.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(20); // a server that takes the splash's token refresh and does not answer yet
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            tap(waitFor(ShadowDialog::getLatestDialog).findViewById(siau.android.base.R.id.dialog_first_open_agree));
            // Each poll accepts at most one connection and reads its request line; a connection
            // for any other path is closed, and an accept timeout just returns null for the next
            // poll.
            Socket pending = waitFor(() -> {
                try {
                    Socket request = silent.accept();
                    String line = new BufferedReader(new InputStreamReader(request.getInputStream())).readLine();
                    if (line != null && line.contains("/refreshToken")) return request;
                    request.close();
                } catch (IOException e) {
                    // none yet
                }
                return null;
            });
            splash.finish(); // Back, which on a device finishes the screen through its own finish()
            // Closing the listener and the held connection makes the pending refresh fail only
            // after the splash is already finishing.
            silent.close();
            pending.close();
            // For a full second no screen may start, neither Main nor Login, since the splash is
            // gone.
            assertNull(waitForOrNull(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1000));
            assertTrue(splash.isFinishing());
            assertNull(crash.get());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void getCodeChecksThePhoneAndCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_account_et, "12345");
        tap(login.findViewById(R.id.activity_login_get_verify_code));
        // Five digits is not a valid phone, so the button only shows the please-input-true-phone
        // toast.
        assertEquals(login.getString(R.string.please_input_true_phone), ShadowToast.getTextOfLatestToast());

        type(login, R.id.activity_login_account_et, PHONE);
        TextView getCode = login.findViewById(R.id.activity_login_get_verify_code);
        tap(getCode);
        backend.smsCode(PHONE);
        // The countdown text shows 59s left; a tap while it counts down must not send another
        // code, so the server's count stays at 1.
        waitFor(() -> getCode.getText().toString().equals("重新获取(59s)"));
        tap(getCode);
        assertEquals(1, backend.codesSent(PHONE));
    }

    @Test
    public void aWrongCodeIsRefusedAndLogInNeedsTheAgreementAndSixDigits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_account_et, PHONE);
        tap(login.findViewById(R.id.activity_login_get_verify_code));
        String code = backend.smsCode(PHONE);
        // A six-digit code sure to differ from the real one: 000000, unless that is the code, then
        // 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // First only five digits with the agreement ticked, then six digits with it unticked:
        // neither tap may create an account.
        type(login, R.id.activity_login_code_et, wrong.substring(1));
        ((CheckBox) login.findViewById(R.id.activity_login_cb)).setChecked(true);
        tap(login.findViewById(R.id.activity_login_btn));
        type(login, R.id.activity_login_code_et, wrong);
        ((CheckBox) login.findViewById(R.id.activity_login_cb)).setChecked(false);
        tap(login.findViewById(R.id.activity_login_btn));
        assertTrue(backend.server.store.accounts.isEmpty());

        ((CheckBox) login.findViewById(R.id.activity_login_cb)).setChecked(true);
        // Six digits and the agreement ticked: the server gets the request and refuses the wrong
        // code with a toast, creating no account and starting no screen.
        tap(login.findViewById(R.id.activity_login_btn));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(backend.server.store.accounts.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetAndThenLogsIn() {
        backend.logIn(PHONE);
        nextStarted();

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.activity_forget_password_account_et)).setText(PHONE);
        // Clearing the server output first makes smsCode read the code sent for the reset, not the
        // one sent during logIn.
        backend.clearOutput();
        tap(forget.findViewById(R.id.activity_forget_password_get_code));
        ((EditText) forget.findViewById(R.id.activity_forget_password_code_et)).setText(backend.smsCode(PHONE));
        ((EditText) forget.findViewById(R.id.activity_forget_password_password_et)).setText("secret99");
        tap(forget.findViewById(R.id.activity_forget_password_btn));
        waitFor(forget::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.activity_login_login_type));
        type(login, R.id.activity_login_account_et, PHONE);
        // The old password, not the one just set, must be refused with the wrong-password toast.
        type(login, R.id.activity_login_password_et, "secret00");
        ((CheckBox) login.findViewById(R.id.activity_login_cb)).setChecked(true);
        tap(login.findViewById(R.id.activity_login_btn));
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.activity_login_password_et, "secret99");
        tap(login.findViewById(R.id.activity_login_btn));
        assertEquals(CreateLibraryOneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** WeChat's answer to the sign-in request, as its SDK hands it to WXEntryActivity. */
    private static void weChatSignsIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The activity is created but not set up, and onResp is called on it directly with an OK
        // result and the given code.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneWithACodeAndThenSignsInDirectly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatSignsIn("wechat-user-1");
        // The WeChat button disappearing marks the screen's switch to binding a phone for this
        // WeChat user.
        waitFor(() -> !login.findViewById(R.id.activity_login_wx).isShown());

        type(login, R.id.activity_login_account_et, PHONE);
        tap(login.findViewById(R.id.activity_login_get_verify_code));
        type(login, R.id.activity_login_code_et, backend.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.activity_login_cb)).setChecked(true);
        tap(login.findViewById(R.id.activity_login_btn));
        assertEquals(CreateLibraryOneActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh login screen and the same WeChat code now go straight to CreateLibraryOne, and
        // the store still holds a single account, so the binding reused the phone's account.
        Robolectric.buildActivity(LoginActivity.class).setup();
        weChatSignsIn("wechat-user-1");
        assertEquals(CreateLibraryOneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, backend.server.store.accounts.size());
    }
}
