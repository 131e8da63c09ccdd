/*
 * Shows one toothbrush at a time. initData collects the deviceType 3 entries and picks the one
 * belonging to childIdNow, and showDevice resets the page for it. getData fetches two things: the
 * brush list for the month on screen and the brush head's remaining time. A month change fetches
 * only the list. Before either answer touches a view, it is checked against the toothbrush still
 * shown, and the list is also checked against the month. showDevice writes to views that initView
 * sets, so initView must run before initData.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import hhm.android.library.calendarView.Calendar
import hhm.android.library.calendarView.CalendarView
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.getChangeToothBrushHeadDialog
import siau.android.http.model.BluetoothCodeRequest
import siau.android.http.model.DeviceModel
import siau.android.http.model.GetBrushListRequest
import java.util.Locale

/**
 * The toothbrush page of the home tab: a month calendar of the child's brushing stars (a day's
 * starStatus 1, 2 or 3 puts the left, right or both stars of MySimpleMonthView on it) and the
 * brush-head reminder. With several toothbrushes in the family, a tap on the name switches to the
 * next one; childIdNow is the child of the toothbrush shown.
 */
class OneFragmentToothBrushInner : OneFragmentInner {
    private lateinit var tvDevice: TextView
    private lateinit var tvMonth: TextView
    private lateinit var tvStars: TextView
    private lateinit var tvRemaining: TextView
    private lateinit var ivPre: ImageView
    private lateinit var ivNext: ImageView
    private lateinit var calendarView: CalendarView

    /**
     * Holds only the deviceType 3 entries, in the order of the user's device list. A tap on the
     * name steps through them in that order.
     */
    private var devices = ArrayList<DeviceModel>()
    /**
     * Null while there is no toothbrush. getData and getBrushList then return before sending any
     * request.
     */
    private var device: DeviceModel? = null

    // 可查看的最早月份（来自startTime）与最晚月份（本月），按 year * 12 + month 计
    private var minMonth = 0
    /**
     * Until initData sets it, the next arrow is never blocked. minMonth stays 0 until the first
     * brush-list answer arrives. The year * 12 + month key keeps months in order across a year
     * end: year 10, month 12 gives 132, and year 11, month 1 gives 133.
     */
    private var maxMonth = Int.MAX_VALUE

    // 已提示过更换刷头的牙刷，每支每次进入只弹一次
    private val prompted = HashSet<String>()

    constructor() : super()

    constructor(hasOut: Boolean, outShow: Boolean) : super(3, hasOut, outShow)

    override fun getContentViewId(): Int {
        return R.layout.fragment_one_tooth_brush_inner
    }

    override fun initView(view: View?) {
        // If view is null, the !! throws. After this line view counts as non-null, and the plain
        // calls below rely on that.
        tvDevice = view?.findViewById(R.id.fragment_one_tooth_brush_inner_device)!!
        tvMonth = view.findViewById(R.id.fragment_one_tooth_brush_inner_month)
        tvStars = view.findViewById(R.id.fragment_one_tooth_brush_inner_stars)
        tvRemaining = view.findViewById(R.id.fragment_one_tooth_brush_inner_remaining)
        ivPre = view.findViewById(R.id.fragment_one_tooth_brush_inner_pre)
        ivNext = view.findViewById(R.id.fragment_one_tooth_brush_inner_next)
        calendarView = view.findViewById(R.id.fragment_one_tooth_brush_inner_calendar)

        val context = requireContext()
        calendarView.setWeekLabels(resources.getStringArray(R.array.tooth_brush_week_labels))
        calendarView.setTextColors(
            ContextCompat.getColor(context, R.color.mainTextColor),
            ContextCompat.getColor(context, R.color.color_e6e6e6),
            ContextCompat.getColor(context, R.color.calendar_today),
            ContextCompat.getColor(context, R.color.calendar_today),
            ContextCompat.getColor(context, R.color.mainTextColor)
        )
        calendarView.setMonthView(MySimpleMonthView::class.java)
    }

    override fun initData() {
        devices.clear()
        // filterTo appends, so the clear stops a second initData from doubling the list. A null
        // deviceList leaves the list empty.
        SBApplication.userData.deviceList?.filterTo(devices) { it.deviceType == 3 }
        // Falls back to the first toothbrush when none belongs to childIdNow. With no toothbrush
        // at all it passes null, which shows the no-device text and sets childIdNow to -1.
        showDevice(devices.firstOrNull { it.childId == childIdNow } ?: devices.firstOrNull())
        val today = Calendar.today()
        maxMonth = today.year * 12 + today.month
        showMonthTitle()
    }

