package harness;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's parts that Robolectric leaves out, for the tests and the start command: a media
 * decoder that plays any video for one second; and waiting for work that other threads (DataStore,
 * HTTP) hand back to the main thread.
 */
public final class Device {
    private Device() {
    }

    public static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Runs the main looper, its clock moving with real time, until value() is non-null (and not
     * false), for up to ten seconds.
     */
    public static <T> T waitFor(Supplier<T> value) {
        T result = waitForOrNull(value, 10_000);
        if (result == null) fail("timed out waiting on " + Looper.getMainLooper());
        return result;
    }

    /** Runs the main looper until value() is non-null (and not false), or null after millis. */
    public static <T> T waitForOrNull(Supplier<T> value, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }
}
