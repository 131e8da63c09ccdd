/*
 * Holds a group row's date TextView, which is looked up once per inflated row view.
 */
package hhm.android.main.shoeSizeHistory

import android.view.View
import android.widget.TextView
import hhm.android.main.R

class ShoeSizeHistoryListGroupViewHolder(v: View) {

    var v = v
    val time: TextView = v.findViewById(R.id.item_shoe_size_history_list_group_time)

}
