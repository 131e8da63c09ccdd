package harness;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.ReplacementServer;
import hhm.android.account.LoginActivity;
import io.reactivex.rxjava3.core.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The replacement server on a free port of this machine, with the app's requests and uploads pointed
 * at it, and what it prints: the SMS codes it sends are read from its output, as a person running it
 * would. logIn does what a new user does on the Login screen. As a test's rule, each test's app is
 * a new process on the device (Device.prepare), closed after the test, and the server stops with it.
 */
public final class Backend extends ExternalResource {
    /** What a request of the app's own answers (its value, or "done" once it completes empty), once the main thread has it. */
    public static <T> T answer(Observable<T> request) {
        AtomicReference<Object> got = new AtomicReference<>();
        request.subscribe(got::set, got::set, () -> got.compareAndSet(null, "done"));
        Object value = Device.waitFor(got::get);
        if (value instanceof Throwable) throw new AssertionError((Throwable) value);
        @SuppressWarnings("unchecked") T t = (T) value;
        return t;
    }

    /** The error a request of the app's own fails with, once the main thread has it. */
    public static Throwable failure(Observable<?> request) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.subscribe(x -> { }, error::set);
        return Device.waitFor(error::get);
    }

    public ReplacementServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    public Backend() {
        System.setOut(new PrintStream(output, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                console.write(buf, off, len);
            }
        });
        try {
            start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void before() throws ReflectiveOperationException {
        Device.prepare();
    }

    @Override
    protected void after() {
        Device.closeApp();
        stop();
    }

    private void start() throws IOException {
        server = ReplacementServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("app.uploadHost", "127.0.0.1:" + server.port());
    }

    /** A server that has forgotten everything, as after its restart. */
    public void restart() throws IOException {
        server.stop();
        start();
    }

    /** Forgets what was printed so far, so that the next code read is a new one. */
    public void clearOutput() {
        output.reset();
    }

    /** The latest SMS code the server printed for phone, once it has printed one. */
    public String smsCode(String phone) {
        Pattern sent = Pattern.compile("SMS code for " + phone + ": (\\d{6})");
        return Device.waitFor(() -> {
            Matcher m = sent.matcher(output.toString());
            String code = null;
            while (m.find()) code = m.group(1);
            return code;
        });
    }

    /** Opens the Login screen and logs in there as phone. */
    public void logIn(String phone) {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
    }

    /** On the Login screen: asks for a code for phone, types the code the server sent, agrees, logs in. */
    public void logIn(Activity login, String phone) {
        ((EditText) login.findViewById(hhm.android.account.R.id.activity_login_account_et)).setText(phone);
        Device.tap(login.findViewById(hhm.android.account.R.id.activity_login_get_verify_code));
        ((EditText) login.findViewById(hhm.android.account.R.id.activity_login_code_et)).setText(smsCode(phone));
        ((CheckBox) login.findViewById(hhm.android.account.R.id.activity_login_cb)).setChecked(true);
        Device.tap(login.findViewById(hhm.android.account.R.id.activity_login_btn));
    }

    /** How many SMS codes the server has printed for phone. */
    public long codesSent(String phone) {
        return Pattern.compile("SMS code for " + phone + ":").matcher(output.toString()).results().count();
    }

    public void stop() {
        server.stop();
        System.clearProperty("app.baseUrl");
        System.clearProperty("app.uploadHost");
        System.setOut(console);
    }
}
