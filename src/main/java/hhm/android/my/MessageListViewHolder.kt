/*
 * Holds the views of one message row, found once when the holder is built so that
 * MessageListAdapter can fill them on every bind without searching again. sml is the swipe layout
 * whose hidden menu holds markRead and delete. rl is the visible part of the row that takes taps,
 * and num is the unread badge, whose background the adapter sets.
 */
package hhm.android.my

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

open class MessageListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val sml: SwipeMenuLayout
    val rl: RelativeLayout
    val name: TextView
    val iv: ImageView
    val content: TextView
    val time: TextView
    val line: View
    val markRead: TextView
    val delete: TextView
    val num: TextView

    init {
        // markRead closes this layout after use through smoothClose().
        sml = v.findViewById(R.id.item_message_list_sml)
        rl = v.findViewById(R.id.item_message_list_rl)
        name = v.findViewById(R.id.item_message_list_title)
        iv = v.findViewById(R.id.item_message_list_iv)
        content = v.findViewById(R.id.item_message_list_content)
        time = v.findViewById(R.id.item_message_list_time)
        line = v.findViewById(R.id.item_message_list_bottom_line)
        markRead = v.findViewById(R.id.item_message_list_set_read)
        delete = v.findViewById(R.id.item_message_list_delete)
        num = v.findViewById(R.id.item_message_list_num)
    }
}
