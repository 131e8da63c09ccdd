/*
 * Looks up the row's image and name views once, so bindData can reuse them on every bind.
 */
package hhm.android.machine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MachineListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iv: ImageView = view.findViewById(R.id.item_machine_list_iv)
    val tvName: TextView = view.findViewById(R.id.item_machine_list_tv_name)

}
