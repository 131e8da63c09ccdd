/*
 * Looks up the label, mark image and bottom divider of one list row once, so the adapters binding
 * these rows can reach them directly.
 */
package siau.android.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BottomSingleBabySelectViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val tv = v.findViewById<TextView>(R.id.item_bottom_select_baby_item_tv)
    val iv = v.findViewById<ImageView>(R.id.item_bottom_select_baby_item_iv)
    val bottomLine = v.findViewById<View>(R.id.item_bottom_select_baby_item_bottom_line)
}
