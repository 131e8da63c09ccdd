/*
 * Binds each system message row: its text, a round avatar with the launcher icon as placeholder
 * and error image, and a time label. The label is shown on the first row and wherever a message
 * comes more than a minute after the one above it. It therefore compares each item with the
 * previous list item and relies on the list being in sending order.
 */
package hhm.android.my

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.GlideUtils

import java.text.SimpleDateFormat
import java.util.ArrayList

import siau.android.http.model.SystemMessageListModel

class MessageSystemListAdapter(
    var context: Context,
    list: ArrayList<SystemMessageListModel>
) : HBaseAdapter<MessageSystemListViewHolder, SystemMessageListModel>(list) {
    override fun bindView(parent: ViewGroup, viewType: Int): MessageSystemListViewHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.item_message_system_list, parent, false)
        return MessageSystemListViewHolder(inflate)
    }

    @SuppressLint("SimpleDateFormat")
    override fun bindData(
        holder: MessageSystemListViewHolder,
        bean: SystemMessageListModel,
        position: Int
    ) {
        if (position == 0) {
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            holder.time.text = simpleDateFormat.format(bean.sendTime)
            holder.time.visibility = View.VISIBLE
        } else {
            // For example, 10:00:00 then 10:00:45 differ by 45000 ms, so the label is hidden;
            // 10:01:30 after 10:00:00 differs by 90000 ms, so it is shown.
            if (bean.sendTime - list[position - 1].sendTime <= 60 * 1000) {
                holder.time.visibility = View.GONE
            } else {
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                holder.time.text = simpleDateFormat.format(bean.sendTime)
                holder.time.visibility = View.VISIBLE
            }
        }
        holder.tv.text = bean.content
        GlideUtils.loadCircleImage(
            context,
            if (TextUtils.isEmpty(bean.avatar)) {
                ""
            } else {
                bean.avatar
            },
            holder.iv,
            R.mipmap.ic_launcher,
            R.mipmap.ic_launcher
        )
    }

}
