package hhm.android.main.records;

import static harness.Backend.answer;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import hhm.android.main.R;
import hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListActivity;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.http.model.ShoeSizeListModel;
import siau.android.http.model.ShoesSizeTypeModel;

/** C8: the shoe-size history, whose entries are deleted; C12: the shoe-size standard changed. */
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

    @Test
    public void theEuropeanStandardShowsEuropeanSizes() {
        measured(Store.FOOT, 13.0, 0, 0);
        ArrayList<ShoeSizeListModel> standards = answer(new HttpHelper().shoeSizeList());
        assertEquals(2, standards.size());
        assertEquals(1, standards.get(0).getCurrentType());
        ShoeSizeListModel european = standards.get(1);
        // what the shoe-size sheet's listener does with the picked standard
        SBApplication.userData.getShoesType().setType(european.getType());
        SBApplication.userData.getShoesType().setTypeName(european.getTypeName());
        answer(new HttpHelper().swapShoeSizeType(new ShoesSizeTypeModel(european.getType())).map(done -> true));
        assertTrue(answer(new HttpHelper().shoeSizeList()).get(1).getSelect());
        waitForText(history(), "脚长（cm）:13.0   欧码:22.0");
    }
}
