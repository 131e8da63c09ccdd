/*
 * Binds each ShoeSizeListModel as a row showing typeName, with the ring_main_5 drawable for the
 * selected entry and ring_ca_1 for the rest. The adapter does not change the selection itself. It
 * stores the row position as the view tag and calls the given listener's onMultiClick directly, so
 * the caller decides what a tap means.
 */
package siau.android.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.OnMultiClickListener
import siau.android.http.model.ShoeSizeListModel

class BottomShoeSizeClassSelectAdapter(var context: Context, list: ArrayList<ShoeSizeListModel>, var listener: OnMultiClickListener) : HBaseAdapter<BottomSingleBabySelectViewHolder, ShoeSizeListModel>(list) {

	override fun bindView(parent: ViewGroup, viewType: Int): BottomSingleBabySelectViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_select_baby_item, parent, false)
		return BottomSingleBabySelectViewHolder(view)
	}

	override fun bindData(holder: BottomSingleBabySelectViewHolder, bean: ShoeSizeListModel, position: Int) {
		if (bean.select) {
			holder.tv.text = bean.typeName
			holder.iv.setImageResource(R.drawable.ring_main_5)
		} else {
			holder.tv.text = bean.typeName
			holder.iv.setImageResource(R.drawable.ring_ca_1)
		}
		holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				// The tag carries the position from bind time, and BottomShoeSizeClassSelectSheet
				// reads it back as an Int index into its list.
				view.setTag(position)
				listener.onMultiClick(view)
			}
		})
	}
}
