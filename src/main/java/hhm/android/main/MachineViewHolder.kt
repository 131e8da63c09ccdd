/*
 * Holds the image and name views of a machine row, looked up only when viewType is 2.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MachineViewHolder : RecyclerView.ViewHolder {
    lateinit var iv: ImageView
    lateinit var tvName: TextView

    constructor(itemView: View) : super(itemView)
    /**
     * For any other viewType, iv and tvName stay unset, and reading them throws
     * UninitializedPropertyAccessException.
     */
    constructor(itemView: View, viewType: Int) : this(itemView) {
        if (viewType == 2) {
            iv = itemView.findViewById(R.id.item_machine_list_iv)
            tvName = itemView.findViewById(R.id.item_machine_list_tv_name)
        }
    }
}
