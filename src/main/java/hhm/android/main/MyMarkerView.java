package hhm.android.main;

import android.content.Context;
import android.widget.TextView;

import hhm.android.library.chart.components.MarkerView;
import hhm.android.library.chart.data.Entry;
import hhm.android.library.chart.highlight.Highlight;
import hhm.android.library.chart.utils.MPPointF;

import siau.android.base.ClassChangeUtilKt;
import siau.android.http.model.ChartModel;

/**
 * Marker that shows the formatted value and the date of the highlighted ChartModel entry.
 */
public class MyMarkerView extends MarkerView {
	private final int pageType;
	private final String cla;
	private final TextView top;
	private final TextView bottom;

	/**
	 * Constructor. Sets up the MarkerView with the marker_view layout.
	 *
	 * @param context
	 * @param pageType page type used to format the value
	 * @param cla      class used to format the value
	 */
	public MyMarkerView(Context context, int pageType, String cla) {
		super(context, R.layout.marker_view);
		this.pageType = pageType;
		this.cla = cla;
		top = findViewById(R.id.marker_view_top);
		bottom = findViewById(R.id.marker_view_bottom);
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// Entry data must be a ChartModel or null; any other type throws ClassCastException. When
		// it is null, both texts keep their previous values.
		ChartModel data = (ChartModel) e.getData();
		if (data != null) {
			top.setText(ClassChangeUtilKt.analyseDataBeforeSet(data.getRecordValue() + "", pageType, cla));
			bottom.setText(data.getRecordDate());
		}

		super.refreshContent(e, highlight);
	}

	@Override
	public MPPointF getOffset() {
		// Centres the marker horizontally and puts it above the point. Width 100 and height 40
		// give an offset of (-50, -40).
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}
}
