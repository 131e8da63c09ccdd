/*
 * Builds a vertically stacked calendar: an optional row of weekday labels above a seven-column
 * RecyclerView that lists consecutive months, each as a full-width title cell followed by blank
 * padding cells and day cells. init stores the timestamp list, takes its last entry as the first
 * day shown and its first entry as the selected day, and sets the week start. It then adds the
 * header, fills mList in initDate and hands it to DateAdapter in addCalendarView, in that order.
 * The DateBean objects in mList are the same ones the adapter renders, so updateSelectDay can flip
 * a flag on them and refresh only the affected positions.
 */
package hhm.android.library.calendar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hhm.android.library.calendar.DateUtil
import hhm.android.library.calendar.bean.DateBean
import hhm.android.library.calendar.bean.MonthBean
import hhm.android.library.calendar.bean.TYPE_DATE_BLANK
import hhm.android.library.calendar.bean.TYPE_DATE_NORMAL
import hhm.android.library.calendar.bean.TYPE_DATE_TITLE
import hhm.android.library.calendar.util.dip2px
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * @Package：hhm.android.library.calendar.view
 * @Description：CalendarView
 */
class CalendarView : LinearLayout {
    private val rvDate = RecyclerView(context)
    /**
     * Receives the same DateBean instances as mList through setNewList, so positions in mList and
     * in the adapter line up.
     */
    private val adapter = DateAdapter()
    private val mList = mutableListOf<DateBean>()
    private val calendar = Calendar.getInstance()
    private val currentYear = calendar[Calendar.YEAR]
    private val currentMonth = calendar[Calendar.MONTH] + 1
    private val currentDate = calendar[Calendar.DAY_OF_MONTH]
    private val todayYear = calendar[Calendar.YEAR]
    private val todayMonth = calendar[Calendar.MONTH] + 1
    private val todayDate = calendar[Calendar.DAY_OF_MONTH]
    /**
     * Timestamps in milliseconds set by init; must be non-empty and assigned before initDate reads
     * it. Entry 0 marks the selected day, the last entry marks where the calendar begins, and any
     * entry equal to a day's local midnight marks that day as having data.
     */
    private lateinit var list: ArrayList<Long>
    /**
     * Read by addWeekView and initDate to choose label order and blank-cell counts, so init sets
     * it before calling either.
     */
    private var startWithSunday = true

    /**
     * 设置单击事件
     */
    fun setDateClick(listener: ((DateBean, View, Int) -> Unit)?) {
        // The adapter calls this listener only for normal day cells, passing the bean, its item
        // view and its position.
        adapter.setOnItemClickListener(listener)
    }

