/*
 * Holds the views of one row in the shoe size history list, looked up once by id when the holder
 * is built so that binding can set them directly. The row sits inside a swipe layout, so a side
 * delete area can be revealed next to the content.
 */
package hhm.android.main.shoeSizeHistory

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import hhm.android.main.R

class ShoeSizeHistoryListChildViewHolder(v: View):RecyclerView.ViewHolder(v) {
    var v:View =v

    /**
     * Swipe container: the adapter turns swiping on or off per page state and closes it before
     * asking to delete.
     */
    val sml:SwipeMenuLayout=v.findViewById(R.id.item_shoe_size_history_list_child_sml)
    val content=v.findViewById<RelativeLayout>(R.id.item_shoe_size_history_list_child_content)
    val delete:RelativeLayout=v.findViewById(R.id.item_shoe_size_history_list_child_delete)
    val iv:ImageView=v.findViewById(R.id.item_shoe_size_history_list_child_iv)
    val weight:TextView=v.findViewById(R.id.item_shoe_size_history_list_child_weight)
    val time:TextView=v.findViewById(R.id.item_shoe_size_history_list_child_time)

    val select:ImageView=v.findViewById(R.id.item_shoe_size_history_list_child_select)

    /**
     * Two separators: the adapter shows line between rows of a group and line2 only under the last
     * row of a group that is not the last group.
     */
    val line:View=v.findViewById(R.id.item_shoe_size_history_list_child_line)
    val line2:View=v.findViewById(R.id.item_shoe_size_history_list_child_line2)
}
