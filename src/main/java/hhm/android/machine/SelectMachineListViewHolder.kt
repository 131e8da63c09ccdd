/*
 * Caches the name text view and the image view of one item_select_machine_list row, found once
 * when the holder is built.
 */
package hhm.android.machine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SelectMachineListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.item_select_machine_list_tv)
    val iv: ImageView = itemView.findViewById(R.id.item_select_machine_list_iv)
}
