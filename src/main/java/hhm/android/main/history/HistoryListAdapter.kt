/*
 * Fills an expandable history list. Each group row shows a date text and a formatted average, and
 * each child row shows one record's time, value and source icon. HistoryListAdapter overrides the
 * holder factories and the two set methods of HBaseExpandableListAdapter, which is given both
 * lists and both layouts. pageType (1 or 2) chooses the icons and, together with cla, the value
 * formatting, while pageState switches the selection marks. notifyData swaps both lists at once.
 */
package hhm.android.main.history

import android.view.View

import hhm.android.base.adapter.HBaseExpandableListAdapter
import hhm.android.main.R

import java.text.SimpleDateFormat

import siau.android.base.analyseDataBeforeSet
import siau.android.http.model.ListHistoryChildModel
import siau.android.http.model.ListHistoryModel

class HistoryListAdapter(var pageType: Int, group: ArrayList<ListHistoryModel>, child: ArrayList<ArrayList<ListHistoryChildModel>>, var pageState: Int, var cla: String) :
    HBaseExpandableListAdapter<ListHistoryModel, ListHistoryChildModel, HistoryListGroupViewHolder, HistoryListChildViewHolder>(group,
        child, R.layout.item_history_list_group, R.layout.item_history_list_child) {
    override fun getChildViewHolder(v: View): HistoryListChildViewHolder {
        return HistoryListChildViewHolder(v)
    }

    override fun getGroupViewHolder(v: View): HistoryListGroupViewHolder {
        return HistoryListGroupViewHolder(v)
    }

    override fun setChildData(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        vh: HistoryListChildViewHolder,
        b: ListHistoryChildModel
    ) {
        // A pageState other than 1 or 2 leaves whatever visibility the recycled view already had.
        when (pageState) {
            1 -> {
                vh.select.visibility = View.GONE
            }
            2 -> {
                vh.select.visibility = View.VISIBLE
            }
        }
        // The icon follows b.select even while the mark is hidden.
        if (b.select) {
            vh.select.setImageResource(R.mipmap.list_history_select)
        } else {
            vh.select.setImageResource(R.mipmap.list_history_unselect)
        }
        val dataFormat = SimpleDateFormat("HH:mm")
        vh.time.text = dataFormat.format(b.recordTime)
        vh.weight.text = analyseDataBeforeSet(b.recordValue.toString(),pageType, cla)
        // A recordType of 1 gets the page's device icon, and any other type gets the hand-entry
        // icon. For a pageType other than 1 or 2, no icon is set.
        if (pageType == 1) {
            if (b.recordType == 1) {
                vh.iv.setImageResource(R.mipmap.weight_grey)
            } else {
                vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
            }
        } else if (pageType == 2) {
            if (b.recordType == 1) {
                vh.iv.setImageResource(R.mipmap.height_grey)
            } else {
                vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
            }
        }
        // Inside a group, line separates children. The last child shows line2 instead, except in
        // the final group. For example, with 3 groups the last child of group index 2 hides both
        // lines.
        if (isLastChild) {
            vh.line.visibility = View.GONE
            if (groupPosition == group.size - 1) {
                vh.line2.visibility = View.GONE
            } else {
                vh.line2.visibility = View.VISIBLE
            }
        } else {
            vh.line.visibility = View.VISIBLE
            vh.line2.visibility = View.GONE
        }
    }

    override fun setGroupData(groupPosition: Int, vh: HistoryListGroupViewHolder, a: ListHistoryModel) {
        vh.time.text = a.date
        vh.weight.text = "日均" + analyseDataBeforeSet(a.avgValue.toString(),pageType, cla)
        // When close is false, the row shows a down arrow and no divider. When it is true, it
        // shows an up arrow, with a divider under every group but the last.
        if (!a.close) {
            vh.iv.setImageResource(R.mipmap.arrow_down)
            vh.divider.visibility = View.GONE
        } else {
            vh.iv.setImageResource(R.mipmap.arrow_up)
            if (groupPosition == group.size - 1) {
                vh.divider.visibility = View.GONE
            } else {
                vh.divider.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Both lists are swapped by reference and then redrawn together.
     */
    fun notifyData(group: ArrayList<ListHistoryModel>, child: ArrayList<ArrayList<ListHistoryChildModel>>) {
        this.group = group
        this.child = child
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
