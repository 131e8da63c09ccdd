/*
 * Shows a RecyclerView list of DeviceModel entries behind one fixed leading entry that starts
 * adding a machine. getItemViewType marks position 0 as type 1 and all other positions as type 2,
 * bindView inflates the matching layout, and MachineViewHolder looks up its image and name views
 * only for type 2. onBindViewHolder does all binding and maps each adapter position back to list
 * by subtracting one. Taps become ARouter navigations, with the device-row target picked by
 * deviceType.
 */
package hhm.android.main

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.base.adapter.HBaseAdapter
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.SBApplication
import siau.android.base.dp2px
import siau.android.base.getAddChildDialog
import siau.android.http.model.DeviceModel

/**
 * The list argument is only handed to HBaseAdapter; the list read in onBindViewHolder is the
 * inherited member.
 */
class MachineAdapter(
    var context: Context,
    list: ArrayList<DeviceModel>
) :
    HBaseAdapter<MachineViewHolder, DeviceModel>(list) {

    /**
     * Left empty because the onBindViewHolder override below binds every row itself and never
     * calls bindData.
     */
    override fun bindData(holder: MachineViewHolder, bean: DeviceModel, position: Int) {

    }

    /**
     * Type 1 gets item_add_machine and any other type gets item_machine_list; viewType is passed
     * on so the holder knows whether to look up iv and tvName.
     */
    override fun bindView(parent: ViewGroup, viewType: Int): MachineViewHolder {
        lateinit var holder: MachineViewHolder
        if (viewType == 1) {
            holder = MachineViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_add_machine, parent, false
                ), viewType
            )
        } else {
            holder = MachineViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_machine_list, parent, false
                ), viewType
            )
        }
        return holder
    }

    // One extra leading item for the "add machine" entry
    override fun getItemCount(): Int {
        // For example, if the base count is 3, this returns 4, and positions 1 to 3 show list
        // entries 0 to 2.
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Must agree with bindView and MachineViewHolder, which use 1 and 2 to pick the layout and
        // to decide whether views are looked up.
        return if (position == 0) 1 else 2
    }

    override fun onBindViewHolder(holder: MachineViewHolder, position: Int) {
        if (position == 0) {
            holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // When checkHasChildren is true the user goes straight to the machine
                    // selection screen; otherwise the getAddChildDialog dialog is shown, and its
                    // click opens BabyProfileActivity with type 0.
                    if (SBApplication.checkHasChildren()) {
                        ARouter.getInstance()
                            .build("/machine/SelectMachineListActivity")
                            .navigation()
                    } else {
                        getAddChildDialog(context, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                ARouter.getInstance()
                                    .build("/my/BabyProfileActivity")
                                    .withInt("type", 0)
                                    .navigation()
                            }
                        })
                    }
                }
            })
        } else {
            // Undoes the leading entry: adapter position 3 reads list index 2.
            val originPosition = position - 1
            val model = list[originPosition]

            // The image is sized per deviceType; for any other type the current size is kept,
            // which for a reused holder is whatever its previous binding set.
            val layoutParams = holder.iv.layoutParams
            when (model.deviceType) {
                1 -> {
                    //体重
                    layoutParams.width = dp2px(context, 66F)
                    layoutParams.height = dp2px(context, 68F)
                }
                2 -> {
                    //身高
                    layoutParams.width = dp2px(context, 15F)
                    layoutParams.height = dp2px(context, 68F)
                }
                3 -> {
                    //牙刷
                    layoutParams.width = dp2px(context, 29F)
                    layoutParams.height = dp2px(context, 66F)
                }
            }
            // Assigning layoutParams back makes the view request a new layout; changing the fields
            // alone would not.
            holder.iv.layoutParams = layoutParams
            // The same per-type drawable serves as placeholder and error image, with no_data_bg
            // for other device types.
            GlideUtils.loadImage(
                context,
                url = model.productImg
                , view = holder.iv,
                loading = when (model.deviceType) {
                    1 -> {
                        //体重
                        R.mipmap.weight_machine_model
                    }
                    2 -> {
                        //身高
                        R.mipmap.height_machine_model
                    }
                    3 -> {
                        //牙刷
                        R.mipmap.tooth_brush_machine_model
                    }
                    else -> R.mipmap.no_data_bg
                }, error = when (model.deviceType) {
                    1 -> {
                        //体重
                        R.mipmap.weight_machine_model
                    }
                    2 -> {
                        //身高
                        R.mipmap.height_machine_model
                    }
                    3 -> {
                        //牙刷
                        R.mipmap.tooth_brush_machine_model
                    }
                    else -> R.mipmap.no_data_bg
                }
            )
            // deviceName wins; productName is shown when deviceName is null or empty.
            if (TextUtils.isEmpty(model.deviceName)) {
                holder.tvName.text = model.productName
            } else {
                holder.tvName.text = model.deviceName
            }
            // A new listener is set on each bind so it captures this position's model, passed
            // whole as a Serializable extra named data; deviceType values other than 1 to 3 make
            // the tap do nothing.
            holder.itemView.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    when (model.deviceType) {
                        1 -> {
                            //体重
                            ARouter.getInstance()
                                .build("/machine/WeightMachineActivity")
                                .withSerializable(
                                    "data", model
                                )
                                .navigation()
                        }
                        2 -> {
                            //身高
                            ARouter.getInstance()
                                .build("/machine/HeightMachineActivity")
                                .withSerializable(
                                    "data", model
                                )
                                .navigation()
                        }
                        3 -> {
                            //牙刷
                            ARouter.getInstance()
                                .build("/machine/BluetoothMachineActivity")
                                .withSerializable(
                                    "data", model
                                )
                                .navigation()
                        }
                    }
                }
            })
        }
    }
}
