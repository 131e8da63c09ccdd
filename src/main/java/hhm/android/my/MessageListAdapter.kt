/*
 * Binds message rows in a swipe-menu list and connects their actions to the server. bindView
 * inflates a row and gives its unread badge a red round background, while bindData fills the
 * title, time, summary and badge, sets the tap action by notifyType and wires the swipe menu's
 * delete and mark-read buttons. Mark-read and delete go through HttpHelper. On success, the bean
 * in list is changed or removed, the row is refreshed, and calculateUnReadNUm recomputes the total
 * kept in SBApplication.userData.unreadCount. Request errors show their message in a toast.
 */
package hhm.android.my

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.GlideUtils
import java.text.SimpleDateFormat
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.getSureDialog
import siau.android.http.model.MessageListModel
import siau.android.http.model.NotifyIdModel

class MessageListAdapter(var context: Context, list: ArrayList<MessageListModel>)
    :HBaseAdapter<MessageListViewHolder,MessageListModel>(list){

    override fun bindView(parent: ViewGroup, viewType: Int): MessageListViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false)
        val holder = MessageListViewHolder(v)
        holder.num.background = context.getDrawable(R.drawable.rectangle_circle_ff4e4e)
        return holder
    }

    override fun bindData(
        holder: MessageListViewHolder,
        bean: MessageListModel,
        position: Int
    ) {
        // The last row hides its bottom divider: with 3 items, position 2 gets GONE. Both branches
        // set visibility because holders are reused for other rows.
        if (position == list.size - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        val f = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        holder.name.text = bean.title
        holder.time.text = f.format(bean.pullTime)
        holder.content.text = bean.subContent
        // A zero count hides the badge, so a reused holder does not keep showing an older number.
        if (bean.unreadCount == 0) {
            holder.num.visibility = View.GONE
        } else {
            holder.num.visibility = View.VISIBLE
            holder.num.text = bean.unreadCount.toString()
        }

        // notifyType picks the avatar placeholder and what tapping the row does.
        when (bean.notifyType) {
            1 -> holder.rl.setOnClickListener {

            }
            2 -> {
                GlideUtils.loadCircleImage(
                    context,
                    bean.avatar ?: "",
                    holder.iv,
                    R.mipmap.other_identity_icon,
                    R.mipmap.other_identity_icon
                )
                holder.rl.setOnClickListener {

                }
            }
            3 -> {
                GlideUtils.loadCircleImage(
                    context,
                    bean.avatar ?: "",
                    holder.iv, R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher
                )
                // This opens the system message list with notifyId as the "id" extra and clears
                // the count locally at once, with no read request sent from here.
                holder.rl.setOnClickListener {
                    val intent = Intent(context, MessageSystemListActivity::class.java)
                    intent.putExtra("id", bean.notifyId)
                    context.startActivity(intent)
                    bean.unreadCount = 0
                    notifyItemChanged(holder.layoutPosition)
                    SBApplication.userData.unreadCount = calculateUnReadNUm()
                }
            }//系统消息
            4 -> {
                GlideUtils.loadCircleImage(
                    context,
                    bean.avatar ?: "",
                    holder.iv,
                    R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher
                )
                holder.rl.setOnClickListener {
                    // open the link in the web view and mark the message as read
                    if (!TextUtils.isEmpty(bean.notifyLink)) {
                        ARouter.getInstance()
                            .build("/main/WebViewActivity")
                            .withString("url", bean.notifyLink)
                            .navigation()

                        val mail = NotifyIdModel(bean.notifyId)
                        val observable = HttpHelper().readMark(mail)
                        // The read request yields a nullable observable. When it is null, nothing
                        // is subscribed and the count is left unchanged.
                        observable?.subscribe({
                            bean.unreadCount = 0
                            notifyItemChanged(holder.layoutPosition)
                            SBApplication.userData.unreadCount = calculateUnReadNUm()
                        }, { e -> Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show() })

                    }
                }
            }

        }
        holder.delete.setOnClickListener {
            // This listener is passed to the confirmation dialog, so the hide request is sent only
            // after the user confirms.
            val onClick = View.OnClickListener {
                val mail = NotifyIdModel(bean.notifyId)
                val observable = HttpHelper().hideNotify(mail)
                observable?.subscribe({
                    // The row is found by its message, as the holder may show another one by now.
                    val index = list.indexOf(bean)
                    // An index of -1 means the bean has already left the list, so nothing is
                    // removed, but the total is still recomputed.
                    if (index != -1) removeData(index)
                    SBApplication.userData.unreadCount = calculateUnReadNUm()
                }, { e -> Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show() })
            }
            getSureDialog(
                context,
                onClick,
                null,
                null,
                context.getString(R.string.sure_delete_this_message),
                false,
                false
            )
        }
        holder.markRead.setOnClickListener {
            //标记为已读
            val mail = NotifyIdModel(bean.notifyId)
            val observable = HttpHelper().readMark(mail)
            observable?.subscribe({
                bean.unreadCount = 0
                notifyItemChanged(holder.layoutPosition)
                SBApplication.userData.unreadCount = calculateUnReadNUm()
            }, { e -> Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show() })
            // The swipe menu closes right after the request is sent, without waiting for its
            // result.
            holder.sml.smoothClose()
        }
    }

    /**
     * Sums unreadCount over every bean in list. Counts 2, 0 and 5 give 7, and an empty list gives
     * 0.
     */
    internal fun calculateUnReadNUm(): Int {
        var s = 0
        for (model in list) {
            s += model.unreadCount
        }
        return s
    }
}
