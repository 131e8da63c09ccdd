/*
 * Looks up the four views of one message row once, when the holder is created, so that bindData
 * only sets their text and visibility.
 */
package hhm.android.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MessageDetailListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val name: TextView = v.findViewById(R.id.item_message_detail_list_title)
    val content: TextView = v.findViewById(R.id.item_message_detail_list_content)
    val time: TextView = v.findViewById(R.id.item_message_detail_list_time)
    val line: View = v.findViewById(R.id.item_message_detail_list_bottom_line)
}
