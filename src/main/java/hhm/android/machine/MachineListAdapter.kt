/*
 * Fills each list row from a GetListType2Model with the product image, using a placeholder chosen
 * by machine type, and the product name. A click stores the row's model in the clicked view's tag
 * and forwards the view to the shared listener, which is how the activity learns the chosen item.
 */
package hhm.android.machine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import java.util.ArrayList
import siau.android.http.model.GetListType2Model

class MachineListAdapter(var context: Context, var type: Int, list: ArrayList<GetListType2Model>, var listener: OnMultiClickListener)
    : HBaseAdapter<MachineListViewHolder, GetListType2Model>(list) {

    /**
     * Only types 1 and 2 load an image; any other type leaves the image view as a previous bind
     * left it.
     */
    override fun bindData(holder: MachineListViewHolder, bean: GetListType2Model, position: Int) {
        //机子类型(1 ： 称重设备, 2:测量设备)
        if (type == 1) {
            GlideUtils.loadImage(context, bean.productImg, holder.iv, R.mipmap.weight_machine_model, R.mipmap.weight_machine_model)
        }
        else if (type == 2) {
            GlideUtils.loadImage(context, bean.productImg, holder.iv, R.mipmap.height_machine_model, R.mipmap.height_machine_model)
        }

        holder.tvName.text = bean.productName

        // A fresh listener is set on every bind, so a recycled row always reports its current
        // bean.
        holder.itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.tag = bean
                listener.onMultiClick(v)
            }

        })
    }

    override fun bindView(parent: ViewGroup, viewType: Int): MachineListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_machine_list, parent, false)
        return MachineListViewHolder(view)
    }
}
