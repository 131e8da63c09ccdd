package hhm.android.library.chart.formatter;

import hhm.android.library.chart.interfaces.dataprovider.LineDataProvider;
import hhm.android.library.chart.interfaces.datasets.ILineDataSet;

/**
 * Gives the y value down (or up) to which the area under a filled line is drawn.
 */
public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