    override fun initEvent() {
        tvDevice.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (devices.size > 1) {
                    // Steps around the list. With three toothbrushes and the third shown, (2 + 1)
                    // % 3 = 0 goes back to the first. A device not in the list gives indexOf -1,
                    // which also lands on index 0.
                    showDevice(devices[(devices.indexOf(device) + 1) % devices.size])
                    getData()
                }
            }
        })
        ivPre.setOnClickListener {
            if (shownMonth() > minMonth) calendarView.scrollToPre()
        }
        ivNext.setOnClickListener {
            if (shownMonth() < maxMonth) calendarView.scrollToNext()
        }
        // Arrows, and a tap on a neighbouring month's day, change the month.
        calendarView.setOnMonthChangeListener { _, _ ->
            showMonthTitle()
            // The remaining brush-head time does not depend on the month, so only the list is
            // fetched here.
            getBrushList()
        }
    }

    override fun getData() {
        getBrushList()
        val code = device?.bluetoothCode ?: return
        HttpHelper().getRemainingTime(BluetoothCodeRequest(code))
            .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
            .subscribe({
                if (code != device?.bluetoothCode) return@subscribe
                tvRemaining.text = getString(R.string.tooth_brush_head_remaining, maxOf(it.remainingTime, 0))
                // promptStatus 1: the brush head is due for a change.
                val due = it.promptStatus == 1
                tvRemaining.setTextColor(ContextCompat.getColor(requireContext(), if (due) R.color.tooth_brush_warn else R.color.color_777777))
                // HashSet.add returns true only the first time a code goes in, and nothing here
                // clears the set. So the dialog opens at most once per toothbrush for this
                // fragment instance.
                if (due && prompted.add(code)) {
                    activity?.let { a -> getChangeToothBrushHeadDialog(a, View.OnClickListener { }) }
                }
            }) {
                showToast(it.message)
            }
    }

    override fun selectSomeChild(childId: Int) {
        // If the child has no toothbrush, the current one stays in place and getData still
        // refreshes it.
        devices.firstOrNull { it.childId == childId }?.let { showDevice(it) }
        getData()
    }

    private fun showDevice(d: DeviceModel?) {
        device = d
        childIdNow = d?.childId ?: -1
        // Only a visible page passes its child on to the shared communityChildId.
        if (d != null && isVisible) SBApplication.communityChildId = childIdNow
        tvDevice.text = when {
            d == null -> getString(R.string.tooth_brush_no_device)
            !d.childName.isNullOrEmpty() -> getString(R.string.tooth_brush_of_child, d.childName)
            else -> d.deviceName
        }
        tvRemaining.text = ""
        calendarView.clearSchemeDate()
        tvStars.text = ""
    }

    private fun shownMonth() = calendarView.curYear * 12 + calendarView.curMonth

    private fun showMonthTitle() {
        tvMonth.text = getString(R.string.tooth_brush_month_title, calendarView.curYear, calendarView.curMonth)
        // Alpha only dims the arrows at the bounds. The click handlers are what block scrolling
        // past them.
        ivPre.alpha = if (shownMonth() > minMonth) 1f else 0.3f
        ivNext.alpha = if (shownMonth() < maxMonth) 1f else 0.3f
    }

    // 获取当前显示月份的刷牙记录，按天的starStatus标星
    private fun getBrushList() {
        val code = device?.bluetoothCode ?: return
        val year = calendarView.curYear
        val month = calendarView.curMonth
        // Locale.US keeps the digits ASCII whatever the device locale is. For example, year 5,
        // month 3 becomes "0005-03".
        val request = GetBrushListRequest(code, String.format(Locale.US, "%04d-%02d", year, month))
        HttpHelper().getBrushList(request)
            .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
            .subscribe({
                // A late answer for a month or toothbrush no longer shown is dropped.
                if (code != device?.bluetoothCode || year != calendarView.curYear || month != calendarView.curMonth) return@subscribe
                // No brushing yet (startTime "") leaves only this month to see.
                minMonth = Calendar.parse(it.startTime)?.let { start -> start.year * 12 + start.month } ?: maxMonth
                showMonthTitle()
                val schemes = HashMap<Calendar, String>()
                var stars = 0
                for (m in it.list.orEmpty()) {
                    val day = Calendar.parse(m.brushDate) ?: continue
                    if (m.starStatus in 1..3) {
                        // If a brushDate repeats, the map keeps only the last status, but every
                        // repeat is still added to the count.
                        schemes[day] = m.starStatus.toString()
                        // Days from neighbouring months that appear in the grid get their stars
                        // drawn but not counted. Status 3 counts as 2, so statuses 1, 3 and 2
                        // within this month give 4.
                        if (day.year == year && day.month == month) stars += if (m.starStatus == 3) 2 else 1
                    }
                }
                calendarView.setSchemeDate(schemes)
                tvStars.text = getString(R.string.tooth_brush_month_stars, stars)
            }) {
                showToast(it.message)
            }
    }
}
