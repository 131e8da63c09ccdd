/*
 * Binds family entries into rows for the family sheet, reusing the baby row holder and layout. The
 * row whose familyId equals id gets the ring_main_5 mark, and every other row gets ring_ca_1. Each
 * row click puts the row position into the view's tag and forwards the view to listener, which
 * turns it back into a list index.
 */
package siau.android.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.OnMultiClickListener
import siau.android.http.model.FamilyModel

/**
 * id is the family shown as marked.
 */
class BottomSingleFamilySelectAdapter(var context:Context,
                                      var id:Int,
                                      list:ArrayList<FamilyModel>,
                                      var listener: OnMultiClickListener) : HBaseAdapter<BottomSingleBabySelectViewHolder, FamilyModel>(list) {
    override fun bindData(holder: BottomSingleBabySelectViewHolder, bean: FamilyModel, position: Int) {
        holder.tv.text = bean.familyName + context.getString(R.string.s_home)
        if (bean.familyId == id) {
            holder.iv.setImageResource(R.drawable.ring_main_5)
        } else {
            holder.iv.setImageResource(R.drawable.ring_ca_1)
        }
        // Both branches set visibility because recycled holders keep the previous row's state;
        // only the final row drops its divider.
        if(position == list.size - 1){
            holder.bottomLine.visibility = View.GONE
        }else{
            holder.bottomLine.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is written to the tag just before forwarding, so the listener reads
                // the index of the row actually clicked.
                v!!.tag = position
                listener.onMultiClick(v)
            }
        })
    }

    override fun bindView(parent: ViewGroup, viewType: Int): BottomSingleBabySelectViewHolder {
        return BottomSingleBabySelectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_select_baby_item, parent, false))
    }
}
