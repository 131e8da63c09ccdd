/*
 * Lists scanned Bluetooth devices whose deviceType is 1 and lets the user bind one of them.
 * Tapping a row asks the server whether that device's code is already bound. If it is not, the
 * page registers bCallBack with the shared Bluetooth helper, starts a connection and arms a
 * timeout on handler. On success the device is added on the server, and the returned data is
 * stored before the success page opens. A failed connection, an already connected device or the
 * timeout opens the fail page instead, and a 1024 result from either page is passed back to this
 * page's caller.
 */
package hhm.android.machine.weight

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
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

class BindWeightThreeActivity : SBBaseActivity() {
    /**
     * The adapter holds this same list, so it is refilled in place and duplicates are skipped
     * through contains.
     */
    private val list = ArrayList<MyBlueToothBean>()
    lateinit var recycler : RecyclerView
    /**
     * Set on each tap; connectSuccess compares its bluetoothCode with the connected device and
     * ignores any other device.
     */
    private var selectedDevice : MyBlueToothBean? = null
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_weight_three)
        initTitleWithLine(getString(R.string.seven_bubble_weight_machine))
        recycler = findViewById(R.id.activity_bind_weight_three_recycler)
        // Registration happens here in onCreate because a launcher must be registered before the
        // activity is started.
        startActivityForResult = registerForActivityResult(
            IntentIntActivityResultContract()
        ) { result ->
            if (result != null) {
                // Both result pages are launched through this launcher; any result other than 1024
                // leaves this page open.
                if (result == 1024){
                    //重新绑定
                    setResult(1024)
                    finish()
                }
            }
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SpacesItemDecoration(16))
        // First fill from devices scanned before this page opened; later changes arrive through
        // the observer below.
        SBApplication.blueToothUtils.scanDevices?.let {
            for (a in it){
                if (a.deviceType == 1 && !list.contains(a)){
                    list.add(a)
                }
            }
        }
        recycler.adapter = BindThreeAdapter(list, object : OnMultiClickListener(){
            override fun onMultiClick(v: View?) {
                // The adapter is expected to put the row's device bean in the clicked view's tag.
                selectedDevice = v?.tag as MyBlueToothBean
                showLoadingDialog()
                val model = BluetoothCodeModel(selectedDevice!!.bluetoothCode)
                HttpHelper().checkCanBindBluetooth(model)?.subscribe({
                    // The loading dialog stays visible through the connection attempt and is
                    // hidden by a callback or by the timeout.
                    if(it.isExist == 1){
                        hideLoadingDialog()
                        showToast(getString(R.string.device_is_bounded))
                    }else {
                        //连接
                        SBApplication.blueToothUtils.setCallback(bCallBack)
                        SBApplication.blueToothUtils.connect(selectedDevice, true)
                        // Fifteen-second timeout: unless connectSuccess, connectFail or
                        // hasConnect removes this message first, handleMessage cancels the attempt
                        // and opens the fail page.
                        handler.sendEmptyMessageDelayed(0, 15000)
                    }
                }){
                    hideLoadingDialog()
                    showToast(it.message)
                }
            }
        })

        // The count is used only as a change signal; the list is rebuilt from scratch from
        // scanDevices each time.
        SBApplication.blueToothUtils.scanDevicesNum?.observe(this, object : Observer<Int>{
            override fun onChanged(t: Int?) {
                list.clear()
                for (a in SBApplication.blueToothUtils.scanDevices!!){
                    if (a.deviceType == 1 && !list.contains(a)){
                        list.add(a)
                    }
                }
                recycler.adapter?.notifyDataSetChanged()
            }
        })
    }
    fun goToFailPage(){
        //跳去失败的页面
        val intent1 = Intent(this, MachineConnectFailActivity::class.java)
        startActivityForResult.launch(intent1)
    }
    fun goToSuccessPage(){
        val intent1 = Intent(this, MatchSuccessActivity::class.java)
        intent1.putExtra("type",1)
        startActivityForResult.launch(intent1)
    }
    /**
     * Only what 0 is ever sent, so any message is treated as the connection timeout.
     */
    val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            SBApplication.blueToothUtils.cancelConnect()
            hideLoadingDialog()
            goToFailPage()
            showToast("设备连接失败")
        }
    }
    val bCallBack = object : BlueToothUtil.CallBack{
        override fun hasConnect() {
            hideLoadingDialog()
            goToFailPage()
            // Clearing the queue keeps the timeout from opening the fail page a second time.
            handler.removeCallbacksAndMessages(null)
            showToast("设备已被连接")
        }

        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {

            if (selectedDevice != null && selectedDevice!!.bluetoothCode == myBlueToothBean.bluetoothCode){
                HttpHelper().addDevice(
                    AddMachineRequest(1,myBlueToothBean.bluetoothCode,1,0,myBlueToothBean.bluetoothCode,1,-1)
                )?.subscribe({
                    SBApplication.userData.footGuide = it.footGuide

                    SBApplication.userData.deviceList = it.deviceList

                    hideLoadingDialog()
                    // The timeout is removed only after the server answers, so with the error
                    // branch below it can still fire later and open the fail page.
                    handler.removeMessages(0)
                    SBApplication.blueToothUtils.scanDevices?.clear()
                    // Setting the count to 0 triggers the observer, which then empties the visible
                    // list.
                    SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                    // Detached so later Bluetooth events no longer reach this page.
                    SBApplication.blueToothUtils.setCallback(null)
                    goToSuccessPage()

                }){
                    hideLoadingDialog()
                    showToast(it.message)
                }

            }
        }

        override fun connectFail() {
            hideLoadingDialog()
            goToFailPage()
            handler.removeCallbacksAndMessages(null)
            showToast("设备连接失败")
        }

    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun finish() {
        // Every way out of the page detaches the callback, including the 1024 result path.
        SBApplication.blueToothUtils.setCallback(null)
        super.finish()
    }
}
