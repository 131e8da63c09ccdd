/*
 * Holds the ImageView and TextView found by their item_machine_list ids, looked up once when the
 * holder is created.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MachineListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iv: ImageView = view.findViewById(R.id.item_machine_list_iv)
    val tvName: TextView = view.findViewById(R.id.item_machine_list_tv_name)
}
