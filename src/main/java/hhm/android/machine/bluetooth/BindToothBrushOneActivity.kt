/*
 * Binds a Bluetooth device of type 3 to a child. Each time the page resumes, it looks through the
 * application's shared scan results for such a device, asks the server whether that device's code
 * may be bound, and then connects to it. A callback installed on the shared Bluetooth utility
 * receives the connection outcome. On success the device is registered with the server, the stored
 * user data and scan state are updated, and a success page opens. A device that is already
 * connected, a failed connection or a 15-second timeout posted to the handler each open a failure
 * page instead.
 */
package hhm.android.machine.bluetooth

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide

import hhm.android.machine.MachineConnectFailActivity
import hhm.android.machine.MatchSuccessActivity
import hhm.android.machine.R

import siau.android.base.BlueToothUtil
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.MyBlueToothBean
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.AddMachineRequest
import siau.android.http.model.BluetoothCodeModel

class BindToothBrushOneActivity : SBBaseActivity() {
    lateinit var iv: ImageView
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    /**
     * A value of -1 means the intent carried no child id, so there is no child to bind the device
     * to.
     */
    private var childId = -1
    private var bean: MyBlueToothBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_toothbrush_one)
        initTitleWithLine(getString(R.string.seven_bubble_height_machine))
        childId = intent.getIntExtra("childId", -1)
        if (childId == -1) {
            showToast(getString(R.string.please_select_match_toothbrush_baby))
            finish()
        }
        // A result of 1024 from either launched page closes this page and passes the same result
        // on to its caller.
        startActivityForResult = registerForActivityResult(
                IntentIntActivityResultContract()
        ) { result ->
            if (result == 1024) {
                setResult(1024)
                finish()
            }
        }
        iv = findViewById(R.id.activity_bind_toothbrush_one_iv)
        Glide.with(this)
                .load(R.mipmap.pairing)
                .into(iv)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the page checks the current scan results
        // again.
        tryStart(true)
    }

    // Retries binding each time the scan count changes, until a device of type 3 is started.
    private val scanObserver = Observer<Int> { tryStart(false) }

    /**
     * Starts binding for each scanned device of type 3. With none found on the first call, it
     * watches the scan count and retries with first = false, so the retry adds no further
     * observer; once a device is started the observer is removed.
     */
    private fun tryStart(first: Boolean) {
        var hasStart = false
        (SBApplication.blueToothUtils.scanDevices ?: emptyList()).forEach {
            if (it.deviceType == 3) {
                hasStart = true
                showLoadingDialog()
                val bluetoothCodeModel =
                        BluetoothCodeModel(it.bluetoothCode)
                HttpHelper()
                        .checkCanBindBluetooth(bluetoothCodeModel)
                        ?.subscribe({ model ->
                            if (model.isExist == 1) {
                                hideLoadingDialog()
                                showToast(getString(R.string.device_is_bounded))
                                handler.sendEmptyMessageDelayed(1, 500)
                                return@subscribe
                            }
                            // The callback is set before connecting so that the outcome of this
                            // connect call reaches bCallBack.
                            SBApplication.blueToothUtils.callback = bCallBack
                            bean = it
                            SBApplication.blueToothUtils.connect(bean, true)
                            // If no success arrives within 15000 ms, message 0 cancels the
                            // connection and opens the failure page.
                            handler.sendEmptyMessageDelayed(0, 15000)
                        }, { throwable ->
                            hideLoadingDialog()
                            showToast(throwable.message)
                        })
            }
        }
        // The observer is tied to this activity's lifecycle. Registering it only on the first call
        // keeps retries from adding it again.
        if (first && !hasStart) {
            SBApplication.blueToothUtils.scanDevicesNum
                    ?.observe(this, scanObserver)
        } else if (hasStart) {
            SBApplication.blueToothUtils.scanDevicesNum?.removeObserver(scanObserver)
        }
    }

    private val bCallBack: BlueToothUtil.CallBack = object : BlueToothUtil.CallBack {
        override fun hasConnect() {
            hideLoadingDialog()
            goToFailPage()
            handler.removeCallbacksAndMessages(null)
            showToast("设备已被连接")
        }

        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {
            // Connection events for any device other than the one chosen in tryStart are ignored.
            if (bean != null && bean!!.bluetoothCode == myBlueToothBean.bluetoothCode) {
                HttpHelper().addDevice(
                        AddMachineRequest(
                                3,
                                myBlueToothBean.bluetoothCode,
                                1,
                                0,
                                myBlueToothBean.bluetoothCode,
                                2,
                                childId
                        )
                )
                        ?.subscribe({ addDeviceResponse ->
                            SBApplication.userData.footGuide = addDeviceResponse.footGuide
                            // The server's updated device list replaces the cached one, so other
                            // pages see the newly bound device.
                            SBApplication.userData.deviceList = addDeviceResponse.deviceList
                            hideLoadingDialog()
                            // Removing message 0 keeps the pending timeout from opening the
                            // failure page after a successful bind.
                            handler.removeMessages(0)
                            // Clearing the scan list and resetting the count to 0 makes a later
                            // scan start from nothing.
                            SBApplication.blueToothUtils.scanDevices?.clear()
                            SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                            // Later connection events no longer reach this page once the bind has
                            // succeeded.
                            SBApplication.blueToothUtils.callback = null
                            goToSuccessPage()
                        }, {
                            hideLoadingDialog()
                            showToast(it.message)
                        })
            }
        }

        override fun connectFail() {
            hideLoadingDialog()
            goToFailPage()
            handler.removeCallbacksAndMessages(null)
            showToast("设备连接失败")
        }
    }

    // what 0: connection timed out, what 1: close this page
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                // The connection attempt is cancelled first, so a late success cannot still reach
                // the callback.
                SBApplication.blueToothUtils.cancelConnect()
                hideLoadingDialog()
                goToFailPage()
                showToast("设备连接失败")
            } else if (msg.what == 1) {
                finish()
            }
        }
    }

    /**
     * The failure page takes the place of this one, because this page finishes right after
     * launching it.
     */
    fun goToFailPage() {
        val intent = Intent(this, MachineConnectFailActivity::class.java)
        startActivityForResult.launch(intent)
        finish()
    }

    /**
     * This page stays open behind the success page, so its result of 1024 can close it.
     */
    fun goToSuccessPage() {
        val intent = Intent(this, MatchSuccessActivity::class.java)
        intent.putExtra("type", 3)
        startActivityForResult.launch(intent)
    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun finish() {
        // Clearing the shared callback stops connection events from calling into a page that has
        // already closed.
        SBApplication.blueToothUtils.callback = null
        super.finish()
    }
}
