/*
 * Shows one child's weight or height records as a line chart over a chosen date range, and can
 * open an analysis screen. onCreate reads the child and measure from the intent and picks the unit
 * and marker labels from the user's settings. It then sets the default range to the last three
 * months, configures the chart and calls getData. getData requests the records for
 * startTime..endTime and passes the response to setData, which turns each record date into a
 * day-count x value and replaces the chart's data. Choosing a new range in the bottom sheet
 * updates startTime and endTime and calls getData again.
 */
package hhm.android.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.library.calendar.DateUtil
import hhm.android.library.chart.charts.LineChart
import hhm.android.library.chart.components.AxisBase
import hhm.android.library.chart.components.XAxis
import hhm.android.library.chart.data.Entry
import hhm.android.library.chart.data.LineData
import hhm.android.library.chart.data.LineDataSet
import hhm.android.library.chart.formatter.IAxisValueFormatter
import hhm.android.library.chart.formatter.IFillFormatter
import hhm.android.library.chart.interfaces.dataprovider.LineDataProvider
import hhm.android.library.chart.interfaces.datasets.ILineDataSet
import hhm.android.library.utils.OnMultiClickListener

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.GrowTrendResponse
import siau.android.http.model.SeeTrendsRequest

class SeeTrendsActivity : SBBaseActivity() {

    /**
     * Any value other than 1 takes the height branches, including the 0 used when the extra is
     * absent.
     */
    private var dataType = 0 //指标 1体重 2身高
    lateinit var top: LinearLayout
    lateinit var chart: LineChart
    lateinit var tvTime: TextView
    lateinit var tvKgOrCm: TextView
    lateinit var analyse: TextView

    private var childId: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Stays empty when the stored unit matches none of the listed classes; it is passed to
     * MyMarkerView.
     */
    private var markViewClass: String = ""

