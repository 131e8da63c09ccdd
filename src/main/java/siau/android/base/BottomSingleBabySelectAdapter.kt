/*
 * Binds ChildModel entries into the same row layout and holder as the shoe size adapter, marking
 * the selected child with the ring_main_5 drawable. Taps store the row position as the view tag
 * and go straight to the listener's onMultiClick, leaving the selection logic to the caller.
 */
package siau.android.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.OnMultiClickListener
import siau.android.http.model.ChildModel

class BottomSingleBabySelectAdapter(
	var context: Context, list: ArrayList<ChildModel>,
	var pageType: Int, var listener: OnMultiClickListener
) : HBaseAdapter<BottomSingleBabySelectViewHolder, ChildModel>(list) {

	override fun bindView(parent: ViewGroup, viewType: Int): BottomSingleBabySelectViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_select_baby_item, parent, false)
		return BottomSingleBabySelectViewHolder(view)
	}

	override fun bindData(holder: BottomSingleBabySelectViewHolder, bean: ChildModel, position: Int) {
		if (bean.select) {
			// With pageType 3 the selected row shows nickName alone. Any other pageType appends
			// the now_test_person string, so a selected nickName "A" shows "A" followed by that
			// text.
			if (pageType == 3) {
				holder.tv.text = bean.nickName
			} else {
				holder.tv.text = bean.nickName + context.getString(R.string.now_test_person)
			}
			holder.iv.setImageResource(R.drawable.ring_main_5)
		} else {
			holder.tv.text = bean.nickName
			holder.iv.setImageResource(R.drawable.ring_ca_1)
		}
		holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				view.setTag(position)
				listener.onMultiClick(view)
			}
		})
	}
}
