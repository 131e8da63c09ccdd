/*
 * Holds the avatar image and nickname text views of one child row for ChildAdapter to fill.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ChildViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val iv: ImageView = v.findViewById(R.id.baby_list_item_iv)
    val tv: TextView = v.findViewById(R.id.baby_list_item_tv)
}
