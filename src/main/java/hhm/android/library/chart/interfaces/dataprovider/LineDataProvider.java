package hhm.android.library.chart.interfaces.dataprovider;

import hhm.android.library.chart.data.LineData;

/**
 * What a fill formatter may ask of the chart that draws the line.
 */
public interface LineDataProvider {
    LineData getLineData();

    float getYChartMin();

    float getYChartMax();
}
