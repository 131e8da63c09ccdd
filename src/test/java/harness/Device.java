package harness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.igexin.sdk.PushManager;
import com.journeyapps.barcodescanner.BarcodeView;

import com.amap.api.location.APSService;

import hhm.android.library.netWorkState.NetworkStateUtils;
import hhm.android.library.bus.Bus;
import hhm.android.library.utils.DataStoreUtils;
import siau.android.base.BlueToothUtil;
import siau.android.base.SBApplication;
import siau.android.base.SBaseApplicationLifeCycle;
import siau.android.library.KeyString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's parts that Robolectric leaves out, for the tests and the start command: a media
 * decoder that plays any video for one second; the gallery and camera (answerPictureRequest, and
 * holdUpToCamera for a QR scanner's preview); the location service process that the AMap SDK binds
 * (its own APSService, started as the system would) and a GPS receiver that reports a fix every
 * half second; the manifest's start-up provider, which the system creates at a process's start and
 * which starts the process lifecycle (Robolectric creates no provider); and waiting for work that other
 * threads hand back to the main thread. prepare() also clears the app's process-wide state (its
 * DataStore, token, Bluetooth layer, file provider roots, ARouter's application, the process
 * lifecycle and the app's foreground time), as a new process on a device would have it.
 */
public final class Device {
    private static LocationManager locationManager;
    private static final List<Activity> opened = new ArrayList<>();
    private static long nextFix;

    private Device() {
    }

    /** As a test's rule: each test's app is a new process on the device (prepare), closed after the test. */
    public static final class NewProcess extends ExternalResource {
        @Override
        protected void before() throws ReflectiveOperationException {
            prepare();
        }

        @Override
        protected void after() {
            closeApp();
        }
    }

    public static void prepare() throws ReflectiveOperationException {
        // Each test is a new process on a device: the app's own process-wide state starts empty.
        Field store = DataStoreUtils.class.getDeclaredField("dataStore");
        store.setAccessible(true);
        store.set(null, null);
        KeyString.token = "";
        // the app starts at its splash, which sets the version that the update checks send
        SBApplication.Companion.setVersion(com.torvozo.SevenBubble.BuildConfig.VERSION_NAME);
        Application app = RuntimeEnvironment.getApplication();
        for (String router : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // ARouter initialises once per process and keeps that process's application.
            Field context = Class.forName(router).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // so is the app's event bus: no screen of an earlier process is registered on it
        Field receivers = Bus.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(Bus.getDefault())).clear();
        // the app's Bluetooth layer is one per process too, and so is a weighing in arms it feeds
        Field bluetooth = BlueToothUtil.class.getDeclaredField("instance");
        bluetooth.setAccessible(true);
        bluetooth.set(null, null);
        SBApplication.Companion.setBlueToothUtils(BlueToothUtil.getInstance());
        // and so are the file provider's roots, which lie in each test's own data folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SBApplication.Companion.setStartCatchBaby(null);
        // a new device: the push service has no alias for it
        PushManager.getInstance().unBindAlias(RuntimeEnvironment.getApplication(), PushManager.getInstance().alias(), true);
        // and so are the process's lifecycle and the foreground time the app's observer of it keeps; the
        // system starts the lifecycle through the manifest's start-up provider, which Robolectric does not create
        newProcessLifecycle(true);
        SBaseApplicationLifeCycle.Companion.setHttpTime(0);
        SBaseApplicationLifeCycle.Companion.setSumTime(0);
        SBaseApplicationLifeCycle.Companion.setOldTime(0);
        SBApplication.Companion.getAppForeground().setValue(false);
        Field startup = AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
        Field dispatcher = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        dispatcher.setAccessible(true);
        ((AtomicBoolean) dispatcher.get(null)).set(false);
        Robolectric.setupContentProvider(InitializationProvider.class);
        // the system runs the services the application started as it was created: the push SDK hands the
        // install's client id to the app's intent service
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start).create().startCommand(0, 1);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        opened.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // the device has one camera, at its back
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // the user grants what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName aps = new ComponentName(app, APSService.class);
        APSService service = Robolectric.buildService(APSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(aps, service.onBind(new Intent().setComponent(aps)));
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        nextFix = 0;
    }

    /**
     * The user leaves the app: every screen still open finishes, so that nothing it started (a
     * countdown, say) reaches the next test's main thread.
     */
    public static void closeApp() {
        for (Activity activity : opened) {
            if (!activity.isFinishing()) activity.finish();
        }
        opened.clear();
        try {
            // the network watcher and the process lifecycle are one per process: the next application starts its own
            Field watcher = NetworkStateUtils.class.getDeclaredField("instance");
            watcher.setAccessible(true);
            watcher.set(null, null);
            newProcessLifecycle(false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the process a new lifecycle (androidx's ProcessLifecycleOwner, one per process, created
     * and never started), as a new process has. With keepApplications it keeps what this process's
     * application observes: the latest observer of each kind, as the earlier ones are earlier
     * applications' (Robolectric creates one per test in the same process).
     */
    private static void newProcessLifecycle(boolean keepApplications) throws ReflectiveOperationException {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        Field registry = ProcessLifecycleOwner.class.getDeclaredField("mRegistry");
        registry.setAccessible(true);
        Map<Class<?>, LifecycleObserver> observers = new LinkedHashMap<>();
        if (keepApplications) {
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            for (Object entry : (Iterable<?>) map.get(registry.get(owner))) {
                LifecycleObserver observer = (LifecycleObserver) ((Map.Entry<?, ?>) entry).getKey();
                observers.remove(observer.getClass());
                observers.put(observer.getClass(), observer);
            }
        }
        Field handler = ProcessLifecycleOwner.class.getDeclaredField("mHandler");
        Field pause = ProcessLifecycleOwner.class.getDeclaredField("mDelayedPauseRunnable");
        handler.setAccessible(true);
        pause.setAccessible(true);
        if (handler.get(owner) != null) ((Handler) handler.get(owner)).removeCallbacks((Runnable) pause.get(owner));
        LifecycleRegistry fresh = new LifecycleRegistry(owner);
        registry.set(owner, fresh);
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            if (field.getType() == int.class) field.setInt(owner, 0); else field.setBoolean(owner, true);
        }
        observers.values().forEach(fresh::addObserver);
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
            reportGpsFix();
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

    /** The screen as drawn (laid out at its size first), also written to target/screens/name.png to be looked at. */
    public static Bitmap screenshot(View decor, String name) throws IOException {
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * The device's gallery and camera: answers the app's latest request for a picture with a
     * small solid picture, as a picked file or written where the camera was asked to save it.
     * Returns the picture's bytes.
     */
    public static byte[] answerPictureRequest(Activity activity) throws IOException {
        Intent request = waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult()).intent;
        shadowOf(activity).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0xF4, 0xB6, 0xC8));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            try (OutputStream out = activity.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
                out.write(png.toByteArray());
            }
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        } else {
            File file = new File(activity.getCacheDir(), "gallery.png");
            Files.write(file.toPath(), png.toByteArray());
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        return png.toByteArray();
    }

    /**
     * The device's back camera and display, for a QR scanner: picture is held up to the lens. The
     * display hands the scanner's preview its surface whenever its layout changes, and each
     * frame the camera gives is picture's luminance (NV21, the preview format) in the middle of a
     * white view, at the preview size the scanner chose; the picture's size in the frame changes a
     * little from frame to frame, as a hand holding it moves. Runs until the scanner finishes.
     */
    public static void holdUpToCamera(Activity scanner, Bitmap picture) {
        int[] told = new int[2];
        int[] frames = new int[1];
        waitFor(() -> {
            TextureView preview = find(scanner.getWindow().getDecorView(), TextureView.class);
            if (preview != null && preview.getWidth() > 0 && (preview.getWidth() != told[0] || preview.getHeight() != told[1])) {
                told[0] = preview.getWidth();
                told[1] = preview.getHeight();
                if (preview.getSurfaceTexture() == null) preview.setSurfaceTexture(new SurfaceTexture(0));
                preview.getSurfaceTextureListener().onSurfaceTextureAvailable(preview.getSurfaceTexture(), told[0], told[1]);
            }
            Camera camera = openedCamera(scanner);
            if (camera != null && shadowOf(camera).isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowOf(camera).invokePreviewCallback(frame(picture, size.width, size.height, Math.min(size.width, size.height) / 2 + 8 * (frames[0]++ % 5)));
            }
            return scanner.isFinishing();
        });
    }

    private static Camera openedCamera(Activity scanner) {
        try {
            Object instance = find(scanner.getWindow().getDecorView(), BarcodeView.class).getCameraInstance();
            if (instance == null) return null;
            Field manager = instance.getClass().getDeclaredField("cameraManager");
            manager.setAccessible(true);
            Field camera = manager.getType().getDeclaredField("camera");
            camera.setAccessible(true);
            return (Camera) camera.get(manager.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] frame(Bitmap picture, int width, int height, int side) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        Bitmap shown = Bitmap.createScaledBitmap(picture, side, side, false);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int pixel = shown.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                nv21[(y + (height - side) / 2) * width + x + (width - side) / 2] = (byte) luminance;
            }
        }
        return nv21;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next start of that screen the app asks for (others are passed by). */
    public static Intent started(Class<? extends Activity> screen) {
        return waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
        });
    }

    /** The next start of that screen the app asks for (others are passed by), opened as the system opens it. */
    public static <T extends Activity> T opened(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** A screen opened for a result finishes: its result goes back to the screen that asked, as the system does. */
    public static void returnResult(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps view, and opens the screen of that class that the tap starts. */
    public static <T extends Activity> T tapOpens(View view, Class<T> screen) {
        tap(view);
        return opened(screen);
    }

    /** The view of that id in the dialog or sheet on show, once it shows. */
    public static <T extends View> T inDialog(int id) {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.<T>findViewById(id) : null;
        });
    }

    /** A person's tap: a moment after whatever came before, so the app's double-tap guards let it through. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static void reportGpsFix() {
        if (locationManager == null || System.currentTimeMillis() < nextFix) return;
        nextFix = System.currentTimeMillis() + 500;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }
}
