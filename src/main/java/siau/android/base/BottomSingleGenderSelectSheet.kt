/*
 * Shows a bottom sheet for picking one of two options, boy or girl. On construction it inflates
 * its layout and marks the current selectType with the ring_main_5 ring and the other option with
 * ring_ca_1. Tapping a row updates selectType and both rings, hands the localized label to the
 * listener, then dismisses the sheet.
 */
package siau.android.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.utils.GetStringListener

class BottomSingleGenderSelectSheet(
    context: Context,
    var selectType: Int,
    private var listener: GetStringListener
) : BottomSheetDialog(context) {

    companion object {
        const val SELECT_MAN = 1 //选择男生
        const val SELECT_WOMAN = 2 //选择女生
    }

    /**
     * createView runs inside init, so selectType must come from the constructor; assigning
     * selectType later does not redraw the rings until a row is tapped.
     */
    init {
        createView()
    }

    private fun createView() {
        val view = layoutInflater.inflate(R.layout.item_bottom_select_sex, null)
        setContentView(view)

        val girlIv = view.findViewById<ImageView>(R.id.item_bottom_select_girl_iv)
        val boyIv = view.findViewById<ImageView>(R.id.item_bottom_select_boy_iv)

        // Only SELECT_WOMAN highlights the girl ring; SELECT_MAN, 0 or any other value falls to
        // else and highlights the boy ring.
        when (selectType) {
            SELECT_WOMAN -> {
                girlIv.setImageResource(R.drawable.ring_main_5)
                boyIv.setImageResource(R.drawable.ring_ca_1)
            }
            else -> {
                girlIv.setImageResource(R.drawable.ring_ca_1)
                boyIv.setImageResource(R.drawable.ring_main_5)
            }
        }

        view.findViewById<LinearLayout>(R.id.item_bottom_select_boy).setOnClickListener {
            selectType = SELECT_MAN
            girlIv.setImageResource(R.drawable.ring_ca_1)
            boyIv.setImageResource(R.drawable.ring_main_5)
            // The listener receives the localized text of R.string.boy rather than the SELECT_MAN
            // number, and dismiss follows so the sheet closes after every pick.
            listener.getString(context .getString(R.string.boy))
            dismiss()
        }

        view.findViewById<LinearLayout>(R.id.item_bottom_select_girl).setOnClickListener {
            selectType = SELECT_WOMAN
            girlIv.setImageResource(R.drawable.ring_main_5)
            boyIv.setImageResource(R.drawable.ring_ca_1)
            listener.getString(context .getString(R.string.girl))
            dismiss()
        }

        // view.parent is the container that setContentView placed the view in, so these steps must
        // come after setContentView; the peek height is 235 dp in pixels, and isHideable false
        // stops the sheet being dragged away.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.peekHeight = dp2px(235f)
        behavior.isHideable = false
        (view.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans))
    }

    /**
     * Scales dp by the display density and truncates to Int, e.g. 235 dp at density 2.75 is
     * 646.25, giving 646; a null argument throws at the !! check.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue!!,
            context.resources.displayMetrics
        ).toInt()
    }
}
