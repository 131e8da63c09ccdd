/*
 * Tests HistoryListActivity, reached from Home's weight page through RecordsScreens, whose setup
 * creates the family and the baby. history() seeds two weighings today and one last month, opens
 * the list and waits until last month's header shows. The tests then read the list's texts, tap
 * its rows, pull it, and check both the screen and the records left in the server's store.
 */
package hhm.android.main.records;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import hhm.android.main.R;
import hhm.android.main.history.HistoryListActivity;

/** The weight history by month, each day with its average; deleting one entry, and several; refreshing and paging. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends RecordsScreens {
    private final Calendar today = Calendar.getInstance();

    /**
     * Records a weighing at that hour on a copy of the day, so the caller's Calendar is left
     * unchanged. The record type alternates with the hour: hour 1 gives 2, and hours 2 and 10 give
     * 1.
     */
    private void weighed(double kg, Calendar day, int hour) {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        backend.server.store.addRecord(childId, Store.WEIGHT, kg, at.getTimeInMillis(), hour % 2 + 1);
    }

    private HistoryListActivity history() {
        Calendar lastMonth = (Calendar) today.clone();
        lastMonth.add(Calendar.MONTH, -1);
        weighed(3.2, today, 1);
        weighed(3.4, today, 2);
        weighed(3.0, lastMonth, 10);
        HistoryListActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_center_history, HistoryListActivity.class);
        // Once last month's header shows, both months have loaded.
        waitForText(screen, new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()));
        return screen;
    }

    /** The rows of one view id, newest first. */
    private static List<View> rows(HistoryListActivity screen, int id) {
        return all(screen.findViewById(R.id.activity_history_list_recycler), id);
    }

    @Test
    public void daysAreGroupedByMonthWithTheirAverageAndOneIsDeletedBySwipe() {
        HistoryListActivity screen = history();
        List<String> shown = texts(screen.findViewById(R.id.activity_history_list_recycler));
        String month = new SimpleDateFormat("yyyy-MM").format(today.getTime());
        assertTrue(shown.toString(), shown.contains(month));
        assertTrue(shown.contains(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime())));
        // Today's two weighings average (3.2 + 3.4) / 2 = 3.3 kg.
        assertTrue(shown.contains("日均3.3kg"));
        assertTrue(shown.contains("3.4kg") && shown.contains("3.2kg") && shown.contains("3.0kg"));

        // Deleting row 0, today's 3.4 kg reading from two o'clock, leaves today's average at 3.2
        // and the store with 3.2 and 3.0.
        tap(rows(screen, R.id.item_history_list_child_delete).get(0));
        confirm();
        waitFor(() -> records(Store.WEIGHT).size() == 2);
        waitForText(screen, "日均3.2kg");
        assertEquals(List.of(3.2, 3.0), records(Store.WEIGHT).stream().map(Store.Record::value).sorted((a, b) -> Double.compare(b, a)).toList());
    }

    @Test
    public void severalEntriesAreDeletedAtOnce() {
        HistoryListActivity screen = history();
        // The delete button first enters selection mode, whose title shows the nothing-selected
        // text; tapped again with rows picked, it asks to delete them.
        tap(screen.findViewById(R.id.activity_history_list_delete));
        waitForText(screen, "未选择");
        List<View> entries = rows(screen, R.id.item_history_list_child_content);
        // Picking rows 0 and 2, today's 3.4 kg and last month's 3.0 kg, leaves only 3.2 kg.
        tap(entries.get(0));
        tap(entries.get(2));
        waitForText(screen, "已选择 2 项");
        tap(screen.findViewById(R.id.activity_history_list_delete));
        confirm();
        waitFor(() -> records(Store.WEIGHT).size() == 1);
        assertEquals(3.2, records(Store.WEIGHT).get(0).value(), 1e-9);
        waitForText(screen, "3.2kg");
    }

    @Test
    public void aRefreshThatFindsNoEntriesEndsAndLeavesNoneToSelect() {
        HistoryListActivity screen = history();
        // deleted on another phone of the family
        backend.server.store.removeRecords(records(Store.WEIGHT));
        assertTrue(pulled(screen.findViewById(R.id.activity_history_list_smart), true));
        assertEquals(0, days(screen.adapter));
        tap(screen.findViewById(R.id.activity_history_list_delete));
        // Select-all on the empty list leaves the title on the nothing-selected text.
        tap(screen.findViewById(R.id.activity_history_list_all_select_ll));
        assertEquals("未选择", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void aListLeftWhileLoadingLoadsOnReturn() {
        weighed(3.2, today, 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class)
                .putExtra("childId", childId).putExtra("type", 1);
        ActivityController<HistoryListActivity> history = Robolectric.buildActivity(HistoryListActivity.class, open);
        // Every request is held until setup, pause, stop, restart and resume have all run. Once
        // the requests go out, the list must still load its one day and drop its loading fragment.
        whileRequestsWait(() -> history.setup().pause().stop().restart().resume());
        waitFor(() -> days(history.get().adapter) == 1 && history.get().findLoadingFragment() == null);
    }

    @Test
    public void aMonthPickedAfterTheLastPageHasItsOwnPagesAndAFailedPageIsAskedForAgain() {
        // Eleven weighings, one a day, from 400 to 410 days ago. The first page shows 10 days, and
        // one pull up brings the 11th.
        for (int i = 0; i < 11; i++) measured(Store.WEIGHT, 3.0 + i / 10.0, 400 + i, 0);
        HistoryListActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_center_history, HistoryListActivity.class);
        SmartRefreshLayout list = screen.findViewById(R.id.activity_history_list_smart);
        waitFor(() -> days(screen.adapter) == 10);
        assertTrue(pulled(list, false));
        assertEquals(11, days(screen.adapter));
        // A further pull still starts and ends, even though nothing is left to load.
        assertTrue(pulled(list, false));

        // Picking a month a year back on the newest month header starts the list over: 10 days
        // first, and the 11th on the next pull.
        pickAYearBack(rows(screen, R.id.item_history_list_group_header_ll).get(0));
        waitFor(() -> days(screen.adapter) == 10);
        assertTrue(pulled(list, false));
        assertEquals(11, days(screen.adapter));

        // With the server stopped, the next page fails and the page number stays at 2, so that
        // page is asked for again on the next pull.
        backend.server.stop();
        assertTrue(pulled(list, false));
        assertEquals(2, screen.viewModel.getPageNo());
    }
}