    /**
     * 更新选中日期
     */
    fun updateSelectDay(bean: DateBean) {
        val selectBean = mList.firstOrNull { it.isChooseDay }
        val selectPosition = mList.indexOfFirst { it.isChooseDay }
        // Uses DateBean's equality; picking the bean that is already chosen changes nothing and
        // triggers no redraw.
        if (bean == selectBean) {
            return
        } else {
            if (selectBean != null) {
                selectBean.isChooseDay = false
            }
            bean.isChooseDay = true
        }
        // Only the old and new positions are refreshed; a position of -1 means that bean is not in
        // mList and is skipped.
        val newPosition = mList.indexOf(bean)
        if (selectPosition != -1) {
            adapter.notifyItemChanged(selectPosition)
        }
        if (newPosition != -1) {
            adapter.notifyItemChanged(newPosition)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // 目前不做任何处理
    private fun checkIsToday(dateBean: DateBean) {
    }

    /**
     * 添加星期表头
     */
    @SuppressLint("ResourceType")
    private fun addWeekView() {
        val llWeek = LinearLayout(context)
        llWeek.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        var params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip2px(48f))
        llWeek.layoutParams = params
        llWeek.orientation = HORIZONTAL
        // The 15dp side padding matches the padding on rvDate, so each label sits above its
        // column.
        llWeek.setPadding(context.dip2px(15f), 0, context.dip2px(15f), 0)
        val weekDay = if (startWithSunday) {
            listOf("日", "一", "二", "三", "四", "五", "六")
        } else {
            listOf("一", "二", "三", "四", "五", "六", "日")
        }
        // One params object with equal weights is shared by all seven labels, so they split the
        // row width evenly.
        params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1.5f
        weekDay.forEach {
            val tv = TextView(context)
            tv.layoutParams = params
            tv.gravity = Gravity.CENTER
            tv.setTextColor(Color.parseColor("#999999"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.text = it
            llWeek.addView(tv)
        }
        addView(llWeek)
    }

    /**
     * 初始化日期
     */
    @SuppressLint("SetTextI18n")
    @Throws(ParseException::class)
    private fun initDate(monthDiff: Int, startYear: Int, startMonth: Int, startDate: Int) {
        // Works in passes: collects monthDiff MonthBeans from the start month on, builds each
        // month's cells, then flattens them into mList as a title bean followed by that month's
        // cells.
        val monthList = mutableListOf<MonthBean>()
        val calendar = Calendar.getInstance()
        // Calendar.set(year, month, date) with the zero-based month produced by init.
        calendar[startYear, startMonth] = startDate
        // 获取月份列表
        (0 until monthDiff).forEach { _ ->
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            monthList.add(MonthBean(year, month))
            // Adding one month at a time rolls over the year: starting in month 12 with monthDiff
            // 3 yields months 12, 1 and 2, the last two in the next year.
            calendar.add(Calendar.MONTH, 1)
        }
        // 添加每月的每天数据
        for (monthBean in monthList) {
            val monthMutableList = mutableListOf<DateBean>()
            var year: Int
            var month: Int
            var head: Int
            var tail: Int
            // Moves to the first of the month to count leading blanks; month below is zero-based,
            // hence month + 1 when building beans.
            calendar[monthBean.year, monthBean.month - 1] = 1
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Sunday-first, a month starting on
            // Wednesday (4) gets 3 blanks; Monday-first gives (4 + 5) % 7 = 2, and a Sunday start
            // gives (1 + 5) % 7 = 6.
            head = if (startWithSunday) {                   // 周日为一周的第一天
                calendar[Calendar.DAY_OF_WEEK] - 1
            } else {                                        // 周一为一周的第一天
                (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
            }
            // Going forward one month and back one day lands on the month's last day, whose
            // weekday decides the trailing blanks.
            calendar.add(Calendar.MONTH, 1)
            calendar.add(Calendar.DATE, -1)
            val dat: Int
            // In today's month the cells stop at today, so the weekday for trailing blanks is
            // taken from today instead of the month's end.
            if (monthBean.year == todayYear && monthBean.month == todayMonth) {
                dat = todayDate
                calendar[todayYear, todayMonth - 1] = dat
                // Trailing blanks fill the rest of the last row: Sunday-first, a Wednesday (4)
                // gives (7 - 4) % 7 = 3 and a Saturday gives 0; Monday-first adds 1, so a
                // Wednesday gives 4 and a Sunday gives 0.
                tail = (7 - calendar[Calendar.DAY_OF_WEEK] + if (startWithSunday) 0 else 1) % 7
            } else {
                dat = calendar[Calendar.DAY_OF_MONTH]
                tail = (7 - calendar[Calendar.DAY_OF_WEEK] + if (startWithSunday) 0 else 1) % 7
            }
            var currentDate = 1
            // startMonth is zero-based while MonthBean.month is one-based, hence + 1. In the start
            // month the cells begin at startDate, so leading blanks are recounted from that day's
            // weekday to keep it in its proper column.
            if (monthBean.year == startYear && monthBean.month == startMonth + 1) {
                calendar[startYear, startMonth] = startDate
                if (startWithSunday) {                   // 周日为一周的第一天
                    head = calendar[Calendar.DAY_OF_WEEK] - 1
                } else {                                        // 周一为一周的第一天
                    head = (calendar[Calendar.DAY_OF_WEEK] + 5) % 7
                }
                currentDate = startDate
            }
            for (i in 0 until head) {
                val headBean = DateBean(year, month + 1, 0, type = TYPE_DATE_BLANK, hasData = false)
                monthMutableList.add(headBean) // 空白填充
            }
            for (i in currentDate..dat) {
                // Parsing yields local midnight in the default time zone, so a list entry matches
                // only when it is exactly that day's midnight in milliseconds.
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
                val format = simpleDateFormat.parse("$year/${month + 1}/${i}")
                var isSelected = false
                for (j in list.indices) {
                    if (format.time == list[j]) {
                        isSelected = true
                    }
                }
                // Only the day equal to list[0] starts out chosen; hasData is set when any entry
                // matched.
                val dateBean = DateBean(year, month + 1, i, type = TYPE_DATE_NORMAL, isChooseDay = format.time == list[0], hasData = isSelected)
                checkIsToday(dateBean)
                monthMutableList.add(dateBean)
            }
            for (i in 0 until tail) {
                val headBean = DateBean(year, month + 1, 0, type = TYPE_DATE_BLANK, hasData = false)
                monthMutableList.add(headBean) // 空白填充
            }
            monthBean.dateList = monthMutableList
        }

        // 拼装列表
        for (monthBean in monthList) {
            // Title bean with day 0; its span size of 7 gives it its own row, so every month's
            // cells begin at column 0.
            val headBean = DateBean(monthBean.year, monthBean.month, 0, type = TYPE_DATE_TITLE, hasData = true)
            mList.add(headBean)
            mList.addAll(monthBean.dateList)
        }

    }

    /**
     * 添加日历视图
     */
    private fun addCalendarView() {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val gridLayoutManager = GridLayoutManager(context, 7)
        adapter.setNewList(mList)
        rvDate.adapter = adapter
        rvDate.layoutParams = params
        rvDate.layoutManager = gridLayoutManager
        rvDate.setPadding(context.dip2px(15f), 0, context.dip2px(15f), 0)
        // With clipping off, items scroll through the padded area instead of being cut at the
        // padding edge.
        rvDate.clipChildren = false
        rvDate.clipToPadding = false
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int { // 每个月的title行单独占用一行
                return if (mList[position].type == TYPE_DATE_TITLE) 7 else 1
            }
        }
        addView(rvDate)
        // Scrolls to the first bean flagged isToday; if none is flagged, to the last cell in the
        // list.
        var scrollPosition = -1
        for (i in 0 until mList.size) {
            val dateBean = mList[i]
            if (dateBean.isToday) {
                scrollPosition = i
                break
            }
        }
        if (scrollPosition != -1) {
            rvDate.scrollToPosition(scrollPosition)
        } else {
            rvDate.scrollToPosition(mList.size - 1)
        }
    }

    /**
     * Shortcut that shows the weekday header and starts weeks on Sunday.
     */
    @Throws(ParseException::class)
    fun init(list: ArrayList<Long>) {
        init(list, true, true)
    }

    /**
     * 初始化
     */
    @Throws(ParseException::class)
    fun init(list: ArrayList<Long>, isShowWeek: Boolean, startWithSunday: Boolean) {
        this.list = list

        // The last entry is split into year, zero-based month and day of month in the default time
        // zone; an empty list throws IndexOutOfBoundsException here.
        val long = list[this.list.size - 1]
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        val strings = simpleDateFormat.format(long).split("/")
        val year = strings[0].toInt()
        val month = strings[1].toInt() - 1
        val day = strings[2].toInt()
        //计算月差
        val monthDiff = DateUtil.getMonthDiff(Date(long), Date()) + 1

        // 周从周日开始
        this.startWithSunday = startWithSunday
        // Vertical so the header sits above the grid; each call adds another header and grid and
        // appends to mList.
        orientation = VERTICAL
        // 添加星期标题
        if (isShowWeek) addWeekView()
        // 初始化日历数据
        initDate(monthDiff, year, month, day)
        // 添加日历
        addCalendarView()
    }
}
