/*
 * Renders the flat list of DateBean cells built by CalendarView, choosing one of three item
 * layouts from each bean's type. setNewList copies the bean references into the adapter's own list
 * and redraws everything, while getItemViewType and onBindViewHolder read that list by position.
 * Taps are reported through the single listener set by setOnItemClickListener, and only for normal
 * day cells; title and blank cells ignore them.
 */
package hhm.android.library.calendar.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import hhm.android.library.R
import hhm.android.library.calendar.bean.DateBean
import hhm.android.library.calendar.bean.TYPE_DATE_BLANK
import hhm.android.library.calendar.bean.TYPE_DATE_NORMAL
import hhm.android.library.calendar.bean.TYPE_DATE_TITLE

/**
 * @Package：hhm.android.library.calendar.view
 * @Description：Date Adapter
 */
class DateAdapter : RecyclerView.Adapter<DateAdapter.DateHolder>() {
    /**
     * Holds the same bean objects passed to setNewList, so flags changed on them elsewhere show up
     * once their positions are notified.
     */
    private val mList = mutableListOf<DateBean>()

    fun setNewList(list: List<DateBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    private var onRvItemClickListener: ((DateBean, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((DateBean, View, Int) -> Unit)?) {
        this.onRvItemClickListener = listener
    }

    /**
     * The view type is the bean's type constant; anything other than title or blank gets the day
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder {
        val view: View
        return when (viewType) {
            TYPE_DATE_TITLE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_title, parent, false)
                DateHolder(view)
            }
            TYPE_DATE_BLANK -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_blank, parent, false)
                DateHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_date, parent, false)
                DateHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].type
    }

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        holder.bindView(mList[position])
        // The type is checked on each tap, so title and blank cells never reach the listener; the
        // position passed is the one captured when this item was bound.
        holder.itemView.setOnClickListener {
            if (mList[position].type == TYPE_DATE_NORMAL) {
                onRvItemClickListener?.invoke(mList[position], holder.itemView, position)
            }
        }
    }

    class DateHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        fun bindView(bean: DateBean) {
            when (bean.type) {
                TYPE_DATE_TITLE -> {
                    val tvCalenderTitle = itemView.findViewById<TextView>(R.id.tv_calender_title)
                    tvCalenderTitle.text = bean.groupName
                }
                TYPE_DATE_BLANK -> {

                }
                else -> {
                    val tvDay = itemView.findViewById<TextView>(R.id.tv_day)

                    // Day text is darker when the date matched a timestamp and lighter otherwise.
                    if (bean.hasData) {
                        tvDay.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_333333))
                    } else {
                        tvDay.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_999999))
                    }
                    // Recycled holders may still carry the chosen style, so background and color
                    // are reset on every bind before the chosen style is applied.
                    tvDay.setBackgroundColor(Color.WHITE)
                    // Beans with day 0 or less show no number.
                    tvDay.text = if (bean.day <= 0) "" else bean.day.toString()
                    //选择的日期
                    if (bean.isChooseDay) {
                        // The chosen day overrides the text color and background set above.
                        tvDay.setTextColor(Color.WHITE)
                        tvDay.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_radius4_color_52c8ff)
                    }
                }
            }
        }
    }


}
