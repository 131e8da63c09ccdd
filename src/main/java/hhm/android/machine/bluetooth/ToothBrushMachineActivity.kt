/*
 * Shows one bound device passed in as the "data" extra, tells whether its Bluetooth link is live,
 * and lets the user unbind or rename it. onCreate wires the views, then either reads the current
 * connections or asks for location permission and Bluetooth before calling pairBlueTooth;
 * onActivityResult resumes that path once the user answers the enable prompt. checkNeedLoading
 * matches the device against the shared connection list by bluetoothCode and sets the status text,
 * the reset button and the shared control callback. It runs again whenever connectDeviceNum
 * changes. A successful unbind removes the device from application state, rebuilds the has*Machine
 * flags and restarts the main screen in a fresh task.
 */
package hhm.android.machine.bluetooth

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions3.RxPermissions
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.machine.R
import siau.android.base.BlueToothUtil
import siau.android.base.HttpHelper
import siau.android.base.MyBlueToothBean
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.base.getStringDialog
import siau.android.http.model.DeviceIdModel
import siau.android.http.model.DeviceModel
import siau.android.http.model.UpdateDeviceInfoRequest

/**
 * ARouter registers this activity under this path, so navigation calls elsewhere open it by that
 * string.
 */
@Route(path = "/machine/BluetoothMachineActivity")
class ToothBrushMachineActivity : SBBaseActivity() {

