/*
 * Adapts a list of Ints into message rows. Each holder gets its own inflated item view, and
 * bindData fills the name, time and content and sets the bottom divider.
 */
package hhm.android.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hhm.android.base.adapter.HBaseAdapter
import java.util.ArrayList

class MessageDetailListAdapter(var context: Context, list: ArrayList<Int>) :
    HBaseAdapter<MessageDetailListViewHolder, Int>(list) {
    override fun bindView(parent: ViewGroup, viewType: Int): MessageDetailListViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.item_message_detail_list, parent, false)
        return MessageDetailListViewHolder(view)
    }

    override fun bindData(holder: MessageDetailListViewHolder, bean: Int, position: Int) {
        // Both branches set visibility because holders are recycled. With ten items, only position
        // 9 hides its divider.
        if (position == list.size - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
        // The name is a fixed prefix followed by the number, and the content shows the number
        // alone.
        holder.name.text = "小树苗${bean}"
        holder.time.text = "dadadsefsefsfsefsefsfs"
        holder.content.text = bean.toString()
    }
}
