/*
 * Binds a list of Bluetooth device entries to rows that show a model image chosen by device type
 * and a name. A row click puts that row's bean on the clicked view's tag and passes the view to
 * the single listener given to the adapter, so that listener reads the tag to learn which device
 * was picked.
 */
package hhm.android.machine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.OnMultiClickListener
import java.util.ArrayList
import siau.android.base.MyBlueToothBean

class BindThreeAdapter(list : ArrayList<MyBlueToothBean>, var listener : OnMultiClickListener) : HBaseAdapter<BindThreeViewHolder, MyBlueToothBean>(list) {
    override fun bindData(holder: BindThreeViewHolder, bean: MyBlueToothBean, position: Int) {
        if (bean.deviceType == 1) {
            holder.iv.setImageResource(R.mipmap.weight_machine_model)
        } else if (bean.deviceType == 2) {
            holder.iv.setImageResource(R.mipmap.height_machine_model)
        } else if (bean.deviceType == 3) {
            holder.iv.setImageResource(R.mipmap.toothbrush_machine_model)
        }
        // A null device name falls back to a fixed label followed by the device address.
        holder.tv.text = bean.bluetoothDevice.name ?: ("未知名称    " + bean.bluetoothDevice.address)
        holder.itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.tag = bean
                listener.onMultiClick(v)
            }
        })
    }
    override fun bindView(parent: ViewGroup, viewType: Int): BindThreeViewHolder {
        return BindThreeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bind_three, parent, false))
    }
}
