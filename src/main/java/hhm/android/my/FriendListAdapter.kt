/*
 * Binds each FriendModel into a row of a RecyclerView list. bindView inflates item_friend_list
 * into a FriendListViewHolder, and bindData fills in the name, avatar and own-row tip, then sets
 * the row's look and clicks from the item's select flag. The three listeners passed in receive the
 * clicks: deleteListener and giveListener get a view tagged with the row's FriendModel, and
 * listener gets the row view tagged with its Int position. Every branch of bindData sets each view
 * state and click handler, because a holder is reused for other items and would otherwise keep the
 * previous item's values.
 */
package hhm.android.my

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.SBApplication
import siau.android.http.model.FriendModel

class FriendListAdapter(
    val context: Context,
    list: java.util.ArrayList<FriendModel>,
    var listener: OnMultiClickListener,
    var deleteListener: OnMultiClickListener,
    var giveListener: OnMultiClickListener
) : HBaseAdapter<FriendListViewHolder, FriendModel>(list) {
    override fun bindData(holder: FriendListViewHolder, bean: FriendModel, position: Int) {
        // identityType 1 and 2 map to fixed labels, and any other value shows the model's own
        // userIdentity text.
        holder.tvName.text = when (bean.identityType) {
            1 -> {
                "妈妈"
            }
            2 -> {
                "爸爸"
            }
            else -> {
                bean.userIdentity
            }
        }
        if (bean.isMe == 1) {
            holder.tvTip.visibility = View.VISIBLE
        } else {
            holder.tvTip.visibility = View.GONE
        }
        // A null or empty avatarUrl skips Glide and sets the oval directly, so a reused holder
        // never keeps a previous friend's picture.
        if (!TextUtils.isEmpty(bean.avatarUrl))
            GlideUtils.loadCircleImage(
                context,
                bean.avatarUrl,
                holder.iv,
                R.drawable.oval_white,
                R.drawable.oval_white
            )
        else {
            holder.iv.setImageResource(R.drawable.oval_white)
        }
        if (bean.select) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.itemView.setBackgroundResource(R.drawable.rectangle_circle_friend_list_select)
            holder.x.visibility = View.VISIBLE
            holder.give.visibility = View.VISIBLE
            // The tag here is the whole model, while the row click below tags an Int position, so
            // each listener must cast its tag differently.
            holder.x.setOnClickListener {
                it.tag = bean
                deleteListener.onMultiClick(it)
            }
            holder.give.setOnClickListener {
                it.tag = bean
                giveListener.onMultiClick(it)
            }
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_777777))
            holder.itemView.setBackgroundResource(R.drawable.rectangle_circle_friend_list)
            holder.x.visibility = View.GONE
            holder.give.visibility = View.GONE
            // Empty handlers replace the ones a selected item may have left on this reused holder.
            holder.x.setOnClickListener { }
            holder.give.setOnClickListener { }
        }
        // Row clicks reach listener only when the current user is a creator and the row is not the
        // user's own (isMe 0). Every other row gets a no-op handler.
        if (SBApplication.userData.isCreator == 1) {
            if (bean.isMe == 0) {
                holder.itemView.setOnClickListener {
                    it.tag = position
                    listener.onMultiClick(it)
                }
            } else {
                holder.itemView.setOnClickListener {
                }
            }
        } else {
            holder.itemView.setOnClickListener {
            }
        }
    }

    override fun bindView(parent: ViewGroup, viewType: Int): FriendListViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_friend_list, parent, false)
        return FriendListViewHolder(v)
    }
}
