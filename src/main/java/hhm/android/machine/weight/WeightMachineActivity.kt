/*
 * Shows one scale's settings page, finds its live Bluetooth connection and lets the user change
 * four scale settings, unbind the device or rename it. The DeviceModel passed under the intent
 * extra "data" is matched by bluetoothCode against SBApplication.blueToothUtils' connected devices
 * in checkNeedLoading, which fills bean and registers the control callback. A toggle shows the
 * loading overlay, records the pending change on bean, sends a byte frame and arms a 5-second
 * handler message. The matching ControlCallBack success method then updates bean, the control and
 * the overlay. If the handler message fires first, it rolls the control back. Unbinding and
 * renaming go through HttpHelper and also edit SBApplication's global device list and device-type
 * flags.
 */
package hhm.android.machine.weight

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

import io.reactivex.rxjava3.functions.Consumer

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

@Route(path = "/machine/WeightMachineActivity")
class WeightMachineActivity : SBBaseActivity() {
    /**
     * The device handed in by the caller; its bluetoothCode keys both the connected-bean lookup
     * and the global device-list removal, and its deviceId is sent in the unbind and rename
     * requests.
     */
    lateinit var data: DeviceModel
    /**
     * The connected bean matching data, or null while the scale is not connected; checkNeedLoading
     * resets and refills it, and every toggle, success callback and timeout reads it through a
     * safe call.
     */
    var bean: MyBlueToothBean? = null
    lateinit var stateTv: TextView
    lateinit var btn: TextView
    lateinit var voiceSwitch: SwitchView
    lateinit var simpleVoiceSwitchIv: ImageView
    lateinit var simpleVoiceSwitchLl: LinearLayout
    lateinit var shoeSizeSwitch: SwitchView
    lateinit var classSwitch: SwitchView
    lateinit var machineName: TextView
    lateinit var machineNameLl: LinearLayout

    /**
     * The simple-voice control is a plain ImageView with no checked state of its own, so this
     * field holds its state. It is set from the scale's state when the scale is matched, and
     * changes in the success callbacks and in the timeout rollback, not when the image is tapped.
     */
    @JvmField
    var simpleVoiceSwitch: Boolean = false

    /**
     * Both location permissions are requested together before pairing starts, since a Bluetooth
     * scan on Android needs location access.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Request code for the system enable-Bluetooth dialog, checked again in onActivityResult to
     * tell its result from others.
     */
    private val REQUEST_ENABLE_BT = 5555

