/*
 * Shows a bottom sheet listing copies of the given children and lets the user mark one, then
 * reports the marked child's id on confirm. The init block filters and normalizes the entries into
 * list, sets the starting selection, and only then calls createView. createView wires the adapter
 * and buttons. selectChild is the state they share: init sets it, each row tap overwrites it, and
 * the confirm button reads it.
 */
package siau.android.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.utils.OnMultiClickListener
import siau.android.http.model.ChildModel

/**
 * Bottom sheet for picking one child. childId is the child selected at first (with pageType 3, the
 * first child of l instead), and the confirmed choice goes to listener.getChildId.
 */
class BottomSingleBabySelectSheet(context: Context, var pageType: Int, var childId: Int, l: ArrayList<ChildModel>, var listener: GetChildIdListener) : BottomSheetDialog(context) {
    /**
     * Holds new ChildModel copies, not the caller's objects, so the row click handler flips select
     * flags here without touching l.
     */
    var list: ArrayList<ChildModel> = java.util.ArrayList()
    lateinit var adapter: BottomSingleBabySelectAdapter
    /**
     * Starts as childId and changes only in init (pageType 3) or on a row tap.
     */
    private var selectChild: Int = 0

    init {
        selectChild = childId
        l.forEachIndexed { index, it ->
            if (!(it.childId == -1 && it.familyId == -1 && it.nickName == "")) {
                // A null or empty avatar is stored as an empty string.
                val avatar = if (it.avatar.isNullOrEmpty()) "" else it.avatar
                // When pageType is 3, only the entry at index 0 of l starts selected, whatever its
                // own select flag says, and it is the child confirmed if no row is tapped.
                val select = if (pageType == 3) index == 0 else it.select
                if (pageType == 3 && select) selectChild = it.childId
                // NaN height or weight is stored as -1.0, and null or empty units as empty
                // strings.
                val height = if (it.height.isNaN()) -1.0 else it.height
                val weight = if (it.weight.isNaN()) -1.0 else it.weight
                val heightUnit = if (it.heightUnit.isNullOrEmpty()) "" else it.heightUnit
                val weightUnit = if (it.weightUnit.isNullOrEmpty()) "" else it.weightUnit
                val item =
                    ChildModel(it.childId, it.nickName, avatar, select, it.familyId, it.birthday, it.sex, height, weight, heightUnit, weightUnit)
                list.add(item)
            }
        }
        // Must come after the loop, since createView reads list and selectChild.
        createView()
    }

    private fun createView() {
        val view = layoutInflater.inflate(R.layout.item_bottom_select_baby, null)
        setContentView(view)
        val tv = view.findViewById<TextView>(R.id.item_bottom_select_baby_top_tv)
        val recycler = view.findViewById<RecyclerView>(R.id.item_bottom_select_baby_recycler)
        val sure = view.findViewById<TextView>(R.id.item_bottom_select_baby_sure)
        val cancel = view.findViewById<TextView>(R.id.item_bottom_select_baby_cancel)
        val add = view.findViewById<TextView>(R.id.item_bottom_select_baby_add)
        // The add button stays visible only when isCreator equals 1.
        if (SBApplication.userData.isCreator != 1) {
            add.visibility = View.GONE
        }
        // Finds the nickname whose childId matches selectChild; with no match s stays empty, and
        // with duplicate ids the last match wins.
        var s = ""
        list.forEach {
            if (it.childId == selectChild) {
                s = it.nickName
            }
        }
        if (pageType == 3) {
            tv.text = context.getString(R.string.please_select_match_toothbrush_baby)
        } else {
            tv.text = context.getString(R.string.item_bottom_select_baby_tip1) + s + context.getString(R.string.item_bottom_select_baby_tip2)
        }
        recycler.layoutManager = LinearLayoutManager(context)
        adapter = BottomSingleBabySelectAdapter(
            context,
            list,
            pageType,
            object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // The adapter is expected to put the row position in the tag, and it indexes
                    // list directly.
                    val intValue = v?.tag as Int
                    // Clearing every flag before setting one leaves exactly one row marked after
                    // any tap.
                    list.forEach {
                        it.select = false
                    }
                    list[intValue].select = true
                    selectChild = list[intValue].childId
                    // Under pageType 3 the heading keeps its fixed prompt instead of naming the
                    // child.
                    if (pageType != 3) {
                        tv.text = context.getString(R.string.item_bottom_select_baby_tip1) + list[intValue].nickName + context.getString(R.string.item_bottom_select_baby_tip2)
                    }
                    // A full refresh is needed because both the old and the new row change their
                    // mark.
                    adapter.notifyDataSetChanged()
                }
            })
        recycler.adapter = adapter
        // Cancel closes the sheet without calling the listener.
        cancel.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                dismiss()
            }
        })
        sure.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // If no row was tapped, this reports the initial childId (with pageType 3, the
                // child shown selected).
                listener.getChildId(selectChild)
                dismiss()
            }
        })
        add.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                /**添加宝贝**/
                ARouter.getInstance().build(BABY_ROUTE).withInt("type", 0).navigation()
                dismiss()
            }
        })
        // The content view has a parent only after setContentView, and that parent is the sheet
        // container the behavior is taken from.
        val parent = view.parent
        val behavior = BottomSheetBehavior.from(parent as View)
        // Measuring with UNSPECIFIED gives the content's full natural height, so the collapsed
        // sheet shows all of it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        /*当setContent以后所以这里传入值为view的高度dp2px()为自己编写的方法   */
        this.behavior.peekHeight = view.measuredHeight
        // The same peek height is also set on the behavior taken from the container.
        behavior.peekHeight = view.measuredHeight
        // With hiding off, the sheet cannot be dragged down into the hidden state.
        behavior.isHideable = false
        (view.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans))
    }

    /**
     * Converts dp to pixels with the screen density and truncates to Int, for example 10dp at
     * density 1.5 gives 15; a null argument throws.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics).toInt()
    }
}
