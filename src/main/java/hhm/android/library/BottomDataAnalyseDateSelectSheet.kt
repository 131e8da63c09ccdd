/*
 * Shows a bottom sheet dialog holding a calendar built from the given list of Long values. The
 * layout is inflated during construction, so the sheet is ready before show(). Tapping a day that
 * has data marks it as selected, passes it to the listener and closes the sheet. The sheet cannot
 * be hidden by dragging.
 */
package hhm.android.library

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.calendar.view.CalendarView

class BottomDataAnalyseDateSelectSheet(
    context: Context,
    private var list: ArrayList<Long>,
    private var listener: GetDateBeanListener
) : BottomSheetDialog(context) {


    init {
        createView()
    }


    private fun createView() {
        val dataView =
            layoutInflater.inflate(R.layout.item_bottom_data_analyse_date_select, null)
        setContentView(dataView)
        val calendarView = dataView.findViewById<CalendarView>(R.id.calendar)
        calendarView.init(list)
        // Days whose hasData is false are ignored, and the sheet stays open.
        calendarView.setDateClick { data, _, all ->
            if (data.hasData) {
                calendarView.updateSelectDay(data)
                listener.getDateBean(data)
                dismiss()
            }
        }
        //设置默认高度

        val parent = dataView.parent as View
        val behavior = BottomSheetBehavior.from(parent)

        dataView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The same 486 dp peek height is set on both the dialog's behavior and the one taken from
        // the parent view.
        this.behavior.peekHeight = dp2px(264f + 222f)
        behavior.peekHeight = dp2px(264f + 222f)
        behavior.isHideable = false
        parent.setBackgroundColor(context.resources.getColor(R.color.tram))
    }


    /**
     * Converts dp to pixels using the screen density, dropping any fraction; for example, 486 dp
     * at density 2.0 gives 972 px, and null input throws.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics
        ).toInt()
    }
}
