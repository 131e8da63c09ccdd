/*
 * Holds the four views of one history group row, each looked up once at construction so that
 * setGroupData can set them directly.
 */
package hhm.android.main.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import hhm.android.main.R

class HistoryListGroupViewHolder(var v: View) {
    val time: TextView = v.findViewById(R.id.item_history_list_group_time)
    val weight: TextView = v.findViewById(R.id.item_history_list_group_weight)
    val iv: ImageView = v.findViewById(R.id.item_history_list_group_iv)
    val divider: View = v.findViewById(R.id.item_history_list_group_divider)

}
