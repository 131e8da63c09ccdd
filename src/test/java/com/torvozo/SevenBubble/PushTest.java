/*
 * Exercises the app's push handling end to end. setUp logs a new user in against the replacement
 * server and creates a family for that user. push makes a chosen screen the top task, hands a JSON
 * payload to the push SDK and runs the intent service the SDK starts. The tests then check which
 * screen each event or message type starts and which process-wide state in SBApplication and
 * KeyString it changes. Pushes within a test run in order, so later steps rely on state the
 * earlier ones left behind.
 */
package com.torvozo.SevenBubble;

import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import harness.Backend;
import harness.Device;
import hhm.android.account.LoginActivity;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import siau.android.base.ChangeFamilyDialog;
import siau.android.base.HttpHelper;
import siau.android.base.NoFamilyDialog;
import siau.android.base.SBApplication;
import siau.android.http.model.CreateFamilyRequest;
import siau.android.http.model.DeviceModel;
import siau.android.library.KeyString;

/** Push payloads delivered through the push SDK to SBIntentService, by type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();
    private int familyId;

    @Before
    public void setUp() throws Exception {
        backend.logIn("13800000051");
        // Login ends by starting another screen; taking that start here removes it from the queue,
        // so it is not mistaken for one a push caused.
        waitFor(() -> shadowOf(app).getNextStartedActivity());
        answer(new HttpHelper().createFamily(new CreateFamilyRequest(1, "", "小七", System.currentTimeMillis(), 2, "60", "6", "", "CM", "KG")));
        // The family just created is read back as the default into SBApplication.userData; its id
        // is the family the server binds a device to in the event test.
        SBApplication.userData = answer(new HttpHelper().getDefaultFamily());
        familyId = SBApplication.userData.getFamilyId();
    }

    /** The push server sends json; the SDK starts the app's intent service with it, as the system would. */
    private void push(String json, Class<?> onTop) {
        // Reports a single running task with onTop at its top. Each push sets it anew, and the
        // message test expects isMainTop false when LoginActivity is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, onTop);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        PushManager.getInstance().deliver(app, json.getBytes(StandardCharsets.UTF_8));
        // getNextStartedService removes the intent from Robolectric's queue, so each push consumes
        // the service start it caused.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SBIntentService.class.getName(), start.getComponent().getClassName());
        // Runs the service as the system would: created first, then one start command with flags 0
        // and start id 1.
        Robolectric.buildService(SBIntentService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void eachEventReachesItsScreenOrState() {
        push("{\"pushEventType\":1}", MainActivity.class);
        assertEquals("becomeCreator", Device.started(MainActivity.class).getStringExtra("type"));

        backend.server.store.bindDevice(familyId, new DeviceModel(100, 1, "00:11:22:33:44:01", "", "M1", "秤", "W1", 0, 0, 0, 0, "", "秤"));
        push("{\"pushEventType\":2}", LoginActivity.class);
        // After the server-side bind, event 2 must lead the app to refetch the family. The wait
        // ends once the app's copy lists that one device and the main screen's refresh flag is
        // set.
        waitFor(() -> SBApplication.userData.getDeviceList().size() == 1 && SBApplication.Companion.getRefreshMainActivityUI());

        push("{\"pushEventType\":3}", MainActivity.class);
        assertTrue(SBApplication.Companion.getNoFamilyActivityShow());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag from event 3 set, tapping the third child of the main screen's layout must
        // start NoFamilyDialog.
        tap(((ViewGroup) main.findViewById(hhm.android.base.R.id.frame_base_activity_main_ll)).getChildAt(2));
        Device.started(NoFamilyDialog.class);

        push("{\"pushEventType\":4}", MainActivity.class);
        Intent change = Device.started(ChangeFamilyDialog.class);
        // After event 4, the Bluetooth layer that Device.prepare created must report no connected
        // device.
        assertEquals(0, SBApplication.Companion.getBlueToothUtils().getConnectDevice().size());
        Robolectric.buildActivity(ChangeFamilyDialog.class, change).setup();

        push("{\"pushEventType\":6}", MainActivity.class);
        assertTrue(Device.started(LoginActivity.class).getBooleanExtra("showToast", false));
        assertEquals("", KeyString.token);
        push("{\"pushEventType\":1}", MainActivity.class); // ignored without a token
        // A full second passes with no screen started, which shows the event was dropped once
        // event 6 had cleared the token.
        assertNull(Device.waitForOrNull(() -> shadowOf(app).getNextStartedActivity(), 1000));
    }

    @Test
    public void aMessageReportsItsOpeningAndOpensItsPage() {
        push("{\"notifyId\":5,\"notifyType\":1,\"notifyLink\":\"\"}", LoginActivity.class);
        Intent main = Device.started(MainActivity.class);
        assertEquals("pushMessage", main.getStringExtra("type"));
        // The default of true means this passes only if the extra is present and false. That
        // result follows from LoginActivity being on top for this push.
        assertFalse(main.getBooleanExtra("isMainTop", true));
        // Opening the message must report the click to the server, which records it with its
        // notify id; the check below expects 5.
        waitFor(() -> backend.server.store.pushClicks.size() == 1);
        assertEquals(5, backend.server.store.pushClicks.get(0).getNotifyId());

        push("{\"notifyId\":6,\"notifyType\":4,\"notifyLink\":\"https://www.app.example/news\"}", MainActivity.class);
        assertEquals("https://www.app.example/news", Device.started(WebViewActivity.class).getStringExtra("url"));

        // With user status 2, a message starts the splash rather than the main screen.
        SBApplication.userData.setUserStatus(2);
        push("{\"notifyId\":7,\"notifyType\":1,\"notifyLink\":\"\"}", MainActivity.class);
        Device.started(SplashActivity.class);
    }
}
