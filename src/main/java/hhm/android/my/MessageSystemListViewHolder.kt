/*
 * Holds the time, avatar and text views of one system message row, looked up once when the holder
 * is created so that binding reuses them.
 */
package hhm.android.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MessageSystemListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val time: TextView = v.findViewById(R.id.item_message_system_list_time)
    val iv: ImageView = v.findViewById(R.id.item_message_system_list_iv)
    val tv: TextView = v.findViewById(R.id.item_message_system_list_tv)
}
