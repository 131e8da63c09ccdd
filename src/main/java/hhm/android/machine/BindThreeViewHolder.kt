/*
 * Holds the image and text views of one item_bind_three row, looked up once when the holder is
 * created.
 */
package hhm.android.machine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BindThreeViewHolder(v : View) : RecyclerView.ViewHolder(v) {
    val iv: ImageView = v.findViewById(R.id.item_bind_three_iv)
    val tv: TextView = v.findViewById(R.id.item_bind_three_tv)
}
