package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import hhm.android.account.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see the README): starts the replacement server on a free port, points the
 * app at it, starts the app from its launcher through the manifest's application, and follows the
 * screens it opens as a new user would: it agrees to the first-launch dialog, and on the Login
 * screen asks for an SMS code for the phone -Dphone (default 13800000000), reads the code from the
 * server's output, ticks the agreement and logs in. Each screen it reaches is written as a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File screens = new File("target/screens");
    private int shot = 0;
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        for (int step = 0; step < 10 && activity != null; step++) {
            Activity current = activity;
            Dialog consent = Device.waitForOrNull(() -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs())
                    if (dialog.isShowing() && shownOver(dialog, current)) return dialog;
                return null;
            }, 2000);
            save(current, consent);
            if (consent != null) {
                View agree = consent.findViewById(siau.android.base.R.id.dialog_first_open_agree);
                if (agree != null) Device.tap(agree);
            }
            if (current instanceof LoginActivity) {
                backend.logIn(current, System.getProperty("phone", "13800000000"));
                save(current, null);
            }
            Intent next = Device.waitForOrNull(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10_000);
            activity = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog was made with the screen's context (or a wrapper of it), so it shows over that screen. */
    private static boolean shownOver(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context != activity && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context == activity;
    }

    private void save(Activity activity, Dialog dialog) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        File file = new File(screens, String.format("%02d-%s%s.png", ++shot, activity.getClass().getSimpleName(), dialog == null ? "" : "-dialog"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