    private var dateSpaceSheet: SelectDateSpaceBottomSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_see_trends)
        initTitleWithLine(getString(R.string.see_trends))
        top = findViewById(R.id.activity_see_trends_top)
        chart = findViewById(R.id.activity_see_trends_chart)
        tvTime = findViewById(R.id.activity_see_trends_time)
        tvKgOrCm = findViewById(R.id.activity_see_trends_tv)
        analyse = findViewById(R.id.activity_see_trends_analyse)

        // Both extras default to 0 when missing, so a missing dataType shows height.
        childId = intent.getIntExtra("childId", 0)
        dataType = intent.getIntExtra("dataType", 0)
        // Left empty if the stored unit string matches no branch, so tvKgOrCm would show nothing.
        var unit = ""
        if (dataType == 1) {
            val s = SBApplication.userData.weightUnit
            if (s == WeightClass.KG.msg) {
                unit = getString(R.string._kg)
                markViewClass = getString(R.string.class_kg)
            } else if (s == WeightClass.JIN.msg) {
                unit = getString(R.string._jin)
                markViewClass = getString(R.string.class_jin)
            } else if (s == WeightClass.LB.msg) {
                unit = getString(R.string._lb)
                markViewClass = getString(R.string.class_bang)
            }
        } else {
            val s = SBApplication.userData.heightUnit
            if (s == HeightClass.CM.msg) {
                unit = getString(R.string._cm)
                markViewClass = getString(R.string.class_cm)
            } else if (s == HeightClass.FT.msg) {
                unit = getString(R.string._ft)
                markViewClass = getString(R.string.class_ft)
            }
        }
        if (dataType == 1) {
            tvKgOrCm.text = unit
            analyse.text = getString(R.string.weight_analyse)
        } else {
            tvKgOrCm.text = unit
            analyse.text = getString(R.string.height_analyse)
        }

        analyse.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val data = chart.getData()
                // The analysis screen opens only once a data set has been put on the chart (none
                // while the first load runs or after it failed).
                if (data != null && data.dataSetCount > 0) {
                    val intent = Intent(this@SeeTrendsActivity, DataAnalyseActivity::class.java)
                    intent.putExtra("childId", childId)
                    // Sent under the key "type", not the "dataType" key this screen reads.
                    intent.putExtra("type", dataType)
                    startActivity(intent)
                }
            }
        })

        //默认显示最近三个月的日期
        val today = Date()
        endTime = today.time
        var sdf = SimpleDateFormat("yyyy/MM/dd")
        val todayS = sdf.format(today)
        val cal = DateUtil.addMonth(today, -3)
        val preMonth = sdf.format(cal)
        // Both bounds are millisecond timestamps that keep the current time of day, not midnight.
        startTime = cal.time
        endTime = today.time
        tvTime.setText(preMonth + "-" + todayS)

        // The sheet callback replaces both bounds and the label before reloading, so getData
        // builds its request from the new range.
        dateSpaceSheet = SelectDateSpaceBottomSheet(this, object : SelectDateSpaceBottomSheet.SelectDateSpaceBottomSheetListener {
            override fun select(start: Long, end: Long, text: String) {
                tvTime.setText(text)
                startTime = start
                endTime = end
                getData()
            }

        })
        top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dateSpaceSheet!!.show()
            }
        })

        // background color
        chart.setBackgroundColor(Color.WHITE)
        // disable description text
        chart.getDescription().setEnabled(false)
        // enable touch gestures
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(true)
        chart.setDrawGridBackground(false)
        chart.setHighlightPerDragEnabled(true)

        // set the marker to the chart
        val mv = MyMarkerView(this, dataType, markViewClass)
        mv.setChartView(chart)
        chart.setMarker(mv)

        // enable scaling and dragging
        chart.setScaleXEnabled(true)
        // Zoom works only along the time axis; the vertical scale stays fixed.
        chart.setScaleYEnabled(false)

        // force pinch zoom along both axis
        chart.setPinchZoom(true)
        chart.setMaxVisibleValueCount(7)

        val l = chart.legend
        l.setEnabled(false)

        val xAxis = chart.xAxis
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(10f)
        xAxis.setTextColor(Color.WHITE)
        xAxis.setDrawGridLines(false)
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
        xAxis.setCenterAxisLabels(false)
        // The x unit is one day, so a granularity of 1 keeps the labels at least a day apart.
        xAxis.setGranularity(1f) // one day

        // x values are days since the epoch
        xAxis.setValueFormatter(object : IAxisValueFormatter {
            private val mFormat: SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.ENGLISH)

            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                // This undoes setData's conversion: a day count times 86,400,000 is UTC midnight
                // of that day, which is then formatted as MM-dd in the device's time zone.
                val timestamp: Long = TimeUnit.DAYS.toMillis(value.toLong())
                return mFormat.format(Date(timestamp))
            }
        })

        val leftAxis = chart.getAxisLeft()
        leftAxis.setEnabled(false)

        chart.getAxisRight().setEnabled(false)

        chart.setBorderColor(R.color.white)

        getData()
    }

    private fun getData() {
        // The loading view is removed on both success and error. The request lives until the
        // screen is destroyed, so one still running when the user leaves the screen still ends and
        // its chart is there on return.
        showLoadingFragment(R.id.activity_see_trends_fl)
        // The request is built from the current fields, so the range must be updated before
        // getData is called.
        val request = SeeTrendsRequest(startTime, endTime, childId, dataType)
        HttpHelper().growTrend(request)
            ?.compose(RxLifecycle.bindUntilEvent(this.lifecycle(), ActivityEvent.DESTROY))
            ?.subscribe({
                removeLoadingFragment()
                setData(it)
            }, {
                removeLoadingFragment()
                showToast(it.message)
            })
    }

    private fun setData(it: GrowTrendResponse) {
        // An empty list still produces one data set with no entries, so dataSetCount becomes 1 and
        // the analyse button will open.
        val result = it.list

        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        var values = ArrayList<Entry>()
        val colors = ArrayList<Int>()
        var x: Float = 0f
        var y: Float = 0f
        for (i in result.indices) {
            val item = result[i]
            // The date is parsed at local midnight. In a zone ahead of UTC, such as UTC+8, that
            // instant is 16:00 UTC on the previous day, so toDays lands one day early. The +1
            // brings x back to the record's own day, which the axis formatter then shows as that
            // same date.
            val dateMili = dateFormat.parse(item.recordDate).time
            x = TimeUnit.MILLISECONDS.toDays(dateMili).toFloat() + 1
            y = item.recordValue.toFloat()
            val entry = Entry(x, y)
            // The whole record travels with the entry, so anything that reads the entry's data can
            // reach the original item.
            entry.setData(item)
            values.add(entry)
        }

        var set1: LineDataSet
        set1 = LineDataSet(values, "DataSet 1")
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        set1.setDrawCircles(true)
        set1.setDrawIcons(true)
        set1.setLineWidth(3f)
        set1.setCircleRadius(3f)
        set1.setFormLineWidth(0f)
        set1.setFormSize(15f)
        set1.setValueTextSize(9f)
        set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue))
        set1.setDrawFilled(true)
        // The fill reaches down to the left axis minimum even though that axis is hidden, so the
        // area under the curve is shaded to the bottom of the plotted range.
        set1.setFillFormatter(object : IFillFormatter {
            override fun getFillLinePosition(
                dataSet: ILineDataSet?,
                dataProvider: LineDataProvider?
            ): Float {
                return chart.getAxisLeft().getAxisMinimum()
            }
        })

        // Each load replaces the chart's data outright rather than merging it, and invalidate
        // redraws the chart with the new set.
        var data = LineData(set1)
        chart.setData(data)
        chart.invalidate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sheet is created in onCreate, so it is normally non-null here; an open sheet is
        // dismissed when the screen is destroyed.
        if (dateSpaceSheet != null) {
            dateSpaceSheet!!.dismiss()
        }
    }
}
