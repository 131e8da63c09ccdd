package hhm.android.main.records;

import static harness.Device.opened;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import harness.Backend;
import hhm.android.account.CreateLibraryThreeActivity;
import hhm.android.account.CreateLibraryTwoActivity;
import hhm.android.library.datePicker.view.WheelView;
import hhm.android.main.MainActivity;
import hhm.android.main.OneFragmentInner;
import hhm.android.main.R;
import siau.android.base.SBApplication;
import siau.android.http.model.DeviceModel;

/**
 * What the records tests share: a new user logs in and creates a family with a baby through the
 * screens, against the replacement server; then helpers to open a screen from its tap, with the
 * manifest checked as a device does, and read or tap its views.
 */
public abstract class RecordsScreens {
    static final long DAY = 86_400_000L;
    @Rule
    public final Backend backend = new Backend();
    protected int childId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        backend.logIn("13800000007");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent stepTwo = new Intent(RuntimeEnvironment.getApplication(), CreateLibraryTwoActivity.class)
                .putExtra("identityType", 1).putExtra("userIdentity", "");
        CreateLibraryTwoActivity two = Robolectric.buildActivity(CreateLibraryTwoActivity.class, stepTwo).setup().get();
        ((EditText) two.findViewById(hhm.android.account.R.id.activity_library_two_et)).setText("小七");
        pick(two.findViewById(hhm.android.account.R.id.activity_library_two_select_birthday));
        tap(two.findViewById(hhm.android.account.R.id.activity_library_two_boy_ll));
        tap(two.findViewById(hhm.android.account.R.id.activity_library_two_btn));
        Intent three = waitFor(() -> shadowOf(two).getNextStartedActivityForResult()).intent;
        CreateLibraryThreeActivity step = Robolectric.buildActivity(CreateLibraryThreeActivity.class, three).setup().get();
        pick(step.findViewById(hhm.android.account.R.id.activity_library_three_select_height));
        pick(step.findViewById(hhm.android.account.R.id.activity_library_three_select_weight));
        tap(step.findViewById(hhm.android.account.R.id.activity_library_three_btn));
        waitFor(step::isFinishing);
        childId = SBApplication.userData.getChildren().get(0).getChildId();
    }

    /** Taps sure on the picker dialog that the view opens. */
    static void pick(View opener) {
        tap(opener);
        tap(dialogWith(hhm.android.library.R.id.sure).findViewById(hhm.android.library.R.id.sure));
    }

    /** The showing dialog that has a view of that id. */
    static Dialog dialogWith(int id) {
        return waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) return d;
            }
            return null;
        });
    }

    /** Confirms the app's "sure" dialog. */
    static void confirm() {
        tap(dialogWith(siau.android.base.R.id.dialog_sure_sure).findViewById(siau.android.base.R.id.dialog_sure_sure));
    }

    /** Main, on logging in again once the family's scale and ruler are bound: its Home has their pages. */
    private MainActivity home() {
        if (main != null) return main;
        int family = SBApplication.userData.getFamilyId();
        for (int type = 1; type <= 2; type++) {
            backend.server.store.bindDevice(family, new DeviceModel(type * 100, type, "00:11:22:33:44:0" + type,
                    "", "M" + type, "设备" + type, "D" + type, 0, 0, 0, childId, "小七", "设备" + type));
        }
        backend.clearOutput();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        backend.logIn("13800000007");
        return main = opened(MainActivity.class);
    }

    /** Taps the view of that id on Home's weight (1) or height (2) page, once it shows the baby: the screen it opens. */
    <T extends Activity> T fromHome(int page, int id, Class<T> screen) {
        MainActivity main = home();
        ((TabLayout) main.findViewById(R.id.fragment_one_tab_layout)).getTabAt(page - 1).select();
        OneFragmentInner shown = waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OneFragmentInner inner && inner.isResumed() && inner.getPageType() == page
                        && inner.getChildIdNow() == childId)
                .map(f -> (OneFragmentInner) f).findFirst().orElse(null));
        tap(shown.requireView().findViewById(id));
        return opened(screen);
    }

    /** A measurement the server got from a device, days ago (plus some hours). */
    Store.Record measured(int kind, double value, int days, int hours) {
        return backend.server.store.addRecord(childId, kind, value, System.currentTimeMillis() - days * DAY - hours * 3_600_000L, 1);
    }

    List<Store.Record> records(int kind) {
        return backend.server.store.records.stream().filter(r -> r.childId() == childId && r.kind() == kind).toList();
    }

    /** The views of that id under root, in drawing order (list rows). */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(all(g.getChildAt(i), id));
        }
        return found;
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        if (!root.isShown()) return found;
        if (root instanceof TextView t) found.add(t.getText().toString());
        if (root instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(texts(g.getChildAt(i)));
        }
        return found;
    }

    /**
     * A person's pull on the list, down to refresh or up to load more, and its end: whether it
     * started.
     */
    static boolean pulled(SmartRefreshLayout list, boolean down) {
        boolean started = down ? list.autoRefresh() : list.autoLoadMore();
        waitFor(() -> list.getState() == RefreshState.None);
        return started;
    }

    /** Taps the month header and picks the same month a year back on the picker. */
    static void pickAYearBack(View monthHeader) {
        tap(monthHeader);
        View sure = dialogWith(hhm.android.library.R.id.sure).findViewById(hhm.android.library.R.id.sure);
        WheelView year = (WheelView) ((ViewGroup) sure.getRootView().findViewById(hhm.android.library.R.id.wheelLayout)).getChildAt(0);
        year.setCurrentItem(year.getCurrentItem() - 1);
        tap(sure);
    }

    /** How many days a history list holds (its rows under the month headers). */
    static int days(GroupedRecyclerViewAdapter list) {
        int days = 0;
        for (int month = 0; month < list.getGroupCount(); month++) days += list.getChildrenCount(month);
        return days;
    }

    /** Runs what a person does while the app's requests wait on the network; they go out after it. */
    static void whileRequestsWait(Runnable steps) {
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        try {
            steps.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        network.triggerActions();
    }

    /** Waits until the screen's list shows the text. */
    static void waitForText(Activity screen, String text) {
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }
}