    lateinit var stateTv: TextView
    lateinit var btn: TextView
    lateinit var reset: Button
    lateinit var machineName: TextView
    lateinit var machineNameLl: LinearLayout
    /**
     * Filled in onCreate from the "data" extra; the cast there requires that extra to be a
     * DeviceModel.
     */
    lateinit var data: DeviceModel
    /**
     * The entry of connectDevice whose bluetoothCode equals data.bluetoothCode, or null while that
     * device is not connected; checkNeedLoading recomputes it, and the unbind handler and control
     * callback read it.
     */
    var bean: MyBlueToothBean? = null

    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Request code that lets onActivityResult tell the Bluetooth enable prompt apart from other
     * results.
     */
    private val REQUEST_ENABLE_BT = 5555

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_toothbrush_machine)

        stateTv = findViewById(R.id.activity_toothbrush_machine_tv_state)
        btn = findViewById(R.id.activity_toothbrush_machine_btn)
        reset = findViewById(R.id.activity_toothbrush_machine_reset)
        machineName = findViewById(R.id.activity_toothbrush_machine_name)
        machineNameLl = findViewById(R.id.activity_toothbrush_machine_name_ll)

        // 当前是否为创建者
        if(SBApplication.userData.isCreator != 1) btn.visibility = View.GONE

        // The title and the name row come from this model, and its deviceId and bluetoothCode
        // drive the unbind, rename and connection matching below.
        data = intent.getSerializableExtra("data") as DeviceModel
        initTitleWithLine(data.productName)
        machineName.text = data.deviceName

        // If any device is already connected, only the status is refreshed and no scan starts,
        // even when the connected device is a different one.
        if(SBApplication.blueToothUtils.connectDevice?.size!! > 0) {
            checkNeedLoading()
        } else {
            // A null adapter means the phone has no Bluetooth; returning here also skips
            // registering the click listeners and the connection observer below.
            if(SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                showToast("当前设备不支持蓝牙")
                return
            }

            val permissions = RxPermissions(this)
            // RxPermissions emits a single true only when every requested location permission is
            // granted, and scanning needs them.
            permissions.request(*locationPermissions).subscribe {
                if (it) {
                    // 判断是否打开蓝牙
                    if(!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled) {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        // Pairing is deferred; onActivityResult calls pairBlueTooth if the user
                        // turns Bluetooth on.
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
                        return@subscribe
                    }
                    SBApplication.blueToothUtils.pairBlueTooth()
                } else {
                    showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                }
            }
        }

        btn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The unbind request runs only from the dialog's confirm listener, after the user
                // accepts the delete prompt.
                getSureDialog(this@ToothBrushMachineActivity, View.OnClickListener {
                    showLoadingFragment(R.id.activity_toothbrush_machine_fl)
                    val model = DeviceIdModel(data.deviceId)
                    // Bound until STOP, so a response arriving after the screen stops is dropped
                    // instead of touching the views.
                    HttpHelper().unbindDevice(model)?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP))
                        ?.subscribe({
                            removeLoadingFragment()
                            showToast(getString(R.string.unbind_success))

                            // Disconnect and drop the link from the shared list so other screens
                            // no longer see the unbound device as connected.
                            if(bean != null) {
                                SBApplication.blueToothUtils.disConnect(bean)
                                SBApplication.blueToothUtils.connectDevice.remove(bean)
                            }

                            // The match is found first and removed after the loop, so the list is
                            // not changed while it is being iterated; with several equal codes the
                            // last match is the one removed.
                            var needRemove: DeviceModel? = null
                            SBApplication.userData.deviceList?.let {
                                for (m in it) {
                                    if(m.bluetoothCode == data.bluetoothCode) {
                                        needRemove = m
                                    }
                                }
                            }

                            needRemove?.let {
                                SBApplication.userData.deviceList?.remove(it)
                            }

                            // This screen is leaving, so it stops receiving control events.
                            SBApplication.blueToothUtils.setControlCallback(null)
                            // All three flags are cleared, then rebuilt from the remaining devices
                            // by type: 1 weight, 2 height, 3 toothbrush, any other type ignored.
                            // For example, remaining types [1, 3] give weight and toothbrush true
                            // and height false.
                            SBApplication.hasWeightMachine = false
                            SBApplication.hasHeightMachine = false
                            SBApplication.hasToothBrushMachine = false
                            SBApplication.userData.deviceList?.forEach {
                                when (it.deviceType) {
                                    1 -> {
                                        SBApplication.hasWeightMachine = true
                                    }
                                    2 -> {
                                        SBApplication.hasHeightMachine = true
                                    }
                                    3 -> {
                                        SBApplication.hasToothBrushMachine = true
                                    }
                                }
                            }

                            // CLEAR_TASK together with NEW_TASK discards the back stack, so the
                            // main screen starts fresh and back cannot return to this unbound
                            // device.
                            ARouter.getInstance().build("/main/MainActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation()

                        }, {
                            // On failure the loading overlay is removed and the device stays bound
                            // and connected.
                            removeLoadingFragment()
                            showToast(it.message)
                        })
                }, null, null, getString(R.string.sure_delete_device), false)
            }
        })

        machineNameLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Renaming uses the same isCreator == 1 rule that hides the unbind button; for
                // other users the click does nothing.
                if(SBApplication.userData.isCreator == 1) {
                    getStringDialog(this@ToothBrushMachineActivity, getString(R.string.get_machine_name), "",
                        object : GetStringListener {
                            override fun getString(s: String) {
                                showLoadingFragment(R.id.activity_toothbrush_machine_fl)
                                val request = UpdateDeviceInfoRequest(data.deviceId, s)
                                // The new name is shown only after the server accepts it; on error
                                // the old name stays. The data model itself is not updated.
                                HttpHelper().updateDeviceInfo(request)?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP))
                                    ?.subscribe({
                                        removeLoadingFragment()
                                        machineName.text = s
                                    }, {
                                        removeLoadingFragment()
                                        showToast(it.message)
                                    })
                            }
                        })
                }
            }
        })

        // The observer follows this activity's lifecycle; every change in the connected count
        // re-runs the match, so the status tracks connects and disconnects.
        SBApplication.blueToothUtils.connectDeviceNum?.observe(this, Observer<Int> {
            checkNeedLoading()
        })
    }

    /**
     * Walks connectDevice for an entry with data's bluetoothCode. For example, with connected
     * codes A and B and data code B, bean becomes B: the status reads connected, reset is enabled
     * and this screen takes the control callback.
     */
    private fun checkNeedLoading() {
        // Cleared first, so a device that has dropped out of the list leaves bean null instead of
        // a stale entry.
        bean = null
        SBApplication.blueToothUtils.connectDevice?.forEach {
            if(it.bluetoothCode.equals(data.bluetoothCode)) {
                bean = it
            }
        }

        if(bean == null) {
            stateTv.text = getString(R.string.unconnected)
            reset.isEnabled = false
            reset.setBackgroundResource(R.drawable.rectangle_circle_14_grey_e6)
            // When not connected, the shared callback is cleared so control events no longer reach
            // this screen.
            SBApplication.blueToothUtils.setControlCallback(null)
        } else {
            stateTv.text = getString(R.string.connected)
            reset.isEnabled = true
            reset.setBackgroundResource(R.drawable.rectangle_circle_14_89e4ff)
            SBApplication.blueToothUtils.setControlCallback(control)
        }
    }

    /**
     * Every handler hides the loading overlay only when the reported code matches bean, so events
     * from other connected devices leave this screen's overlay alone.
     */
    private val control: BlueToothUtil.ControlCallBack = object :
        BlueToothUtil.ControlCallBack {
        override fun voiceOpenSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun voiceCloseSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun shoeSizeOpenSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun shoeSizeCloseSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceOpenSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceCloseSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun classCMtoFTSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun classFTtoCMSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun classLBtoKGSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun classKGtoLBSuccess(blueToothCode: String) {
            if(bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }
    }

    /**
     * Only REQUEST_ENABLE_BT is handled here: success starts pairing, any other result code asks
     * the user to turn Bluetooth on and retry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
        } else if(requestCode == REQUEST_ENABLE_BT && resultCode != Activity.RESULT_OK) {
            showToast("请打开手机蓝牙后再试")
        }
    }

    /**
     * Back first closes an open loading overlay; only a press with no overlay clears the control
     * callback and leaves the screen.
     */
    override fun onBackPressed() {
        if(findLoadingFragment() != null) removeLoadingFragment()
        else {
            SBApplication.blueToothUtils.setControlCallback(null)
            super.onBackPressed()
        }
    }
}
