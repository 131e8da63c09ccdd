/*
 * Pairs a device whose scanned deviceType is 2. On each resume it looks through the shared
 * Bluetooth scan list, asks the server whether the device can be bound, then connects to it and
 * registers it. If no such device has been scanned yet, it observes the scan count and retries on
 * every change. Connection results come back through bCallBack, which this page installs on the
 * shared Bluetooth utility and clears in finish. The handler enforces a 15-second connect timeout
 * and the delayed close. Success and failure each open a follow-up page through the one result
 * launcher.
 */
package hhm.android.machine.height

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

import io.reactivex.rxjava3.functions.Consumer

import siau.android.base.BlueToothUtil
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.MyBlueToothBean
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.AddMachineRequest
import siau.android.http.model.BluetoothCodeModel

class BindHeightOneActivity : SBBaseActivity() {

    lateinit var iv: ImageView
    /**
     * Device whose connection is in progress; connectSuccess drops any result whose bluetooth code
     * differs from this one.
     */
    var bean: MyBlueToothBean? = null
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_height_one)
        initTitleWithLine(getString(R.string.seven_bubble_height_machine))
        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // When the follow-up page returns 1024, this page passes the same code to its own caller
        // and closes.
        startActivityForResult = registerForActivityResult(
            IntentIntActivityResultContract()
        ) { result: Int? ->
            if (result == 1024) {
                this@BindHeightOneActivity.setResult(1024)
                finish()
            }
        }
        iv = findViewById(R.id.activity_bind_height_one_iv)
        Glide.with(this)
            .load(R.mipmap.pairing)
            .into(iv)
    }

    override fun onResume() {
        super.onResume()
        tryStart(true)
    }

    // Retries binding each time the scan count changes, until a device of type 2 is started.
    private val scanObserver = Observer<Int> { tryStart(false) }

    private fun tryStart(first: Boolean) {
        var hasStart = false
        SBApplication.blueToothUtils.scanDevices?.let {
            // Each type-2 device in the list starts its own server check and connect, so bean ends
            // up holding whichever device passed the check last.
            for (bean in it) {
                if (bean.deviceType == 2) {
                    hasStart = true
                    showLoadingDialog()
                    HttpHelper().checkCanBindBluetooth(BluetoothCodeModel(bean.bluetoothCode))
                        ?.subscribe(Consumer {
                            // isExist == 1 means the device is already bound, so show the toast
                            // and close after 500 ms (message 1).
                            if (it.isExist == 1) {
                                hideLoadingDialog()
                                showToast(getString(R.string.device_is_bounded))
                                handler.sendEmptyMessageDelayed(1, 500)
                            } else {
                                SBApplication.blueToothUtils.setCallback(bCallBack)
                                this.bean = bean
                                SBApplication.blueToothUtils.connect(this.bean, true)
                                // Message 0 fires after 15000 ms unless a successful upload
                                // removes it or a failure callback clears the queue first.
                                handler.sendEmptyMessageDelayed(0, 15000)
                            }
                        }, Consumer {
                            hideLoadingDialog()
                            showToast(it.message)
                        })
                }
            }
        }
        // With no matching device yet, retry each time the scan count changes; passing false keeps
        // the retry from registering another observer, and one started device removes it.
        if (!hasStart && first) {
            SBApplication.blueToothUtils.scanDevicesNum?.observe(this, scanObserver)
        } else if (hasStart) {
            SBApplication.blueToothUtils.scanDevicesNum?.removeObserver(scanObserver)
        }
    }

    private val bCallBack = object : BlueToothUtil.CallBack {
        // Like connectFail, this clears every pending message, so neither the timeout nor the
        // delayed close runs after the failure page opens.
        override fun hasConnect() {
            hideLoadingDialog()
            goToFailPage()
            handler.removeCallbacksAndMessages(null)
            showToast("设备已被连接")
        }

        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {
            // The callback lives on the shared utility, so a result for another device must not
            // register anything here.
            if (bean == null || bean!!.bluetoothCode != myBlueToothBean.bluetoothCode) {
                return
            }
            // The device's bluetooth code goes into two of the request's fields; the other values
            // are fixed.
            HttpHelper().addDevice(AddMachineRequest(2, myBlueToothBean.bluetoothCode,1,
                0,myBlueToothBean.bluetoothCode,1,-1))?.subscribe(
                Consumer {
                    SBApplication.userData.footGuide = it.footGuide
                    SBApplication.userData.deviceList = it.deviceList
                    hideLoadingDialog()
                    handler.removeMessages(0)
                    // Emptying the list and resetting the count to 0 means a later tryStart finds
                    // no device until new scans arrive.
                    SBApplication.blueToothUtils.scanDevices?.clear()
                    SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                    // Detached before the success page opens, so later connection events no longer
                    // reach this page.
                    SBApplication.blueToothUtils.setCallback(null)
                    goToSuccessPage()
                }, Consumer {
                    hideLoadingDialog()
                    showToast(it.message)
                })
        }

        override fun connectFail() {
            hideLoadingDialog()
            goToFailPage()
            handler.removeCallbacksAndMessages(null)
            showToast("设备连接失败")
        }
    }

    // what 0: connection timed out; what 1: close after device turned out to be bound already
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                // The pending connect attempt is cancelled before the failure page is shown.
                SBApplication.blueToothUtils.cancelConnect()
                hideLoadingDialog()
                goToFailPage()
                showToast("设备连接失败")
            } else if (msg.what == 1){
                finish()
            }
        }
    }

    /**
     * This page closes right after launching the failure page, while goToSuccessPage leaves it
     * open so the success page's result can still arrive.
     */
    fun goToFailPage() {
        startActivityForResult.launch(Intent(this, MachineConnectFailActivity::class.java))
        finish()
    }

    fun goToSuccessPage() {
        val intent = Intent(this, MatchSuccessActivity::class.java)
        intent.putExtra("type", 2)
        startActivityForResult.launch(intent)
    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Every exit path runs through here, including handler message 1 and goToFailPage, so the
     * shared callback never points at a finished page.
     */
    override fun finish() {
        SBApplication.blueToothUtils.setCallback(null)
        super.finish()
    }
}
