/*
 * Binds each ChildModel to a swipeable row that shows the name, the age and the avatar, and passes
 * taps to the two listeners the activity supplies. Both paths store the bound ChildModel in the
 * clicked view's tag before calling the listener, and the activity casts it back. Deleting goes
 * through a confirmation dialog and is allowed only when userData.isCreator is 1.
 */
package hhm.android.my

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.calendar.DateUtil
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.SBApplication
import siau.android.base.getSureDialog
import siau.android.http.model.ChildModel
import java.util.Date

class MyBabyListAdapter(
    var context: Context,
    list: ArrayList<ChildModel>,
    var listener: OnMultiClickListener,
    var deleteListener: OnMultiClickListener
) : HBaseAdapter<MyBabyListViewHolder, ChildModel>(list) {
    override fun bindView(parent: ViewGroup, viewType: Int): MyBabyListViewHolder =
        MyBabyListViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_baby_list, parent, false
            )
        )

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: MyBabyListViewHolder, bean: ChildModel, position: Int) {
        holder.name.text = bean.nickName
        // Counts whole months from the birthday to now; from 36 months up the age is shown in
        // years. Example: 40 months gives 40 / 12 = 3, shown as 3岁; 35 months shows as 35个月.
        val monthDiff = DateUtil.getMonthDiff(Date(bean.birthday), Date())
        val age = if(monthDiff>35) {
            "${monthDiff / 12}岁"
        } else "${monthDiff}个月"
        holder.age.text = age
        // sex 2 uses the girl placeholder and any other value uses the boy one; an empty avatar
        // sets the placeholder directly instead of loading an image.
        if(bean.sex == 2) {
            if(bean.avatar.isNullOrEmpty()) holder.icon.setImageResource(R.mipmap.baby_girl) else
            GlideUtils.loadCircleImage(context, bean.avatar, holder.icon, R.mipmap.baby_girl, R.mipmap.baby_girl)
        } else {
            if(bean.avatar.isNullOrEmpty()) holder.icon.setImageResource(R.mipmap.baby_boy) else
            GlideUtils.loadCircleImage(context, bean.avatar, holder.icon, R.mipmap.baby_boy, R.mipmap.baby_boy)
        }
        holder.delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(SBApplication.userData.isCreator == 1) {
                    // The swipe menu is closed before the dialog opens, so the row is not left
                    // open behind it.
                    holder.sml.quickClose()
                    getSureDialog(context, object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The tag goes on the dialog's clicked view, not on the row, and
                            // deleteListener reads it from there.
                            v?.tag = bean
                            deleteListener.onMultiClick(v)
                        }

                    }, content = context.getString(R.string.sure_delete_baby), showTitle = false
                    )
                } else {
                    Toast.makeText(context, context.getString(R.string.you_cannot_delete_baby), Toast.LENGTH_SHORT).show()
                }
            }
        })
        // A tap on the row body passes the bean to the activity's edit listener in the same way.
        holder.content.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.tag = bean
                listener.onMultiClick(v)
            }
        })

    }
}
