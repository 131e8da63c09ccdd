/*
 * Binds a weight scale found by the shared Bluetooth scan. On each resume it looks for a scanned
 * device of type 1 and asks the server whether its code is already bound. If it is, the page shows
 * a toast and closes after 500 ms. Otherwise it sets bCallBack on the shared blueToothUtils,
 * connects, and arms a 15-second timeout. A successful connection registers the device with the
 * server and opens the success page, while failures open the fail page. If no device is found yet,
 * an observer on the scan count retries as devices arrive.
 */
package hhm.android.machine.weight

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

class BindWeightOneActivity: SBBaseActivity() {
    lateinit var iv: ImageView

    var bean: MyBlueToothBean? = null

    lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_weight_one)

        //  initView
        initTitleWithLine(getString(R.string.seven_bubble_weight_machine))

        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity starts. A result of 1024 from either launched page is
        // passed back as this page's result and closes it; null or other values are ignored.
        startActivityForResult = registerForActivityResult(IntentIntActivityResultContract()) {
            it?.let {
                 if (it == 1024) {
                   setResult(1024)
                    finish()
                }
            }
        }

        iv = findViewById(R.id.activity_bind_weight_one_iv)
        Glide.with(this).load(R.mipmap.pairing).into(iv)
    }

    override fun onResume() {
        super.onResume()
        // Passing true lets this call register the scan-count observer when no type-1 device is in
        // the list yet.
        tryStart(true)
    }

    // Retries binding each time the scan count changes, until a device of type 1 is started.
    private val scanObserver = Observer<Int> { tryStart(false) }

    private fun tryStart(add: Boolean) {
        var hasStart = false

        // When scanDevices is null or holds no type-1 entry, hasStart stays false.
        SBApplication.blueToothUtils.scanDevices?.let {
            for (bean in it) {
                if (bean.deviceType == 1) {
                    hasStart = true
                    showLoadingDialog()

                    // The check runs asynchronously. When isExist is 1, the page shows a toast and
                    // closes through message 1; otherwise it connects and arms message 0 as the
                    // timeout. Errors only hide the dialog and show a toast.
                    HttpHelper().checkCanBindBluetooth(BluetoothCodeModel(bean.bluetoothCode))?.subscribe({
                        if (it.isExist == 1) {
                            hideLoadingDialog()
                            showToast(getString(R.string.device_is_bounded))
                            handler.sendEmptyMessageDelayed(1,500)
                        } else {
                            // The callback is set before connect so that an early result still
                            // reaches bCallBack. The bean is stored because connectSuccess
                            // compares the reported code against it.
                            SBApplication.blueToothUtils.callback = bCallBack
                            this.bean = bean
                            SBApplication.blueToothUtils.connect(this.bean, true)

                            handler.sendEmptyMessageDelayed(0, 15000)
                        }
                    }, {
                        hideLoadingDialog()
                        showToast(it.message)
                    })
                    // One scale is bound at a time.
                    break
                }
            }
        }

        // Only the call from onResume (add = true) registers the observer; calls made by the
        // observer pass false and so never add another one. A started device removes it.
        if (!hasStart && add) {
            SBApplication.blueToothUtils.scanDevicesNum?.observe(this, scanObserver)
        } else if (hasStart) {
            SBApplication.blueToothUtils.scanDevicesNum?.removeObserver(scanObserver)
        }
    }

    val handler = object: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 0 is the connection timeout: it cancels the attempt and opens the fail page.
            // Message 1 closes the page after the already-bound toast.
            if (msg.what == 0) {
                SBApplication.blueToothUtils.cancelConnect()
                hideLoadingDialog()
                goToFailPage()
                showToast("设备连接失败")
            } else if (msg.what == 1) {
                finish()
            }
        }
    }

    private val bCallBack = object: BlueToothUtil.CallBack {
        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {
            // Only a success report whose bluetoothCode matches the chosen bean is acted on. After
            // addDevice succeeds, removing message 0 stops the timeout from sending the user to
            // the fail page. Resetting the scan list and count to empty leaves no stale devices
            // for a later scan.
            bean?.let {
                if (it.bluetoothCode == myBlueToothBean.bluetoothCode) {
                    HttpHelper().addDevice(AddMachineRequest(1, myBlueToothBean.bluetoothCode, 1,
                    0,  myBlueToothBean.bluetoothCode,1,
                            - 1))?.subscribe({
                        SBApplication.userData.footGuide = it.footGuide
                        SBApplication.userData.deviceList = it.deviceList

                        hideLoadingDialog()
                        handler.removeMessages(0)
                        SBApplication.blueToothUtils.scanDevices?.clear()
                        SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                        SBApplication.blueToothUtils.callback = null
                        goToSuccessPage()
                    }, {
                        hideLoadingDialog()
                        showToast(it.message)
                    })
                }
            }
        }

        override fun hasConnect() {
            hideLoadingDialog()
            goToFailPage()
            // Removing all pending messages drops the timeout, so the fail page is not opened a
            // second time.
            handler.removeCallbacksAndMessages(null)
            showToast("设备已被连接")
        }

        override fun connectFail() {
            hideLoadingDialog()
            goToFailPage()
            // Clears the timeout for the same reason as hasConnect.
            handler.removeCallbacksAndMessages(null)
            showToast("设备连接失败")
        }
    }
    fun goToFailPage() {
        val intent = Intent(this, MachineConnectFailActivity::class.java)
        // Unlike goToSuccessPage, this method finishes the current page right after launching the
        // next one.
        startActivityForResult.launch(intent)

        finish()
    }

    fun goToSuccessPage() {
        val intent = Intent(this, MatchSuccessActivity::class.java)
        intent.putExtra("type", 1)
        // The page stays open, so a 1024 result from the success page can close it through the
        // launcher.
        startActivityForResult.launch(intent)
    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun finish() {
        // Clearing the shared callback here stops blueToothUtils from reporting to this page,
        // whatever path closes it.
        SBApplication.blueToothUtils.callback = null
        super.finish()
    }
}
