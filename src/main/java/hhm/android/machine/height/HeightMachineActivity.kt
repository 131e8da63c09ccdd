/*
 * Shows a bound device's control screen, with its connection state, its name and three switches
 * whose changes go to the device over Bluetooth, plus unbinding and renaming through HTTP calls.
 * The device arrives as a DeviceModel extra, and checkNeedLoading matches it by bluetoothCode
 * against the connected MyBlueToothBean list, registers the control callback and syncs the
 * switches from the bean; the connected-count LiveData reruns that match whenever connections
 * change. A switch tap records the intended change in bean.buttonStateChange, sends a fixed frame
 * and posts a five-second handler message. The ControlCallBack confirms a change for the matching
 * device, while the handler reverts the bean and the view if buttonStateChange is still set.
 * Unbinding removes the device from the shared connection and user lists, rebuilds the app-wide
 * device-type flags and restarts at the main route.
 */
package hhm.android.machine.height

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions3.RxPermissions
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.library.SwitchView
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
 * Registered under this ARouter path. Callers must put a DeviceModel in the "data" extra, which
 * onCreate casts without a check.
 */
@Route(path = "/machine/HeightMachineActivity")
class HeightMachineActivity : SBBaseActivity() {

    lateinit var stateTv: TextView
    lateinit var btn: TextView
    lateinit var voiceSwitch: SwitchView
    lateinit var simpleVoiceSwitchIv: ImageView
    lateinit var simpleVoiceSwitchLl: LinearLayout
    lateinit var classSwitch: SwitchView
    lateinit var machineName: TextView
    lateinit var machineNameLl: LinearLayout

    /**
     * The device this screen manages. Its bluetoothCode is the key for matching connected beans
     * and user device list entries, and its deviceId is what both HTTP calls send.
     */
    lateinit var data: DeviceModel
    /**
     * Local copy of the device's simple voice state. The icon click reads it to choose which frame
     * to send, so it must stay in step with bean.simpleVoiceTrigger.
     */
    private var simpleVoiceSwitch = false
    /**
     * The connected entry whose bluetoothCode equals data.bluetoothCode, or null while that device
     * is not connected. checkNeedLoading reassigns it, and every callback check and sent frame
     * goes through it.
     */
    var bean: MyBlueToothBean? = null

    /**
     * Requested before pairing starts. The permissions library emits a single result, which is
     * true only when every permission in the array is granted.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Request code that links the system enable-Bluetooth prompt to its answer in
     * onActivityResult.
     */
    private val REQUEST_ENABLE_BT = 5555

