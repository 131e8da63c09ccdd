/*
 * Shows a bottom sheet for choosing mother, father or another identity, built by createView from
 * selectType. The mother and father rows pass their localized label to the listener and dismiss.
 * The third row dismisses and opens getStringDialog, handing it the prompt, defaultStr and the
 * same listener. initSelect sets a new type and rebuilds the whole view.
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

class BottomSingleIdentitySelectSheet(
    context: Context,
    var selectType: Int,
    private var defaultStr: String,
    private var listener: GetStringListener
) : BottomSheetDialog(context) {

    /**
     * selectType is compared against these three codes, one per row in layout order.
     */
    companion object {
        val SELECT_MOTHER = 1
        val SELECT_FATHER = 2
        val SELECT_OTHER = 3
    }

    init {
        createView()
    }

    /**
     * createView inflates a fresh layout and replaces the content view, so the rings match the new
     * type; the click handlers and sheet behavior are set up again on the new view and its parent.
     */
    fun initSelect(type: Int){
        selectType = type
        createView()
    }

    private fun createView() {
        val view = layoutInflater.inflate(R.layout.item_bottom_select_identity, null)
        setContentView(view)

        val motherIv = view.findViewById<ImageView>(R.id.item_bottom_select_identity_mother_iv)
        val fatherIv = view.findViewById<ImageView>(R.id.item_bottom_select_identity_father_iv)
        val addIv = view.findViewById<ImageView>(R.id.item_bottom_select_identity_add_identity_iv)

        // There is no else branch: a selectType outside 1 to 3 leaves all three icons with
        // whatever image the layout itself defines.
        when {
            selectType == SELECT_MOTHER -> {
                motherIv.setImageResource(R.drawable.ring_main_5)
                fatherIv.setImageResource(R.drawable.ring_ca_1)
                addIv.setImageResource(R.drawable.ring_ca_1)
            }
            selectType == SELECT_FATHER -> {
                motherIv.setImageResource(R.drawable.ring_ca_1)
                fatherIv.setImageResource(R.drawable.ring_main_5)
                addIv.setImageResource(R.drawable.ring_ca_1)
            }

            selectType == SELECT_OTHER -> {
                motherIv.setImageResource(R.drawable.ring_ca_1)
                fatherIv.setImageResource(R.drawable.ring_ca_1)
                addIv.setImageResource(R.drawable.ring_main_5)
            }
        }


        view.findViewById<LinearLayout>(R.id.item_bottom_select_identity_mother).setOnClickListener {
            selectType = SELECT_MOTHER
            motherIv.setImageResource(R.drawable.ring_main_5)
            fatherIv.setImageResource(R.drawable.ring_ca_1)
            addIv.setImageResource(R.drawable.ring_ca_1)
            // Only the mother and father rows call the listener directly, and they pass the
            // localized text, not the numeric code.
            listener.getString(context .getString(R.string.mother))
            dismiss()
        }

        view.findViewById<LinearLayout>(R.id.item_bottom_select_identity_father).setOnClickListener {
            selectType = SELECT_FATHER
            motherIv.setImageResource(R.drawable.ring_ca_1)
            fatherIv.setImageResource(R.drawable.ring_main_5)
            addIv.setImageResource(R.drawable.ring_ca_1)
            listener.getString(context.getString(R.string.father))
            dismiss()
        }

        view.findViewById<LinearLayout>(R.id.item_bottom_select_identity_add_identity).setOnClickListener {
            selectType = SELECT_OTHER
            motherIv.setImageResource(R.drawable.ring_ca_1)
            fatherIv.setImageResource(R.drawable.ring_ca_1)
            addIv.setImageResource(R.drawable.ring_main_5)
            // The sheet is dismissed before the input dialog opens; this row never calls the
            // listener itself but passes it on to getStringDialog together with the input_identity
            // text and defaultStr.
            dismiss()
            getStringDialog(context, context.getString(R.string.input_identity), defaultStr,
                listener)
        }

        // Must follow setContentView, which sets view.parent; the sheet peeks at 235 dp, cannot be
        // hidden by dragging, and its container gets the R.color.trans background.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.peekHeight = dp2px(235f)
        behavior.isHideable = false
        (view.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans))
    }

    /**
     * Multiplies dp by display density and truncates, e.g. 235 dp at density 3.0 gives 705; a null
     * argument throws at the !! check.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue!!,
            context.resources.displayMetrics
        ).toInt()
    }
}
