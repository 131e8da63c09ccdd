/*
 * Lists scanned Bluetooth devices of type 3. When the user taps one, it asks the server whether
 * that device may be bound, then connects through the shared Bluetooth helper with a 15-second
 * timeout. BCallBack receives the outcome. On success it registers the device with the server,
 * resets the shared scan state and opens the success page; on failure or an existing connection it
 * opens the fail page. The handler's delayed message acts as the timeout, and a result of 1024
 * from either follow-up page is passed back to this page's caller.
 */
package hhm.android.machine.bluetooth

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.activity.result.ActivityResultCallback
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
import io.reactivex.rxjava3.functions.Consumer
import siau.android.base.BlueToothUtil
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.MyBlueToothBean
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.AddDeviceResponse
import siau.android.http.model.AddMachineRequest
import siau.android.http.model.BluetoothCodeModel
import siau.android.http.model.IsExistModel

class BindToothBrushThreeActivity : SBBaseActivity() {
    /**
     * Set from the tapped row's tag. BCallBack compares its bluetoothCode with the connected bean,
     * so only the chosen device leads to registration.
     */
    var selectedDevice: MyBlueToothBean? = null
    lateinit var recycler: RecyclerView
    lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    private val list = ArrayList<MyBlueToothBean>()
    /**
     * Stays -1 when the intent carries no childId, and onCreate then shows a toast and finishes.
     */
    private var childId = -1
    /**
     * Installed in the shared Bluetooth helper only after the server check passes. It is cleared
     * in finish() and after a successful registration.
     */
    private class BCallBack(private val activity:BindToothBrushThreeActivity) : BlueToothUtil.CallBack {
        override fun hasConnect() {
            activity.hideLoadingDialog()
            activity.goToFailPage()
            // Drops the pending timeout so its handler cannot open the fail page a second time.
            activity.handler.removeCallbacksAndMessages(null)
            activity.showToast("设备已被连接")
        }

        override fun connectSuccess(myBlueToothBean: MyBlueToothBean) {
            // A connection success for any other device is ignored here.
            if (activity.selectedDevice != null && activity.selectedDevice!!.bluetoothCode == myBlueToothBean.bluetoothCode){
                val request = AddMachineRequest(3, myBlueToothBean.bluetoothCode, 1, 0, myBlueToothBean.bluetoothCode, 2, activity.childId)
                HttpHelper().addDevice(request)?.subscribe(object : Consumer<AddDeviceResponse> {
                    override fun accept(response: AddDeviceResponse) {

                        // The server response replaces the footGuide and deviceList held in the
                        // shared user data.
                        SBApplication.userData.footGuide = response.footGuide
                        SBApplication.userData.deviceList = response.deviceList

                        activity.hideLoadingDialog()
                        // Cancels the pending 15-second timeout before moving to the success page.
                        activity.handler.removeMessages(0)
                        // Empties the shared scan results and resets their count to 0, so the next
                        // scan starts from an empty list.
                        SBApplication.blueToothUtils.scanDevices?.clear()
                        SBApplication.blueToothUtils.scanDevicesNum?.value = 0
                        SBApplication.blueToothUtils.setCallback(null)
                        activity.goToSuccessPage()
                    }
                }, object:Consumer<Throwable>{
                    override fun accept(e: Throwable?) {
                        activity.hideLoadingDialog()
                        activity.showToast(e?.message)
                    }
                })
            }
        }

        override fun connectFail() {
            activity.hideLoadingDialog()
            activity.goToFailPage()
            activity.handler.removeCallbacksAndMessages(null)
            activity.showToast("设备连接失败")
        }
    }
    val bCallBack: BlueToothUtil.CallBack = BCallBack(this)
    /**
     * Receives the message sent after connect. Reaching this handler means 15 s passed with no
     * outcome, so it cancels the connection attempt and opens the fail page.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            SBApplication.blueToothUtils.cancelConnect()
            hideLoadingDialog()
            goToFailPage()
            showToast("设备连接失败")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_toothbrush_three)
        initTitleWithLine(getString(R.string.seven_bubble_height_machine))
        childId = intent.getIntExtra("childId", -1)
        if (childId == -1) {
            showToast(getString(R.string.please_select_match_toothbrush_baby))
            finish()
        }
        recycler = findViewById(R.id.activity_bind_toothbrush_three_recycler)
        startActivityForResult = registerForActivityResult(IntentIntActivityResultContract(), object :
            ActivityResultCallback<Int?> {
            override fun onActivityResult(integer: Int?) {
                // A result of 1024 from the success or fail page is forwarded to this page's
                // caller and closes this page; any other result keeps the list shown.
                if (integer != null && integer == 1024) {
                    setResult(1024)
                    finish()
                }
            }
        })
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SpacesItemDecoration(16))

        // Copies only type-3 beans from the shared scan results, skipping any bean already in the
        // list. The same list object backs the adapter.
        for (bean in SBApplication.blueToothUtils.scanDevices!!) {
            if (bean.deviceType == 3 && !list.contains(bean))
                list.add(bean)
        }
        recycler.adapter = BindThreeAdapter(list, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                selectedDevice = v?.tag as MyBlueToothBean
                showLoadingDialog()
                HttpHelper().checkCanBindBluetooth(BluetoothCodeModel(selectedDevice!!.bluetoothCode))?.subscribe(object : Consumer<IsExistModel>{
                    override fun accept(model: IsExistModel) {
                        // An isExist of 1 stops here. Otherwise the callback is installed before
                        // connect so that no outcome is missed.
                        if (model.isExist == 1){
                            hideLoadingDialog()
                            showToast(getString(R.string.device_is_bounded))
                        }else{
                            SBApplication.blueToothUtils.setCallback(bCallBack)
                            SBApplication.blueToothUtils.connect(selectedDevice,true)
                            // 15*1000 = 15000 ms, after which handleMessage treats the attempt as
                            // timed out.
                            handler.sendEmptyMessageDelayed(0,15*1000)
                        }
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(e: Throwable) {
                        hideLoadingDialog()
                        showToast(e.message)
                    }

                })

            }
        })
        // Each change to the shared scan count reruns the same filter, so newly found devices are
        // appended and the list is redrawn.
        SBApplication.blueToothUtils.scanDevicesNum?.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                for (bean in SBApplication.blueToothUtils.scanDevices!!) {
                    if (bean.deviceType == 3 && !list.contains(bean))
                        list.add(bean)
                }
                recycler.adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Both follow-up pages open through the same launcher, so their results reach the 1024 check
     * in onCreate.
     */
    fun goToFailPage() {
        var intent = Intent(this, MachineConnectFailActivity::class.java)
        startActivityForResult.launch(intent)
    }

    fun goToSuccessPage() {
        var intent = Intent(this, MatchSuccessActivity::class.java)
        intent.putExtra("type", 3)
        startActivityForResult.launch(intent)
    }

    override fun onDestroy() {
        // A timeout still pending must not run on the closed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Clearing the callback here covers every path that closes the page through finish(),
     * including the early exit in onCreate.
     */
    override fun finish() {
        SBApplication.blueToothUtils.setCallback(null)
        super.finish()
    }

}
