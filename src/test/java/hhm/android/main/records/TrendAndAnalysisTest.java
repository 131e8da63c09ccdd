/*
 * Robolectric tests of the weight trend chart and the one-day analysis screen, fed by weight
 * records seeded on the test server. The trend tests count chart points to check that records are
 * grouped one per day and cut to the chosen span. They also check that a span with only an end set
 * is refused with a toast. The analysis test compares the shown weight and its difference against
 * the reference text for two picked days. The last test holds requests while the trend screen is
 * left and reopened.
 */
package hhm.android.main.records;

import static harness.Device.opened;
import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import harness.Device;
import hhm.android.library.chart.charts.LineChart;
import hhm.android.library.datePicker.view.WheelView;
import hhm.android.main.DataAnalyseActivity;
import hhm.android.main.R;
import hhm.android.main.SeeTrendsActivity;

/** The weight trend over the last 3 months and over 7 days, or a span of its own; one day's analysis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendAndAnalysisTest extends RecordsScreens {

    /**
     * Answers -1 while the chart has no data set at all, so a wait for a count is never satisfied
     * by a chart that has not loaded yet.
     */
    private static int points(LineChart chart) {
        return chart.getData() == null ? -1 : chart.getData().getEntryCount();
    }

    @Test
    public void theTrendShowsOnePointADayOfTheChosenSpan() throws IOException {
        // The latest record and one a minute earlier share a day, so they make a single point.
        // With further records at 10, 40 and 120, the three-month span holds three points and the
        // 120 one falls outside it.
        Store.Record latest = measured(Store.WEIGHT, 3.6, 2, 0);
        // a minute before it, the same day whatever the hour
        backend.server.store.addRecord(childId, Store.WEIGHT, 3.5, latest.recordTime() - 60_000, 1);
        measured(Store.WEIGHT, 3.3, 10, 0);
        measured(Store.WEIGHT, 3.0, 40, 0);
        measured(Store.WEIGHT, 2.8, 120, 0);
        SeeTrendsActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_center_chart, SeeTrendsActivity.class);
        LineChart chart = screen.findViewById(R.id.activity_see_trends_chart);
        waitFor(() -> points(chart) == 3);
        // The day's point and the chart's top are both at 3.6 kg, the higher of the two same-day
        // records.
        assertEquals(3.6f, chart.getData().getYMax(), 1e-6);
        Device.screenshot(screen.getWindow().getDecorView(), "SeeTrends-3-months");

        tap(screen.findViewById(R.id.activity_see_trends_top));
        // The sheet's first button narrows the span so that only the newest day's point remains.
        tap(dialogWith(R.id.item_bottom_select_time_btn1).findViewById(R.id.item_bottom_select_time_btn1));
        waitFor(() -> points(chart) == 1);
        assertEquals(3.6f, chart.getData().getYMax(), 1e-6);
    }

    @Test
    public void aDayIsAnalysedAgainstTheReference() {
        measured(Store.WEIGHT, 3.5, 0, 0);
        measured(Store.WEIGHT, 4.0, 5, 0);
        // The trend opens here from the chart area, a different entry point from the other tests.
        SeeTrendsActivity trend = fromHome(1, R.id.fragment_one_viewpager_inner_chart_ll, SeeTrendsActivity.class);
        waitFor(() -> points(trend.findViewById(R.id.activity_see_trends_chart)) > 0);
        tap(trend.findViewById(R.id.activity_see_trends_analyse));
        DataAnalyseActivity screen = opened(DataAnalyseActivity.class);
        TextView mine = screen.findViewById(R.id.activity_data_analyse_my_tv);
        // The analysis starts on the newest day, whose record is 3.5 kg.
        waitFor(() -> mine.getText().toString().equals("3.5kg"));
        // a newborn boy's reference weight is 3.3 kg, normal from 2.64 kg to 4.13 kg
        assertEquals("2.64kg~4.13kg", ((TextView) screen.findViewById(R.id.activity_data_analyse_simple_tv)).getText().toString());
        // 3.5 kg against the 3.3 kg reference gives +0.2 kg.
        assertEquals("+0.2kg", ((TextView) screen.findViewById(R.id.activity_data_analyse_result)).getText().toString());

        tap(screen.findViewById(R.id.activity_data_analyse_top));
        Calendar before = Calendar.getInstance();
        // Five days back is the day of the 4.0 kg record; its day-of-month is the label to look
        // for in the calendar.
        before.setTimeInMillis(System.currentTimeMillis() - 5 * DAY);
        String day = String.valueOf(before.get(Calendar.DAY_OF_MONTH));
        View calendar = dialogWith(hhm.android.library.R.id.calendar).findViewById(hhm.android.library.R.id.calendar);
        View cell = waitFor(() -> all(calendar, hhm.android.library.R.id.tv_day).stream()
                .filter(v -> ((TextView) v).getText().toString().equals(day)).findFirst().orElse(null));
        // The tap goes to the label's parent view, which takes the click for that day.
        tap((View) cell.getParent());
        waitFor(() -> mine.getText().toString().equals("4.0kg"));
        // 4.0 kg against the same 3.3 kg reference gives +0.7 kg.
        assertEquals("+0.7kg", ((TextView) screen.findViewById(R.id.activity_data_analyse_result)).getText().toString());
    }

    @Test
    public void aSpanWithoutItsStartIsRefused() {
        measured(Store.WEIGHT, 3.5, 0, 0);
        SeeTrendsActivity screen = fromHome(1, R.id.fragment_one_viewpager_inner_center_chart, SeeTrendsActivity.class);
        waitFor(() -> points(screen.findViewById(R.id.activity_see_trends_chart)) == 1);
        tap(screen.findViewById(R.id.activity_see_trends_top));
        Dialog sheet = dialogWith(R.id.item_bottom_select_time_end);
        tap(sheet.findViewById(R.id.item_bottom_select_time_end));
        // Only the end field is opened, and the picker's first wheel is turned back one item
        // before confirming, so no start is set.
        WheelView year = (WheelView) ((ViewGroup) sheet.findViewById(R.id.item_bottom_select_time_date)).getChildAt(0);
        year.setCurrentItem(year.getCurrentItem() - 1);
        tap(sheet.findViewById(R.id.item_bottom_select_time_btn));
        assertEquals(screen.getString(R.string.start_time_must_bigger_than_end_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrendLeftWhileLoadingLoadsOnReturnAndIsAnalysedOnlyOnceLoaded() {
        measured(Store.WEIGHT, 3.5, 0, 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SeeTrendsActivity.class)
                .putExtra("childId", childId).putExtra("dataType", 1);
        ActivityController<SeeTrendsActivity> trend = Robolectric.buildActivity(SeeTrendsActivity.class, open);
        whileRequestsWait(() -> {
            trend.setup();
            // Clears starts queued earlier so the next check sees only what the analyse tap
            // starts.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            tap(trend.get().findViewById(R.id.activity_see_trends_analyse));
            // While the trend is still loading, tapping analyse must open nothing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            trend.pause().stop();
            trend.restart().resume();
        });
        // Once requests are released after the screen is reopened, the chart loads its single
        // point.
        waitFor(() -> points(trend.get().findViewById(R.id.activity_see_trends_chart)) == 1);
    }
}
