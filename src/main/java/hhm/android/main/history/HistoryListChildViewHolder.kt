/*
 * Caches the views of one child row in the history list, found once by id in the inflated item so
 * the adapter can set them on every bind without repeated lookups.
 */
package hhm.android.main.history

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import hhm.android.main.R

class HistoryListChildViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Swipe container around the row: the adapter turns swiping off in multi-select mode and
     * closes it before showing the delete dialog.
     */
    val sml: SwipeMenuLayout = v.findViewById(R.id.item_history_list_child_sml)
    val content: RelativeLayout = v.findViewById(R.id.item_history_list_child_content)
    val delete: RelativeLayout = v.findViewById(R.id.item_history_list_child_delete)
    val iv: ImageView = v.findViewById(R.id.item_history_list_child_iv)
    val weight: TextView = v.findViewById(R.id.item_history_list_child_weight)
    val time: TextView = v.findViewById(R.id.item_history_list_child_time)
    val select: ImageView = v.findViewById(R.id.item_history_list_child_select)
    /**
     * line divides rows inside a group; line2 is shown only after a group's last row when more
     * groups follow.
     */
    val line: View = v.findViewById(R.id.item_history_list_child_line)
    val line2: View = v.findViewById(R.id.item_history_list_child_line2)
}
