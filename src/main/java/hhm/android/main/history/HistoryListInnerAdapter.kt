/*
 * Binds the history records of one group into swipeable rows showing time, formatted value, a
 * source icon and a selection mark. The constructor fixes the display mode: pageState picks normal
 * or multi-select, pageType picks weight or height icons, and isGroupLast decides the trailing
 * divider. Row taps and confirmed deletes reach the caller's listeners with the record set as the
 * clicked view's tag.
 */
package hhm.android.main.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import hhm.android.base.adapter.HBaseAdapter
import hhm.android.main.R

import java.text.SimpleDateFormat

import siau.android.base.SBApplication
import siau.android.base.analyseDataBeforeSet
import siau.android.base.getSureDialog
import siau.android.http.model.ListHistoryChildModel

class HistoryListInnerAdapter(
    var context: Context, list: ArrayList<ListHistoryChildModel>,
    var pageType: Int, var cla: String, var pageState: Int, var isGroupLast: Boolean,
    var itemClick: View.OnClickListener, var deleteListener: View.OnClickListener
) : HBaseAdapter<HistoryListChildViewHolder, ListHistoryChildModel>(list) {

    override fun bindView(parent: ViewGroup, viewType: Int) =
        HistoryListChildViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_list_child, parent, false)
        )

    override fun bindData(vh: HistoryListChildViewHolder, b: ListHistoryChildModel, position: Int) {
        // For a pageState other than 1 or 2, the mark and swipe setting stay as the recycled row
        // last had them.
        when (pageState) {
            1 -> {// 未多选状态
                vh.select.visibility = View.GONE
                vh.sml.setSwipeEnable(true)
            }
            2 -> {// 多选状态
                vh.select.visibility = View.VISIBLE
                vh.sml.setSwipeEnable(false)
            }
        }

        if (b.select) {
            vh.select.setImageResource(R.mipmap.list_history_select)
        } else {
            vh.select.setImageResource(R.mipmap.list_history_unselect)
        }
        // Shows only hour and minute in 24-hour form, using the device's default locale and time
        // zone.
        val time = SimpleDateFormat("HH:mm").format(b.recordTime)
        vh.time.text = time
        vh.weight.text = b.recordValue.toString().analyseDataBeforeSet(pageType, cla)

        when (pageType) {
            1 -> {
                // recordType 1 gets the measuring icon; any other type is shown as entered by
                // hand.
                if (b.recordType == 1) {
                    vh.iv.setImageResource(R.mipmap.weight_grey)
                } else {
                    vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
                }
            }
            2 -> {
                if (b.recordType == 1) {
                    vh.iv.setImageResource(R.mipmap.height_grey)
                } else {
                    vh.iv.setImageResource(R.mipmap.input_by_hand_grey)
                }
            }
        }

        vh.content.setOnClickListener {
            // The caller reads the record from the clicked view's tag, so the tag is set just
            // before forwarding.
            it.tag = b
            itemClick.onClick(it)
        }

        // With 3 records, position 2 hides the inner divider and shows line2 unless this is the
        // last group, so each group ends with one separator.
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
            // Only creators may delete; for anyone else a toast appears and no dialog opens.
            if (SBApplication.userData.isCreator == 1) {
                vh.sml.quickClose()
                getSureDialog(context, View.OnClickListener { i ->
                    i.tag = b
                    deleteListener.onClick(i)
                }, message = context.getString(R.string.sure_delete_data), cancelable = false)
            } else {
                Toast.makeText(context, context.getString(R.string.you_cannot_delete_data), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
