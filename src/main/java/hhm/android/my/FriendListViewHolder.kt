/*
 * Holds the views of one item_friend_list row. They are looked up once when the holder is created,
 * so FriendListAdapter.bindData can set them without repeated findViewById calls.
 */
package hhm.android.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class FriendListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iv = view.findViewById<ImageView>(R.id.item_friend_list_iv)
    val x = view.findViewById<ImageView>(R.id.item_friend_list_x)
    val tvName = view.findViewById<TextView>(R.id.item_friend_list_tv_name)
    val tvTip = view.findViewById<TextView>(R.id.item_friend_list_tv_me)
    val give = view.findViewById<TextView>(R.id.item_friend_list_give)
}
