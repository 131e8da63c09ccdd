/*
 * Lists nearby Bluetooth devices of type 2, lets the user pick one, checks with the server that it
 * is not already bound, then connects through the shared SBApplication.blueToothUtils. A 15-second
 * handler message acts as a connection timeout. On a matching connectSuccess the device is
 * registered with the server and the success page opens; hasConnect, connectFail and the timeout
 * all open the fail page instead. The shared helper's callback is pointed at this page before each
 * connect and cleared after a successful bind or when the page finishes.
 */
package hhm.android.machine.height

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.library.utils.SpacesItemDecoration
import hhm.android.machine.BindThreeAdapter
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

class BindHeightThreeActivity : SBBaseActivity() {
    /**
     * One launcher serves both the fail and success pages; if either returns 1024, that code is
     * passed back to this page's caller and this page closes too.
     */
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    lateinit var recycler: RecyclerView
    /**
     * The adapter holds this same list instance, so items added here appear once
     * notifyDataSetChanged runs; contains relies on MyBlueToothBean equality to skip repeats.
     */
    private val list = arrayListOf<MyBlueToothBean>()
    /**
     * Set on each tap; connectSuccess compares bluetoothCode against it so that a success for any
     * other device is ignored.
     */
    private var selectedDevice: MyBlueToothBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_height_three)

        initTitleWithLine(getString(R.string.seven_bubble_height_machine))
        recycler = findViewById(R.id.activity_bind_height_three_recycler)
        startActivityForResult = registerForActivityResult(IntentIntActivityResultContract()) { result ->
            result?.run {
                if (this == 1024) {
                    setResult(1024)
                    finish()
                }
            }
        }

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SpacesItemDecoration(16))
        // Fills the list from scans the shared helper collected before this page opened; later
        // results arrive through the observer below.
        SBApplication.blueToothUtils.scanDevices!!.forEach {
            if (it.deviceType == 2 && !list.contains(it)) {
                list.add(it)
            }
        }
        recycler.adapter = BindThreeAdapter(list, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                selectedDevice = v?.tag as MyBlueToothBean
                showLoadingDialog()
                HttpHelper().checkCanBindBluetooth(BluetoothCodeModel(selectedDevice!!.bluetoothCode))
                    ?.subscribe({
                        // A value of 1 stops here without connecting; any other value goes on to
                        // connect.
                        if (it.isExist == 1) {
                            //已被绑定
                            hideLoadingDialog()
                            showToast(getString(R.string.device_is_bounded))
                        } else {
                            // The callback must be set before connect so that this page receives
                            // the outcome.
                            SBApplication.blueToothUtils.callback = bCallBack
                            SBApplication.blueToothUtils.connect(selectedDevice, true)
                            // Connection timeout, handled by handler below. It is removed on
                            // success (message 0), on connectFail, on hasConnect and at destroy.
                            handler.sendEmptyMessageDelayed(0,15000)
                        }
                    }, {
                        //验证失败，停止加载动画
                        hideLoadingDialog()
                        showToast(it.message)
                    })

            }
        })
        // Bound to this page's lifecycle. On every count change the whole shared scan list is
        // walked again, and only type-2 devices not already listed are added.
        SBApplication.blueToothUtils.scanDevicesNum?.observe(this) {
            SBApplication.blueToothUtils.scanDevices!!.forEach {
                if (it.deviceType == 2 && !list.contains(it)) {
                    list.add(it)
                }
            }
            recycler.adapter?.notifyDataSetChanged()
        }
    }

    val bCallBack = object : BlueToothUtil.CallBack {
        override fun hasConnect() {
            hideLoadingDialog()
            goToFailPage()
            // Passing null drops every pending message, including the timeout.
            handler.removeCallbacksAndMessages(null)
            showToast("设备已被连接")
        }

        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {
            if (selectedDevice != null && selectedDevice!!.bluetoothCode == myBlueToothBean.bluetoothCode) {
                HttpHelper().addDevice(AddMachineRequest(2,myBlueToothBean.bluetoothCode,1,0,myBlueToothBean.bluetoothCode,1,-1))
                    ?.subscribe({
                        SBApplication.userData.footGuide = it.footGuide
                        SBApplication.userData.deviceList = it.deviceList
                        hideLoadingDialog()
                        // The timeout is cancelled only once the server has accepted the device.
                        handler.removeMessages(0)
                        // Empties the shared scan list and resets the count, so a later bind page
                        // starts empty. Setting the count also fires the observer above, which
                        // then finds nothing to add.
                        SBApplication.blueToothUtils.scanDevices?.clear()
                        SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                        //跳转成功页面
                        SBApplication.blueToothUtils.callback = null
                        goToSuccessPage()
                    },{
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

    // Fires when the delayed connection timeout elapses: cancel and report failure
    val handler = object : Handler() {
        // Any delivered message is treated as a timeout; the only message sent is 0, 15000 ms
        // after connect is called.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Stops the pending connection attempt before reporting failure.
            SBApplication.blueToothUtils.cancelConnect()
            hideLoadingDialog()
            goToFailPage()
            showToast("设备连接失败")
        }
    }

    fun goToFailPage() {
        val intent = Intent(this, MachineConnectFailActivity::class.java)
        startActivityForResult.launch(intent)
    }

    fun goToSuccessPage() {
        val intent = Intent(this, MatchSuccessActivity::class.java)
        // Passes the type value 2 to the success page.
        intent.putExtra("type", 2)
        startActivityForResult.launch(intent)
    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun finish() {
        // Clearing the shared callback here, including when finishing after a 1024 result, stops
        // later Bluetooth events from reaching a closed page.
        SBApplication.blueToothUtils.callback = null
        super.finish()
    }
}
