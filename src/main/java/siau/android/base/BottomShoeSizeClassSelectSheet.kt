/*
 * Bottom sheet listing shoe size classes for a single choice and returning the chosen one. init
 * flags the entry whose currentType is 1, then createView builds the list with
 * BottomShoeSizeClassSelectAdapter. Row taps come through one shared click object that moves the
 * selection and redraws the list. Confirm passes select to GetShoeSizeTypeListener and dismisses,
 * while cancel dismisses with no callback. The select flags are changed in place on the models of
 * the list that was passed in.
 */
package siau.android.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.utils.OnMultiClickListener
import siau.android.http.model.ShoeSizeListModel

/**
 * 底部弹窗
 */
class BottomShoeSizeClassSelectSheet(context: Context, var list: ArrayList<ShoeSizeListModel>, var listener: GetShoeSizeTypeListener) :
	BottomSheetDialog(context) {
	lateinit var adapter: BottomShoeSizeClassSelectAdapter
	/**
	 * The entry that confirm reports, kept in step with whichever model has select set.
	 */
	lateinit var select: ShoeSizeListModel

	init {
		// Runs before createView because the adapter draws its rings from these flags. If several
		// models have currentType 1, all of them are flagged, but select keeps the last one.
		for (model in list) {
			if (model.currentType == 1) {
				select = model
			}
			model.select = (model.currentType == 1)
		}
		createView()
	}

	private fun createView() {
		val view = this.layoutInflater.inflate(R.layout.item_bottom_select_baby, null)
		setContentView(view)
		val mTopTv = view.findViewById<TextView>(R.id.item_bottom_select_baby_top_tv)
		val mRecycler = view.findViewById<RecyclerView>(R.id.item_bottom_select_baby_recycler)
		val mSure = view.findViewById<TextView>(R.id.item_bottom_select_baby_sure)
		val mCancel = view.findViewById<TextView>(R.id.item_bottom_select_baby_cancel)
		val mAdd = view.findViewById<TextView>(R.id.item_bottom_select_baby_add)
		mAdd.visibility = View.GONE
		mTopTv.text = context.getString(R.string.please_select_shoe_size_class)
		mRecycler.layoutManager = LinearLayoutManager(context)
		val click = object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				// For example, with row 0 selected and row 2 tapped, every flag is cleared,
				// list[2] is flagged and becomes select, and notifyDataSetChanged rebinds all rows
				// so row 0 loses its ring.
				val position = v?.tag as Int
				for (model in list) {
					model.select = false
				}
				list[position].select = true
				select = list[position]
				adapter.notifyDataSetChanged()
			}
		}
		adapter = BottomShoeSizeClassSelectAdapter(context, list, click)
		mRecycler.adapter = adapter

		mCancel.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				dismiss()
			}
		})
		mSure.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				listener.getShoeSizeType(select)
				dismiss()
			}
		})
		val bs = BottomSheetBehavior.from(view.parent as View)
		// Measuring with UNSPECIFIED gives the content's full height, so using it as the peek
		// height opens the sheet showing every row. The height is set both on the dialog's
		// behavior and on the one taken from the parent.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
		behavior.peekHeight = view.measuredHeight
		bs.peekHeight = view.measuredHeight
		bs.isHideable = false
		(view.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans)) //设置弹出的背景色
	}

	fun dp2px(dpValue: Float?): Int {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics).toInt()
	}
}