    /**
     * Views and data are read before the connection check, because checkNeedLoading reads
     * data.bluetoothCode and writes to every control.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_weight_machine)

        stateTv = findViewById(R.id.activity_weight_machine_tv_state)
        btn = findViewById(R.id.activity_weight_machine_btn)
        voiceSwitch = findViewById(R.id.activity_weight_machine_voice)
        simpleVoiceSwitchIv = findViewById(R.id.activity_weight_machine_voice_simple_iv)
        simpleVoiceSwitchLl = findViewById(R.id.activity_weight_machine_voice_simple_ll)
        shoeSizeSwitch = findViewById(R.id.activity_weight_machine_shoe_size)
        classSwitch = findViewById(R.id.activity_weight_machine_class)
        machineName = findViewById(R.id.activity_weight_machine_name)
        machineNameLl = findViewById(R.id.activity_weight_machine_name_ll)
        // Only the device's creator sees the unbind button; renaming is gated on the same
        // isCreator value when tapped.
        if (SBApplication.userData.isCreator != 1) {
            btn.setVisibility(View.GONE);
        }
        // The activity needs a DeviceModel under "data"; if that extra is missing, the cast
        // throws.
        data = intent.getSerializableExtra("data") as DeviceModel
        initTitleWithLine(data.productName)
        machineName.setText(data.deviceName)

        // When any device is already connected, the code only matches against the list. Otherwise
        // it first needs permission and an enabled adapter before it can pair. If other devices
        // are connected but not this one, this path starts no new pairing.
        if (SBApplication.blueToothUtils.getConnectDevice()?.size!! > 0) {
            checkNeedLoading()
        } else {
            // This return also skips every listener and the connection-count observer set up
            // below, so without an adapter the page's controls never react.
            if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                showToast("当前设备不支持蓝牙")
                return
            }
            // RxPermissions emits true only when all requested permissions are granted, so denying
            // either location permission takes the toast branch.
            val permissions = RxPermissions(this)
            permissions
                .request(*locationPermissions)
                .subscribe(Consumer { b: Boolean ->
                    if (b) {
                        // If Bluetooth is off, pairing waits for the system dialog;
                        // onActivityResult calls pairBlueTooth once the user agrees.
                        if (!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled()) {
                            val intent =
                                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivityForResult(intent, REQUEST_ENABLE_BT)
                        } else {
                            SBApplication.blueToothUtils.pairBlueTooth()
                        }
                    } else {
                        showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                    }
                })
        }

        // Unbind asks for confirmation first. The HTTP call runs only from the dialog's confirm
        // listener, and the last false argument is passed through to getSureDialog.
        btn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                getSureDialog(
                    this@WeightMachineActivity,
                    View.OnClickListener { v ->
                        showLoadingFragment(R.id.activity_weight_machine_fl)
                        // bindUntilEvent(STOP) disposes the request when the activity stops, so
                        // neither consumer runs after that point.
                        HttpHelper()
                            .unbindDevice(DeviceIdModel(data.deviceId))
                            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP))
                            ?.subscribe(object : Consumer<Any> {
                                @Throws(Exception::class)
                                override fun accept(o: Any) {
                                    removeLoadingFragment()
                                    showToast(getString(R.string.unbind_success))
                                    // Copied to a local val-like variable because bean is a
                                    // mutable property and cannot be smart-cast to non-null.
                                    var tmp: MyBlueToothBean? = bean
                                    if (tmp != null) {
                                        SBApplication.blueToothUtils.disConnect(tmp)
                                        SBApplication.blueToothUtils.getConnectDevice()
                                            .remove(tmp)
                                    }
                                    // The matching entry is only noted in the loop and removed
                                    // afterwards; removing from the list while the for-loop
                                    // iterates it would throw ConcurrentModificationException.
                                    // With several matches, the last one is removed.
                                    var needRemove: DeviceModel? = null
                                    if (SBApplication.userData.deviceList != null) {
                                        for (m in SBApplication.userData
                                            .deviceList) {
                                            if (m.bluetoothCode == data.bluetoothCode) {
                                                needRemove = m
                                            }
                                        }
                                    }
                                    if (needRemove != null) {
                                        if (SBApplication.userData
                                                .deviceList != null
                                        ) {
                                            SBApplication.userData
                                                .deviceList?.remove(needRemove)
                                        }
                                    }

                                    // The control callback is global on blueToothUtils, so it is
                                    // cleared here to stop further scale events reaching an
                                    // activity that is about to be replaced.
                                    SBApplication.blueToothUtils.setControlCallback(null)

                                    // The three flags are rebuilt from what is left in the list:
                                    // all are set to false, then set to true per remaining
                                    // deviceType. For example, if only a type-3 device remains,
                                    // only hasToothBrushMachine ends up true.
                                    SBApplication.hasWeightMachine = false
                                    SBApplication.hasHeightMachine = false
                                    SBApplication.hasToothBrushMachine = false
                                    if (SBApplication.userData
                                            .deviceList != null
                                    ) {
                                        for (m in SBApplication.userData
                                            .deviceList) {
                                            when (m.deviceType) {
                                                1 ->                                                                         //体重秤
                                                    SBApplication.hasWeightMachine = true

                                                2 ->                                                                         //身高体重秤
                                                    SBApplication.hasHeightMachine = true

                                                3 ->                                                                         //牙刷
                                                    SBApplication.hasToothBrushMachine = true
                                            }
                                        }
                                    }

                                    // CLEAR_TASK with NEW_TASK leaves the main screen as the only
                                    // activity in the task, so this page cannot be returned to
                                    // with back.
                                    ARouter.getInstance().build("/main/MainActivity")
                                        .withFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        )
                                        .navigation()
                                }
                            }, Consumer { throwable ->
                                removeLoadingFragment()
                                // On failure the overlay is removed and the throwable's message is
                                // shown; the local lists and connection are left untouched.
                                showToast(throwable.message)
                            })
                    },
                    null,
                    null,
                    getString(R.string.sure_delete_device),
                    false
                )
            }
        })

        // The rename dialog opens with an empty default text. The on-screen name changes only
        // after the server accepts the update, and data.deviceName itself is not changed.
        machineNameLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                if (SBApplication.userData.isCreator == 1) {
                    getStringDialog(
                        this@WeightMachineActivity,
                        getString(R.string.get_machine_name),
                        "",
                        object : GetStringListener {
                            override fun getString(s: String) {
                                showLoadingFragment(R.id.activity_weight_machine_fl)
                                HttpHelper()
                                    .updateDeviceInfo(
                                        UpdateDeviceInfoRequest(
                                            data.deviceId,
                                            s
                                        )
                                    )
                                    ?.compose(
                                        RxLifecycle.bindUntilEvent(
                                            lifecycle(),
                                            ActivityEvent.STOP
                                        )
                                    )
                                    ?.subscribe(Consumer<Any> {
                                        removeLoadingFragment()
                                        machineName.setText(s)
                                    }, Consumer { throwable ->
                                        removeLoadingFragment()
                                        showToast(throwable.message)
                                    })
                            }
                        }
                    )
                }
            }
        })

        // Every change in the connected-device count re-runs the matching, so connecting or losing
        // this scale while the page is open switches the controls on or off. The observer is tied
        // to this activity's lifecycle.
        if (SBApplication.blueToothUtils.connectDeviceNum != null) {
            SBApplication.blueToothUtils.connectDeviceNum
                .observe(this,
                    object : Observer<Int?> {
                        override fun onChanged(integer: Int?) {
                            checkNeedLoading()
                        }
                    }
                )
        }

        // For each toggle, the pending change is recorded on bean before the frame is sent, so the
        // timeout handler knows which way to roll back. removeCallbacksAndMessages(null) cancels
        // any earlier timer, so only the latest toggle has one. For example, if voice is tapped at
        // 0 s and shoe size at 2 s, only message 1 fires, at 7 s.
        voiceSwitch.setOnClickCheckedListener(object : SwitchView.onClickCheckedListener {
            override fun onClick(checked: Boolean) {
                if (checked) {
                    showLoadingFragment(R.id.activity_weight_machine_fl)
                    // The frame and the recorded change follow the switch's current isChecked:
                    // unchecked sends the close frame and records VoiceClose, checked sends the
                    // open frame and records VoiceOpen. The handler's message 0 belongs to this
                    // switch.
                    val code = if (!voiceSwitch.isChecked()) {
                        bean?.setButtonStateChange(MyBlueToothBean.VoiceClose);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x02.toByte(),
                            0x85.toByte(),
                            0x01.toByte(),
                            0x8c.toByte(),
                            0x7a.toByte()
                        )
                    } else {
                        bean?.setButtonStateChange(MyBlueToothBean.VoiceOpen);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x02.toByte(),
                            0x85.toByte(),
                            0x00.toByte(),
                            0x8b.toByte(),
                            0x7a.toByte()
                        )
                    }
                    BlueToothUtil.getInstance().sendMsg(bean, code)
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(0, 5000)
                }
            }

        })

        // Same send-and-wait pattern as the voice switch: isChecked picks the open or close frame
        // and the recorded ShoeSize change, and message 1 is the timeout for this switch.
        shoeSizeSwitch.setOnClickCheckedListener(object : SwitchView.onClickCheckedListener {
            override fun onClick(checked: Boolean) {
                if (checked) {
                    showLoadingFragment(R.id.activity_weight_machine_fl)
                    val code = if (!shoeSizeSwitch.isChecked()) {
                        bean?.setButtonStateChange(MyBlueToothBean.ShoeSizeClose);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x03.toByte(),
                            0x83.toByte(),
                            0x01.toByte(),
                            0x1E.toByte(),
                            0xa9.toByte(),
                            0x7a.toByte()
                        )
                    } else {
                        bean?.setButtonStateChange(MyBlueToothBean.ShoeSizeOpen);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x03.toByte(),
                            0x83.toByte(),
                            0x00.toByte(),
                            0x1E.toByte(),
                            0xa8.toByte(),
                            0x7a.toByte()
                        )
                    }
                    BlueToothUtil.getInstance().sendMsg(bean, code)
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(1, 5000)
                }
            }

        })

        // The image has no checked state, so the simpleVoiceSwitch field picks the direction. When
        // it is true, the close frame is sent and SimpleVoiceClose is recorded; otherwise the open
        // frame is sent. The field only changes later, in a success callback or the message-2
        // rollback.
        simpleVoiceSwitchIv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                showLoadingFragment(R.id.activity_weight_machine_fl)
                val code = if (simpleVoiceSwitch) {
                    bean?.setButtonStateChange(MyBlueToothBean.SimpleVoiceClose);
                    byteArrayOf(
                        0xa7.toByte(),
                        0x00.toByte(),
                        0x04.toByte(),
                        0x02.toByte(),
                        0x89.toByte(),
                        0x01.toByte(),
                        0x90.toByte(),
                        0x7a.toByte()
                    )
                } else {
                    bean?.setButtonStateChange(MyBlueToothBean.SimpleVoiceOpen);
                    byteArrayOf(
                        0xa7.toByte(),
                        0x00.toByte(),
                        0x04.toByte(),
                        0x02.toByte(),
                        0x89.toByte(),
                        0x00.toByte(),
                        0x8f.toByte(),
                        0x7a.toByte()
                    )
                }
                BlueToothUtil.getInstance().sendMsg(bean, code)
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(2, 5000)
            }

        })

        // The unit switch: unchecked sends the frame recorded as classLBtoKG, whose success sets
        // classTrigger to 0; checked sends classKGtoLB, whose success sets classTrigger to 1.
        // Message 3 is this switch's timeout.
        classSwitch.setOnClickCheckedListener(object : SwitchView.onClickCheckedListener {
            override fun onClick(checked: Boolean) {
                if (checked) {
                    showLoadingFragment(R.id.activity_weight_machine_fl)
                    val code = if (!classSwitch.isChecked()) {
                        bean?.setButtonStateChange(MyBlueToothBean.classLBtoKG);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x03.toByte(),
                            0x81.toByte(),
                            0x00.toByte(),
                            0x00.toByte(),
                            0x88.toByte(),
                            0x7a.toByte()
                        )
                    } else {
                        bean?.setButtonStateChange(MyBlueToothBean.classKGtoLB);
                        byteArrayOf(
                            0xa7.toByte(),
                            0x00.toByte(),
                            0x04.toByte(),
                            0x03.toByte(),
                            0x81.toByte(),
                            0x00.toByte(),
                            0x06.toByte(),
                            0x8e.toByte(),
                            0x7a.toByte()
                        )
                    }
                    BlueToothUtil.getInstance().sendMsg(bean, code)
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(3, 5000)
                }
            }

        })
    }

    /**
     * Re-derives bean from the currently connected devices and brings the status text, control
     * callback and control enablement in line with it. It runs from onCreate and on each
     * connection-count change.
     */
    private fun checkNeedLoading() {
        // Cleared first so that a disconnected scale leaves bean null instead of a stale object
        // from an earlier match.
        bean = null
        if (SBApplication.blueToothUtils.getConnectDevice() != null) {
            for (b in SBApplication.blueToothUtils.getConnectDevice()) {
                // If several connected beans share the code, the last one in the list wins.
                if (b.bluetoothCode.equals(data.bluetoothCode)) {
                    bean = b
                }
            }
        }

        // Not connected: the control callback is cleared so events for other devices are not
        // handled here, the three switches are disabled, and the simple-voice row is hidden.
        if (bean == null) {
            stateTv.setText(getString(R.string.unconnected))
            SBApplication.blueToothUtils.setControlCallback(null)
            voiceSwitch.setCanUse(false)
            simpleVoiceSwitchLl.setVisibility(View.GONE)
            shoeSizeSwitch.setCanUse(false)
            classSwitch.setCanUse(false)
        } else {
            stateTv.setText(getString(R.string.connected))
            // Registering this activity's callback replaces whatever callback blueToothUtils held
            // before; only one screen receives scale events at a time.
            SBApplication.blueToothUtils.setControlCallback(control)

            // Copies the bean's stored states into the controls; classTrigger is mapped so that 1
            // shows the switch checked and anything else unchecked.
            runOnUiThread(object : Runnable {
                override fun run() {
                    voiceSwitch.setChecked(bean!!.voiceTrigger, false)
                    simpleVoiceSwitch = bean!!.simpleVoiceTrigger
                    if (bean!!.simpleVoiceTrigger) {
                        simpleVoiceSwitchIv.setImageResource(R.drawable.ring_main_5)
                    } else {
                        simpleVoiceSwitchIv.setImageResource(R.drawable.ring_ca_1)
                    }
                    shoeSizeSwitch.setChecked(bean!!.shoeSizeTrigger, false)
                    classSwitch.setChecked(bean!!.classTrigger == 1, false)
                }
            })

            voiceSwitch.setCanUse(true)
            // Both callers run on the main thread, where runOnUiThread executes its block at once,
            // so this read already sees the voice state just copied from bean. The simple-voice
            // row is shown only while voice is on.
            if (voiceSwitch.isChecked()) {
                simpleVoiceSwitchLl.setVisibility(View.VISIBLE)
            } else {
                simpleVoiceSwitchLl.setVisibility(View.GONE)
            }
            shoeSizeSwitch.setCanUse(true)
            classSwitch.setCanUse(true)
        }
    }

