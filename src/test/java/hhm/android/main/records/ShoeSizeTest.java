/*
 * Robolectric tests drive the shoe-size history list the way a user would, with foot records
 * seeded through the inherited helpers. One test selects every entry and deletes them. Another
 * pulls to refresh after the server's records are gone. A third leaves and reopens the screen
 * while its request is held. The last checks that paging restarts when a month is picked, and that
 * a page whose load fails keeps its number so it is asked for again.
 */
package hhm.android.main.records;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import hhm.android.main.R;
import hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListActivity;

/** The shoe-size history, whose entries are deleted; refreshing and paging. */
@RunWith(RobolectricTestRunner.class)
public class ShoeSizeTest extends RecordsScreens {


    /**
     * Reaches the list from the home screen through the foot history-list button, so each test
     * starts where a user would.
     */
    private ShoeSizeHistoryListActivity history() {
        return fromHome(1, R.id.fragment_one_viewpager_inner_bottom_foot_history_list, ShoeSizeHistoryListActivity.class);
    }

    @Test
    public void allShoeSizeEntriesAreSelectedAndDeleted() {
        measured(Store.FOOT, 13.0, 0, 0);
        measured(Store.FOOT, 12.5, 0, 1);
        ShoeSizeHistoryListActivity screen = history();
        // The 13.0 cm entry showing with its converted size of 16.0 proves the first load finished
        // before delete mode is entered.
        waitForText(screen, "脚长（cm）:13.0   中国码:16.0");
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_delete));
        // Select-all marks both seeded entries, so the title counts 2.
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_all_select_ll));
        waitForText(screen, "已选择 2 项");
        // In delete mode the same button deletes the selection, once the confirmation dialog is
        // accepted.
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_delete));
        confirm();
        waitFor(() -> records(Store.FOOT).isEmpty());
        // With no foot records left on the server, the list falls back to the shared no-data text.
        waitForText(screen, screen.getString(hhm.android.base.R.string.no_data));
    }

    @Test
    public void aRefreshThatFindsNoEntriesEndsAndLeavesNoneToSelect() {
        measured(Store.FOOT, 13.0, 0, 0);
        ShoeSizeHistoryListActivity screen = history();
        waitFor(() -> days(screen.adapter) == 1);
        // deleted on another phone of the family
        backend.server.store.removeRecords(records(Store.FOOT));
        // The refresh pull has to finish (true) and leave zero days, not keep the stale entry.
        assertTrue(pulled(screen.findViewById(R.id.activity_shoe_size_history_list_smart), true));
        assertEquals(0, days(screen.adapter));
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_delete));
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_all_select_ll));
        // With nothing listed, select-all selects nothing and the title says so.
        assertEquals("未选择", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void aListLeftWhileLoadingLoadsOnReturn() {
        measured(Store.FOOT, 13.0, 0, 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShoeSizeHistoryListActivity.class).putExtra("childId", childId);
        ActivityController<ShoeSizeHistoryListActivity> history = Robolectric.buildActivity(ShoeSizeHistoryListActivity.class, open);
        // Requests are held while the screen is set up, paused, stopped, restarted and resumed.
        // The load must still complete afterwards and the loading fragment must be gone.
        whileRequestsWait(() -> history.setup().pause().stop().restart().resume());
        waitFor(() -> days(history.get().adapter) == 1 && history.get().findLoadingFragment() == null);
    }

    @Test
    public void aMonthPickedAfterTheLastPageHasItsOwnPagesAndAFailedPageIsAskedForAgain() {
        // Eleven records at distinct offsets 400 to 410 with lengths 10.0 to 11.0 give eleven
        // separate days, one more than the first page holds.
        for (int i = 0; i < 11; i++) measured(Store.FOOT, 10.0 + i / 10.0, 400 + i, 0);
        ShoeSizeHistoryListActivity screen = history();
        SmartRefreshLayout list = screen.findViewById(R.id.activity_shoe_size_history_list_smart);
        waitFor(() -> days(screen.adapter) == 10);
        assertTrue(pulled(list, false));
        assertEquals(11, days(screen.adapter));
        // A pull past the last page still has to end (true) rather than hang.
        assertTrue(pulled(list, false));

        // Picking a month from the first group header starts the list over. Its first page again
        // shows 10 days and its second page adds the eleventh.
        pickAYearBack(all(screen.findViewById(R.id.activity_shoe_size_history_list_recycler), R.id.item_shoe_size_history_list_group_header_ll).get(0));
        waitFor(() -> days(screen.adapter) == 10);
        assertTrue(pulled(list, false));
        assertEquals(11, days(screen.adapter));

        backend.server.stop();
        // With the server stopped, the pull for the next page fails and the page number stays at
        // 2, so the next pull asks for that page again.
        assertTrue(pulled(list, false));
        assertEquals(2, screen.viewModel.getPageNo());
    }
}
