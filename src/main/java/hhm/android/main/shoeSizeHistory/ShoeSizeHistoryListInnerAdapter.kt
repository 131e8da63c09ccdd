/*
 * Binds the records of one group of the shoe size history into rows. Each bind sets how the row
 * looks for the current page state, fills the time, value and size text, and attaches click
 * handlers. Those handlers tag the clicked view with the record and pass it to the listeners given
 * by the caller. Deleting needs the user to be the creator and to confirm in a dialog.
 */
package hhm.android.main.shoeSizeHistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import hhm.android.base.adapter.HBaseAdapter
import hhm.android.main.R

import java.text.SimpleDateFormat
import java.util.ArrayList

import siau.android.base.getSureDialog
import siau.android.base.SBApplication
import siau.android.http.model.ListHistoryChildModel

class ShoeSizeHistoryListInnerAdapter(
        var context: Context
        , list: ArrayList<ListHistoryChildModel>,
        var pageState: Int,
        var isGroupLast: Boolean,
        var itemClick: View.OnClickListener,
        var deleteListener: View.OnClickListener
) :
        HBaseAdapter<ShoeSizeHistoryListChildViewHolder, ListHistoryChildModel>(list) {


    /**
     * Other pageState values change nothing here, so a recycled row keeps the swipe and select
     * settings it had.
     */
    override fun bindData(vh: ShoeSizeHistoryListChildViewHolder, b: ListHistoryChildModel, position: Int) {
        when (pageState) {
            1 -> {
                vh.select.visibility = View.GONE
                vh.sml.setSwipeEnable(true)
            }
            2 -> {
                vh.select.visibility = View.VISIBLE
                vh.sml.setSwipeEnable(false)
            }
        }
        if (b.select) {
            vh.select.setImageResource(R.mipmap.list_history_select)
        } else {
            vh.select.setImageResource(R.mipmap.list_history_unselect)
        }
        // Shows the record time as a 24-hour hour and minute, for example 14:05.
        val sdf = SimpleDateFormat("HH:mm")
        vh.time.text = sdf.format(b.recordTime)
        vh.weight.text = "脚长（cm）:${b.recordValue}   ${SBApplication.userData.shoesType.typeName}:${b.size}"
        // recordType 1 picks the foot length icon; any other value picks the hand input icon.
        if (b.recordType == 1) {
            vh.iv.setImageResource(R.mipmap.foot_length_grey)
        } else {
            vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
        }

        // The record is put on the view's tag so one shared itemClick listener can tell which row
        // was clicked.
        vh.content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view.tag = b
                itemClick.onClick(view)
            }

        })
        // For a group of 3 records, only position 2 hides line, and it shows line2 unless
        // isGroupLast is true.
        if (position == list.size - 1) {
            vh.line.visibility = View.GONE
            if (isGroupLast) {
                vh.line2.visibility = View.GONE
            } else {
                vh.line2.visibility = View.VISIBLE
            }
        } else {
            vh.line.visibility = View.VISIBLE
            vh.line2.visibility = View.GONE
        }
        vh.delete.setOnClickListener {
            // Only when isCreator is 1 does the menu close and a confirmation dialog open; the
            // confirm view is tagged with the record before deleteListener runs.
            if (SBApplication.userData.isCreator == 1) {
                vh.sml.quickClose()
                getSureDialog(context, View.OnClickListener {
                    it.tag = b
                    deleteListener.onClick(it)
                }, message = context.getString(R.string.sure_delete_data), cancelable = false)
            } else {
                Toast.makeText(
                        context, context.getString(R.string.you_cannot_delete_data)
                        , Toast.LENGTH_SHORT
                ).show()
            }
        }


    }

    override fun bindView(parent: ViewGroup, viewType: Int): ShoeSizeHistoryListChildViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_shoe_size_history_list_child, parent, false)
        return ShoeSizeHistoryListChildViewHolder(view)
    }
}
