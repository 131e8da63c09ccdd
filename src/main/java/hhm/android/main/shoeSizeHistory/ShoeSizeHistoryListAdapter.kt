/*
 * Binds a two-level expandable shoe size history, where each group row shows a date string and
 * each child row shows a record's time, length value and size. pageState controls whether the
 * selection icon is shown, and the icon's image always follows the child's select flag. notifyData
 * replaces the group and child lists as a pair and redraws, so child[i] must hold the records of
 * group[i]. Divider lines are chosen per row from isLastChild and the group position.
 */
package hhm.android.main.shoeSizeHistory

import android.view.View
import hhm.android.base.adapter.HBaseExpandableListAdapter
import hhm.android.main.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import siau.android.base.SBApplication
import siau.android.http.model.ListHistoryChildModel
import siau.android.http.model.ListHistoryModel

class ShoeSizeHistoryListAdapter(
    groupL: ArrayList<ListHistoryModel>,
    childL: ArrayList<ArrayList<ListHistoryChildModel>>,
    var pageState: Int
) : HBaseExpandableListAdapter<ListHistoryModel, ListHistoryChildModel, ShoeSizeHistoryListGroupViewHolder, ShoeSizeHistoryListChildViewHolder>(
    groupL,
    childL,
    R.layout.item_shoe_size_history_list_group,
    R.layout.item_shoe_size_history_list_child
) {

    override fun getGroupViewHolder(v: View): ShoeSizeHistoryListGroupViewHolder {
        return ShoeSizeHistoryListGroupViewHolder(v)
    }

    override fun getChildViewHolder(v: View): ShoeSizeHistoryListChildViewHolder {
        return ShoeSizeHistoryListChildViewHolder(v);
    }

    override fun setGroupData(
        groupPosition: Int,
        vh: ShoeSizeHistoryListGroupViewHolder,
        a: ListHistoryModel
    ) {
        vh.time.text = a.date
    }

    override fun setChildData(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        vh: ShoeSizeHistoryListChildViewHolder,
        b: ListHistoryChildModel
    ) {
        // Only 1 (hide) and 2 (show) are handled, so any other value keeps the visibility the
        // recycled view last had.
        when (pageState) {
            1 -> {
                vh.select.visibility = View.GONE
            }
            2 -> {
                vh.select.visibility = View.VISIBLE
            }
        }
        if (b.select) {
            vh.select.setImageResource(R.mipmap.list_history_select)
        } else {
            vh.select.setImageResource(R.mipmap.list_history_unselect)
        }

        // A new 24-hour formatter is built on every bind, in the device's default time zone.
        vh.time.text = SimpleDateFormat("HH:mm").format(b.recordTime)
        // The size label comes from the current user's shoes type, so all rows change label
        // together when that setting changes.
        vh.weight.text = "脚长（cm）:${b.recordValue}   ${SBApplication.userData.shoesType.typeName}:${b.size}"

        // recordType 1 gets the foot-length icon, and every other value gets the hand-input icon.
        if (b.recordType == 1) {
            vh.iv.setImageResource(R.mipmap.foot_length_grey)
        } else {
            vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
        }

        // With three groups, the last child of groups 0 and 1 shows line2 as a group separator,
        // while group 2's last child shows neither line.
        if (isLastChild == true) {
            vh.line.visibility = View.GONE
            if (groupPosition != group.size - 1) {
                vh.line2.visibility = View.VISIBLE
            } else {
                vh.line2.visibility = View.GONE
            }
        } else {
            vh.line.visibility = View.VISIBLE
            vh.line2.visibility = View.GONE
        }
    }

    /**
     * The lists are stored by reference, so later changes a caller makes to them show up on the
     * next redraw.
     */
    fun notifyData(
        group: ArrayList<ListHistoryModel>,
        child: ArrayList<ArrayList<ListHistoryChildModel>>
    ) {
        this.group = group
        this.child = child
        notifyDataSetChanged()
    }

    /**
     * ExpandableListView delivers child clicks only when this returns true.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
