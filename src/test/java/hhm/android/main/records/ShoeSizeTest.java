package hhm.android.main.records;

import static harness.Device.tap;
import static harness.Device.waitFor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import hhm.android.main.R;
import hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListActivity;

/** C8: the shoe-size history, whose entries are deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShoeSizeTest extends RecordsScreens {


    private ShoeSizeHistoryListActivity history() {
        return fromHome(1, R.id.fragment_one_viewpager_inner_bottom_foot_history_list, ShoeSizeHistoryListActivity.class);
    }

    @Test
    public void allShoeSizeEntriesAreSelectedAndDeleted() {
        measured(Store.FOOT, 13.0, 0, 0);
        measured(Store.FOOT, 12.5, 0, 1);
        ShoeSizeHistoryListActivity screen = history();
        waitForText(screen, "脚长（cm）:13.0   中国码:16.0");
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_delete));
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_all_select_ll));
        waitForText(screen, "已选择 2 项");
        tap(screen.findViewById(R.id.activity_shoe_size_history_list_delete));
        confirm();
        waitFor(() -> records(Store.FOOT).isEmpty());
        waitForText(screen, screen.getString(hhm.android.base.R.string.no_data));
    }
}