    /**
     * Confirmations from BlueToothUtil for device commands. Each method first compares the code
     * with bean, so replies from other connected devices are ignored. On a match it updates the
     * bean's stored state, mirrors that state on the views through runOnUiThread and removes the
     * loading overlay. None of them cancels the pending handler message, so the watchdog still
     * runs later and acts on buttonStateChange alone.
     */
    private val control: BlueToothUtil.ControlCallBack = object : BlueToothUtil.ControlCallBack {
        override fun voiceOpenSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.voiceTrigger = true
                runOnUiThread {
                    voiceSwitch.setChecked(true, false)
                    // The simple voice row is shown only while voice is on, and closing voice
                    // hides it again.
                    simpleVoiceSwitchLl.visibility = View.VISIBLE
                }
                removeLoadingFragment()
            }
        }

        override fun voiceCloseSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.voiceTrigger = false
                runOnUiThread {
                    voiceSwitch.setChecked(false, false)
                    simpleVoiceSwitchLl.visibility = View.GONE
                }
                removeLoadingFragment()
            }
        }

        // Shoe size and weight unit confirmations only clear the overlay, because this screen
        // keeps no state for them.
        override fun shoeSizeOpenSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun shoeSizeCloseSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceOpenSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.simpleVoiceTrigger = true
                runOnUiThread {
                    simpleVoiceSwitch = true
                    simpleVoiceSwitchIv.setImageResource(R.drawable.ring_main_5)
                }
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceCloseSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.simpleVoiceTrigger = false
                runOnUiThread {
                    simpleVoiceSwitch = false
                    simpleVoiceSwitchIv.setImageResource(R.drawable.ring_ca_1)
                }
                removeLoadingFragment()
            }
        }

        // classTrigger uses 1 for the checked switch (CMtoFT) and 0 for the unchecked one
        // (FTtoCM), the same encoding checkNeedLoading reads back.
        override fun classCMtoFTSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.classTrigger = 1
                runOnUiThread {
                    classSwitch.setChecked(true, false)
                }
                removeLoadingFragment()
            }
        }

        override fun classFTtoCMSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                bean?.classTrigger = 0
                runOnUiThread {
                    classSwitch.setChecked(false, false)
                }
                removeLoadingFragment()
            }
        }

        override fun classLBtoKGSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

        override fun classKGtoLBSuccess(blueToothCode: String) {
            if (bean?.bluetoothCode == blueToothCode) {
                removeLoadingFragment()
            }
        }

    }

    /**
     * Watchdog for switch commands, where message 0 is voice, 1 is simple voice and 2 is the unit
     * class, each posted five seconds after a frame is sent. Every sender clears all pending
     * messages first, so at most one watchdog is pending and a new tap replaces the earlier one.
     * Handler() with no argument binds to the creating thread's looper, which here is the main
     * thread that constructs the activity.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                0 -> {
                    // A change still marked in buttonStateChange counts as unconfirmed. The
                    // overlay is dropped, a failure toast is shown, and the bean and switch are
                    // set back to their state before the tap; ButtonDefault means there is nothing
                    // to revert.
                    if (bean?.buttonStateChange != MyBlueToothBean.ButtonDefault) {
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        // Example: a VoiceOpen that timed out sets voiceTrigger to false and
                        // unchecks the switch.
                        if (bean?.buttonStateChange == MyBlueToothBean.VoiceOpen) {
                            bean?.voiceTrigger = false
                            runOnUiThread {
                                voiceSwitch.setChecked(false, false)
                            }
                        } else if (bean?.buttonStateChange == MyBlueToothBean.VoiceClose) {
                            bean?.voiceTrigger = true
                            runOnUiThread {
                                voiceSwitch.setChecked(true, false)
                            }
                        }
                    }
                }

                1 -> {
                    if (bean?.buttonStateChange != MyBlueToothBean.ButtonDefault) {
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        if (bean?.buttonStateChange == MyBlueToothBean.SimpleVoiceOpen) {
                            bean?.simpleVoiceTrigger = false
                            runOnUiThread {
                                // Restores the value from before the tap. The tap itself changed
                                // neither this flag nor the icon, so the icon is left alone.
                                simpleVoiceSwitch = false
                            }
                        } else if (bean?.buttonStateChange == MyBlueToothBean.SimpleVoiceClose) {
                            bean?.simpleVoiceTrigger = true
                            runOnUiThread {
                                simpleVoiceSwitch = true
                            }
                        }
                    }
                }

                2 -> {
                    if (bean?.buttonStateChange != MyBlueToothBean.ButtonDefault) {
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        if (bean?.buttonStateChange == MyBlueToothBean.classCMtoFT) {
                            bean?.classTrigger = 0
                            runOnUiThread {
                                classSwitch.setChecked(false, false)
                            }
                        } else if (bean?.buttonStateChange == MyBlueToothBean.classFTtoCM) {
                            bean?.classTrigger = 1
                            runOnUiThread {
                                classSwitch.setChecked(true, false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds views and reads the device extra. It then either syncs with an existing connection or
     * starts the permission and Bluetooth path, and finally wires the listeners and the connection
     * observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_height_machine)
        stateTv = findViewById(R.id.activity_height_machine_tv_state)
        btn = findViewById(R.id.activity_height_machine_btn)
        voiceSwitch = findViewById(R.id.activity_height_machine_voice)
        simpleVoiceSwitchIv = findViewById(R.id.activity_height_machine_voice_simple_iv)
        simpleVoiceSwitchLl = findViewById(R.id.activity_height_machine_voice_simple_ll)
        classSwitch = findViewById(R.id.activity_height_machine_class)
        machineName = findViewById(R.id.activity_height_machine_name)
        machineNameLl = findViewById(R.id.activity_height_machine_name_ll)

        // Only the creator (isCreator == 1) sees the unbind button, and the rename listener
        // applies the same check.
        if (SBApplication.userData.isCreator != 1) {
            btn.visibility = View.GONE
        }

        // Throws if the extra is missing or is not a DeviceModel.
        data = intent.getSerializableExtra("data") as DeviceModel
        initTitleWithLine(data.productName)

        machineName.text = data.deviceName
        val devices = SBApplication.blueToothUtils.connectDevice
        // With at least one device already connected, only matching happens here, even if this
        // device is not among them. Pairing is started only from the else branch.
        if (devices?.size!! > 0) {
            checkNeedLoading()
        } else {
            if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {   //表示不支持蓝牙
                showToast("当前设备不支持蓝牙")
                // Returning here skips every listener and observer set up below, so nothing on the
                // screen responds.
                return
            } else {  //支持蓝牙
                // Runs asynchronously, and the lambda receives true only when both location
                // permissions are granted.
                RxPermissions(this).request(*locationPermissions).subscribe {
                    if (it) {
                        if (!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled) {   //没有打开蓝牙，弹窗提醒打开蓝牙
                            val mIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            // The user's answer arrives in onActivityResult under
                            // REQUEST_ENABLE_BT, and pairing starts there.
                            startActivityForResult(mIntent, REQUEST_ENABLE_BT)
                        } else {
                            // Bluetooth is already on, so pairing starts at once.
                            SBApplication.blueToothUtils.pairBlueTooth()
                        }
                    } else {
                        showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                    }
                }
            }
        }

        // Unbind flow: a confirm dialog, then the HTTP unbind bound to the activity until STOP,
        // then local cleanup and navigation.
        btn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                getSureDialog(this@HeightMachineActivity, View.OnClickListener {
                    showLoadingFragment(R.id.activity_height_machine_fl)
                    val deviceId = DeviceIdModel(data.deviceId)
                    val observable = HttpHelper().unbindDevice(deviceId)
                    observable?.compose(
                        RxLifecycle.bindUntilEvent<Any, ActivityEvent>(
                            lifecycle(),
                            ActivityEvent.STOP
                        )
                    )?.subscribe({
                        removeLoadingFragment()
                        showToast(getString(R.string.unbind_success))
                        // bean is null when the device was not connected, and then only the lists
                        // below change. Otherwise the connection is closed and the bean is removed
                        // from the shared connection list.
                        if (bean != null) {
                            SBApplication.blueToothUtils.disConnect(bean)
                            SBApplication.blueToothUtils.connectDevice.remove(bean)
                        }
                        // The match is recorded in the loop and removed afterwards, so the list is
                        // not changed while it is being iterated. If several entries share the
                        // code, only the last one is removed.
                        var needRemove: DeviceModel? = null
                        val deviceList = SBApplication.userData.deviceList
                        deviceList?.forEach {
                            if (it.bluetoothCode == data.bluetoothCode) {
                                needRemove = it
                            }
                        }
                        if (needRemove != null) {
                            SBApplication.userData.deviceList?.remove(needRemove)
                        }

                        // Detaches the callback so no later confirmations reach this finishing
                        // screen.
                        SBApplication.blueToothUtils.setControlCallback(null)
                        // The flags are reset and then rebuilt from the remaining devices: type 1
                        // sets hasWeightMachine, 2 sets hasHeightMachine and 3 sets
                        // hasToothBrushMachine. Example: unbinding the only type 2 device leaves
                        // hasHeightMachine false.
                        SBApplication.hasWeightMachine = false
                        SBApplication.hasHeightMachine = false
                        SBApplication.hasToothBrushMachine = false
                        SBApplication.userData.deviceList?.forEach {
                            if (it.deviceType == 1) {
                                SBApplication.hasWeightMachine = true
                            } else if (it.deviceType == 2) {
                                SBApplication.hasHeightMachine = true
                            } else if (it.deviceType == 3) {
                                SBApplication.hasToothBrushMachine = true
                            }
                        }
                        // CLEAR_TASK together with NEW_TASK starts the main route in a fresh task,
                        // which drops this activity and everything below it.
                        ARouter.getInstance()
                            .build("/main/MainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()

                    }, {
                        // Error path: the overlay is removed and the throwable's message is
                        // toasted, and no local state changes.
                        removeLoadingFragment()
                        showToast(it.message)
                    })
                }, null, null, getString(R.string.sure_delete_device), false)
            }

        })
        // Rename is creator-only. The dialog starts empty, and on success of the HTTP update only
        // the label text changes, while data.deviceName keeps the old value.
        machineNameLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    getStringDialog(this@HeightMachineActivity, getString(R.string.get_machine_name), "", object: GetStringListener {
                        override fun getString(s: String) {
                            showLoadingFragment(R.id.activity_height_machine_fl)
                            val request = UpdateDeviceInfoRequest(data.deviceId, s)
                            val observable = HttpHelper().updateDeviceInfo(request)
                            observable?.compose(RxLifecycle.bindUntilEvent<Any, ActivityEvent>(lifecycle(), ActivityEvent.STOP))?.subscribe({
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

        // The LiveData observer is tied to this activity's lifecycle. Each change in the
        // connection count reruns the match, so the device connecting or dropping updates the
        // state text and switches while the screen is open.
        SBApplication.blueToothUtils.connectDeviceNum?.observe(this, Observer {
            checkNeedLoading()
        })

        // The onClick argument gates everything, and when it is false nothing is sent. Otherwise
        // the view's current isChecked picks the frame: unchecked sends the one tagged VoiceClose
        // and checked sends the one tagged VoiceOpen. The switch display is later set by the
        // confirmation callback or reverted by the watchdog.
        voiceSwitch.setOnClickCheckedListener(object : SwitchView.onClickCheckedListener {
            override fun onClick(isChecked: Boolean) {
                if (isChecked) {
                    showLoadingFragment(R.id.activity_height_machine_fl)
                    val value: ByteArray
                    // 关
                    if (!voiceSwitch.isChecked) {
                        value = byteArrayOf(
                            0xA7.toByte(),
                            0x00.toByte(),
                            0x05.toByte(),
                            0x02.toByte(),
                            0x85.toByte(),
                            0x01.toByte(),
                            0x8D.toByte(),
                            0x7A.toByte()
                        )
                        // This tag tells the watchdog which way to revert if the change goes
                        // unconfirmed.
                        bean?.buttonStateChange = MyBlueToothBean.VoiceClose
                    } else {
                        value = byteArrayOf(
                            0xA7.toByte(),
                            0x00.toByte(),
                            0x05.toByte(),
                            0x02.toByte(),
                            0x85.toByte(),
                            0x00.toByte(),
                            0x8C.toByte(),
                            0x7A.toByte()
                        )
                        bean?.buttonStateChange = MyBlueToothBean.VoiceOpen
                    }
                    BlueToothUtil.getInstance().sendMsg(bean, value)
                    // Cancels any earlier watchdog, including one for a different switch, before
                    // scheduling message 0 for five seconds later.
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(0, 5000)
                }
            }

        })

        // Simple voice uses a plain icon rather than a SwitchView, so unlike the other two
        // controls it has no isChecked gate.
        simpleVoiceSwitchIv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                showLoadingFragment(R.id.activity_height_machine_fl)
                val value: ByteArray
                // The direction comes from the local simpleVoiceSwitch flag, not from the icon.
                // That flag is set from the device's state when it is matched, and changed by the
                // confirmation callbacks and the watchdog.
                if (simpleVoiceSwitch) {
                    value = byteArrayOf(0xA7.toByte(), 0x00.toByte(), 0x05.toByte(), 0x02.toByte(), 0x89.toByte(), 0x01.toByte(), 0x91.toByte(), 0x7A.toByte())
                    bean?.buttonStateChange = MyBlueToothBean.SimpleVoiceClose
                } else {
                    value = byteArrayOf(0xA7.toByte(), 0x00.toByte(), 0x05.toByte(), 0x02.toByte(), 0x89.toByte(), 0x00.toByte(), 0x90.toByte(), 0x7A.toByte())
                    bean?.buttonStateChange = MyBlueToothBean.SimpleVoiceOpen
                }
                BlueToothUtil.getInstance().sendMsg(bean, value)
                // Same single-watchdog rule, using message 1.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(1, 5000)
            }
        })
        // Same gating as voice. Unchecked sends the frame tagged classFTtoCM, checked sends the
        // one tagged classCMtoFT, and message 2 is the watchdog.
        classSwitch.setOnClickCheckedListener(object : SwitchView.onClickCheckedListener {
            override fun onClick(isChecked: Boolean) {
                if (isChecked) {
                    showLoadingFragment(R.id.activity_height_machine_fl)
                    val value: ByteArray
                    // 0
                    if (!classSwitch.isChecked) {
                        value = byteArrayOf(
                            0xA7.toByte(),
                            0x00.toByte(),
                            0x05.toByte(),
                            0x02.toByte(),
                            0x8A.toByte(),
                            0x00.toByte(),
                            0x91.toByte(),
                            0x7A.toByte()
                        )
                        bean?.buttonStateChange = MyBlueToothBean.classFTtoCM
                    } else {
                        value = byteArrayOf(
                            0xA7.toByte(),
                            0x00.toByte(),
                            0x05.toByte(),
                            0x02.toByte(),
                            0x8A.toByte(),
                            0x01.toByte(),
                            0x92.toByte(),
                            0x7A.toByte()
                        )
                        bean?.buttonStateChange = MyBlueToothBean.classCMtoFT
                    }
                    BlueToothUtil.getInstance().sendMsg(bean, value)
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(2, 5000)
                }
            }

        })
    }

    /**
     * Rematches bean against the connected list and syncs the screen. Resetting to null first
     * means a device that has dropped out leaves bean null rather than stale; if several entries
     * share the code, the last one wins.
     */
    private fun checkNeedLoading() {
        bean = null
        SBApplication.blueToothUtils.connectDevice?.forEach {
            if (it.bluetoothCode.equals(data.bluetoothCode)) {
                bean = it
            }
        }
        // Not connected: the control callback is detached, the voice and class switches are
        // disabled and the simple voice row is hidden.
        if (bean == null) {
            stateTv.text = getString(R.string.unconnected)
            SBApplication.blueToothUtils.setControlCallback(null)
            voiceSwitch.setCanUse(false)
            simpleVoiceSwitchLl.visibility = View.GONE
            classSwitch.setCanUse(false)
        } else {
            stateTv.text = getString(R.string.connected)
            SBApplication.blueToothUtils.setControlCallback(control)
            // Called from onCreate and from the LiveData observer, both on the main thread, where
            // runOnUiThread runs the block at once. So the isChecked read below already sees the
            // bean's voice state; for example, voiceTrigger true checks the switch and then shows
            // the simple voice row.
            runOnUiThread {
                voiceSwitch.setChecked(bean!!.voiceTrigger, false)
                simpleVoiceSwitch = bean!!.simpleVoiceTrigger
                if (bean!!.simpleVoiceTrigger) {
                    simpleVoiceSwitchIv.setImageResource(R.drawable.ring_main_5)
                } else {
                    simpleVoiceSwitchIv.setImageResource(R.drawable.ring_ca_1)
                }
                classSwitch.setChecked(bean!!.classTrigger == 1, false)
            }

            voiceSwitch.setCanUse(true)
            if (voiceSwitch.isChecked) {
                simpleVoiceSwitchLl.visibility = View.VISIBLE
            } else {
                simpleVoiceSwitchLl.visibility = View.GONE
            }
            classSwitch.setCanUse(true)
        }
    }

    /**
     * Only REQUEST_ENABLE_BT results are handled here. RESULT_OK starts pairing and any other
     * result shows a toast, while other request codes go only to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
        } else if (requestCode == this.REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            showToast("请打开手机蓝牙后再试")
        }
    }

    /**
     * While the loading overlay is shown, a back press only removes it. The next press detaches
     * the control callback and leaves the screen.
     */
    override fun onBackPressed() {
        if (findLoadingFragment() != null) {
            removeLoadingFragment()
        } else {
            SBApplication.blueToothUtils.setControlCallback(null)
            super.onBackPressed()
        }
    }
}
