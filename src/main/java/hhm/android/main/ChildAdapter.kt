/*
 * Binds a list of ChildModel entries into rows that show an avatar and a nickname, with a sentinel
 * entry acting as an "add" button. A selected child gets a 40dp avatar with its nickname shown;
 * every other child, and the add entry, gets a 24dp avatar with empty text. Tapping a child clears
 * every select flag, marks that child, redraws the whole list and reports the position through
 * listener. Tapping the add entry only calls listenerAdd. bindView inflates the rows into
 * ChildViewHolder, and dp2px turns dp sizes into pixels.
 */
package hhm.android.main

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.BackListener
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import java.util.ArrayList
import siau.android.http.model.ChildModel

class ChildAdapter(
    var context: Context,
    list: ArrayList<ChildModel>,
    var listener: GetIntListener,
    var listenerAdd: BackListener
) : HBaseAdapter<ChildViewHolder, ChildModel>(list) {
    override fun bindData(holder: ChildViewHolder, bean: ChildModel, position: Int) {
        // An entry without nickname and with child id -1 is the "add" item
        if (TextUtils.isEmpty(bean.nickName) && bean.childId == -1) {
            // The add entry uses the unselected size, with the text width matching the icon, so it
            // lines up with the unselected children.
            val layoutParamsIv = holder.iv.layoutParams
            val layoutParamsTv = holder.tv.layoutParams
            layoutParamsIv.width = dp2px(24f)
            layoutParamsIv.height = dp2px(24f)
            layoutParamsTv.width = dp2px(24f)
            holder.tv.text = ""
            holder.iv.layoutParams = layoutParamsIv
            holder.tv.layoutParams = layoutParamsTv
            holder.iv.setImageResource(R.mipmap.add)
            holder.tv.text = ""
            // This branch uses OnMultiClickListener and leaves the selection flags untouched.
            holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    listenerAdd.callBack()
                }
            })
        } else {
            // A sex of 2 picks the girl placeholder; any other value picks the boy one. The same
            // drawable is used while loading and on error.
            if (bean.sex == 2) {
                if (bean.avatar.isNullOrEmpty())
                    holder.iv.setImageResource(R.mipmap.baby_girl)
                else
                    GlideUtils.loadCircleImage(
                        context,
                        bean.avatar,
                        holder.iv,
                        R.mipmap.baby_girl,
                        R.mipmap.baby_girl
                    )
            } else {
                if (bean.avatar.isNullOrEmpty())
                    holder.iv.setImageResource(R.mipmap.baby_boy)
                else
                    GlideUtils.loadCircleImage(
                        context,
                        bean.avatar,
                        holder.iv,
                        R.mipmap.baby_boy,
                        R.mipmap.baby_boy
                    )
            }
            // Rows are recycled, so both branches must set the size and text, or a row that was
            // selected earlier would keep its 40dp size.
            val layoutParamsIv = holder.iv.layoutParams
            val layoutParamsTv = holder.tv.layoutParams
            if (bean.select) {
                layoutParamsIv.width = dp2px(40f)
                layoutParamsIv.height = dp2px(40f)
                layoutParamsTv.width = dp2px(40f)
                holder.tv.text = bean.nickName
            } else {
                layoutParamsIv.width = dp2px(24f)
                layoutParamsIv.height = dp2px(24f)
                layoutParamsTv.width = dp2px(24f)
                holder.tv.text = ""
            }
            // The changed params are assigned back so that the views lay out at the new size.
            holder.iv.layoutParams = layoutParamsIv
            holder.tv.layoutParams = layoutParamsTv
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // After this loop, the tapped bean is the only entry still marked as selected.
                    for (m in list) {
                        m.select = false
                    }
                    bean.select = true
                    // A full refresh is needed because the row that was selected before, which can
                    // be anywhere in the list, must shrink.
                    notifyDataSetChanged()
                    // Uses the position captured at bind time, so tapping the third row reports 2.
                    listener.getInt(position)
                }
            })
        }
    }

    override fun bindView(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = inflater.inflate(R.layout.baby_list_item, parent, false)
        return ChildViewHolder(view)
    }

    /**
     * Scales by the screen density and truncates: 24dp at density 2.0 gives 48px. A null argument
     * throws at the !!.
     */
    fun dp2px(dpValue: Float?): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue!!,
            context.resources.displayMetrics
        ).toInt()
    }
}