    /**
     * Each success method acts only when the reported code equals the matched bean's code. While
     * bean is null, the safe call yields null, and null.equals of a non-null string is false, so
     * every event is ignored.
     */
    private val control: BlueToothUtil.ControlCallBack = object : BlueToothUtil.ControlCallBack {
        override fun voiceOpenSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.voiceTrigger = true
                runOnUiThread(object : Runnable {
                    override fun run() {
                        voiceSwitch.setChecked(true, false)
                        simpleVoiceSwitchLl.setVisibility(View.VISIBLE)
                    }
                })
                removeLoadingFragment()
            }
        }

        override fun voiceCloseSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.voiceTrigger = false
                runOnUiThread(object : Runnable {
                    override fun run() {
                        voiceSwitch.setChecked(false, false)
                        simpleVoiceSwitchLl.setVisibility(View.GONE)
                    }
                })
                removeLoadingFragment()
            }
        }

        override fun shoeSizeOpenSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.shoeSizeTrigger = true
                runOnUiThread(object : Runnable {
                    override fun run() {
                        shoeSizeSwitch.setChecked(true, false)
                    }
                })
                removeLoadingFragment()
            }
        }

        override fun shoeSizeCloseSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.shoeSizeTrigger = false
                runOnUiThread(object : Runnable {
                    override fun run() {
                        shoeSizeSwitch.setChecked(false, false)
                    }
                })
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceOpenSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.simpleVoiceTrigger = true
                runOnUiThread(object : Runnable {
                    override fun run() {
                        simpleVoiceSwitch = true
                        simpleVoiceSwitchIv.setImageResource(R.drawable.ring_main_5)
                    }
                })
                removeLoadingFragment()
            }
        }

        override fun simpleVoiceCloseSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.simpleVoiceTrigger = false
                runOnUiThread(object : Runnable {
                    override fun run() {
                        simpleVoiceSwitch = false
                        simpleVoiceSwitchIv.setImageResource(R.drawable.ring_ca_1)
                    }
                })
                removeLoadingFragment()
            }
        }

        // No control on this page sends the CM/FT frames, so these two only remove the overlay.
        override fun classCMtoFTSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                removeLoadingFragment()
            }
        }

        override fun classFTtoCMSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                removeLoadingFragment()
            }
        }

        // A kg-ward switch stores classTrigger 0, which checkNeedLoading later shows as unchecked.
        override fun classLBtoKGSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.classTrigger = 0
                runOnUiThread(object : Runnable {
                    override fun run() {
                        classSwitch.setChecked(false, false)
                    }
                })
                removeLoadingFragment()
            }
        }

        // A lb-ward switch stores classTrigger 1, shown as checked, matching the mapping in
        // checkNeedLoading.
        override fun classKGtoLBSuccess(blueToothCode: String) {
            if (bean?.getBluetoothCode().equals(blueToothCode)) {
                bean?.classTrigger = 1
                runOnUiThread(object : Runnable {
                    override fun run() {
                        classSwitch.setChecked(true, false)
                    }
                })
                removeLoadingFragment()
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so it uses the main looper. Message
     * what values are 0 for voice, 1 for shoe size, 2 for simple voice and 3 for the unit switch,
     * each posted 5 s after its frame is sent.
     */
    var handler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        //通知。声音
                        if (bean?.buttonStateChange == MyBlueToothBean.ButtonDefault) {
                            // If the bean's buttonStateChange is back to ButtonDefault by now, the
                            // handler returns here and does not remove the overlay or show a
                            // toast.
                            return
                        }
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        // The rollback restores the pre-tap state. For example, if VoiceOpen was
                        // pending, voiceTrigger goes back to false and the switch to unchecked; if
                        // VoiceClose was pending, both go back to on.
                        if (bean?.buttonStateChange == MyBlueToothBean.VoiceOpen) {
                            bean?.voiceTrigger = false
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    voiceSwitch.setChecked(false, false)
                                }
                            })

                        } else if (bean?.buttonStateChange == MyBlueToothBean.VoiceClose) {
                            bean?.voiceTrigger = true
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    voiceSwitch.setChecked(true, false)
                                }
                            })

                        }
                    }

                    1 -> {
                        //脚型
                        if (bean?.buttonStateChange == MyBlueToothBean.ButtonDefault) {
                            return
                        }
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        // Same rollback for shoe size: a pending open is undone to false and
                        // unchecked, and a pending close to true and checked.
                        if (bean?.buttonStateChange == MyBlueToothBean.ShoeSizeOpen) {
                            bean?.shoeSizeTrigger = false
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    shoeSizeSwitch.setChecked(false, false)
                                }
                            })

                        } else if (bean?.buttonStateChange == MyBlueToothBean.ShoeSizeClose) {
                            bean?.shoeSizeTrigger = true
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    shoeSizeSwitch.setChecked(true, false)
                                }
                            })

                        }
                    }

                    2 -> {
                        //蓝牙语音提醒
                        if (bean?.buttonStateChange == MyBlueToothBean.ButtonDefault) {
                            return
                        }
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        // Only the simpleVoiceSwitch field and the bean's simpleVoiceTrigger are
                        // restored here; the image is left as it is.
                        if (bean?.buttonStateChange == MyBlueToothBean.SimpleVoiceOpen) {
                            bean?.simpleVoiceTrigger = false
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    simpleVoiceSwitch = false
                                }
                            })

                        } else if (bean?.buttonStateChange == MyBlueToothBean.SimpleVoiceClose) {
                            bean?.simpleVoiceTrigger = true
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    simpleVoiceSwitch = true
                                }
                            })

                        }
                    }

                    3 -> {
                        //公斤磅
                        if (bean?.buttonStateChange == MyBlueToothBean.ButtonDefault) {
                            return
                        }
                        removeLoadingFragment()
                        showToast("切换失败，请稍后尝试哦～")
                        // A pending classKGtoLB is rolled back to classTrigger 0 and unchecked,
                        // and a pending classLBtoKG to 1 and checked. This is the reverse of the
                        // mapping the success callbacks use.
                        if (bean?.buttonStateChange == MyBlueToothBean.classKGtoLB) {
                            bean?.classTrigger = 0
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    classSwitch.setChecked(false, false)
                                }
                            })

                        } else if (bean?.buttonStateChange == MyBlueToothBean.classLBtoKG) {
                            bean?.classTrigger = 1
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    classSwitch.setChecked(true, false)
                                }
                            })

                        }
                    }
                }
            }
        }

    /**
     * The data parameter here is the result Intent and shadows the DeviceModel field. Pairing
     * starts only when the user accepted the enable-Bluetooth dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            showToast("请打开手机蓝牙后再试")
        }
    }

    /**
     * The first back press only removes a visible loading overlay, which also abandons waiting for
     * a toggle. A later back press clears the global control callback before leaving, so scale
     * events stop reaching this activity.
     */
    override fun onBackPressed() {
        if (findLoadingFragment() != null) {
            removeLoadingFragment()
            return
        }
        SBApplication.blueToothUtils.setControlCallback(null)
        super.onBackPressed()
    }
}
