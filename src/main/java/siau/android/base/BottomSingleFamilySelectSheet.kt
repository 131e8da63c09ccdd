/*
 * Shows the user's families in a bottom sheet whose whole content is a RecyclerView, with
 * defaultFamilyId drawn as the marked one. Tapping a row reports that family's id through listener
 * and closes the sheet, and there is no separate confirm step. Every dismiss, whether from a row
 * tap or another path, resets SBApplication.startShowChangeFamilySheet to false.
 */
package siau.android.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener
import android.util.TypedValue
import siau.android.http.model.FamilyListResponse
import siau.android.http.model.FamilyModel

class BottomSingleFamilySelectSheet(context: Context, familyListResponse: FamilyListResponse, listener: GetIntListener) : BottomSheetDialog(context) {
    lateinit var adapter: BottomSingleFamilySelectAdapter
    private var listener: GetIntListener

    init {
        // createView runs before the field is assigned, but its click handler captures the
        // constructor parameter, so taps still reach the listener.
        createView(familyListResponse)
        this.listener = listener
    }

    private fun createView(familyListResponse: FamilyListResponse) {
        val view = layoutInflater.inflate(R.layout.item_bottom_select_family_item, null)
        setContentView(view)
        // The inflated layout's root must itself be a RecyclerView, or this cast throws.
        val recycler = view as RecyclerView
        recycler.layoutManager = LinearLayoutManager(getContext())
        val list: ArrayList<FamilyModel> = ArrayList()
        // Copies families in order, so row positions from the adapter index the same entries in
        // list.
        familyListResponse.families.forEach {
            list.add(it)
        }
        adapter = BottomSingleFamilySelectAdapter(context, familyListResponse.defaultFamilyId, list, object :OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                val intValue = v?.tag as Int
                listener.getInt(list[intValue].familyId)
                dismiss()
            }
        })
        recycler.adapter = adapter
        // The parent exists once the content is set, and it is the sheet container whose behavior
        // is adjusted.
        val behavior = BottomSheetBehavior.from(recycler.parent as View)
        behavior.isHideable = false
        (recycler.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans))
    }

    /**
     * Converts dp to pixels with the screen density, truncating to Int; a null argument throws.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics).toInt()
    }

    /**
     * The flag is cleared after the dialog closes, on every dismissal path.
     */
    override fun dismiss() {
        super.dismiss()
        SBApplication.startShowChangeFamilySheet = false
    }
}
