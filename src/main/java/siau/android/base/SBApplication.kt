package siau.android.base

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.qiniu.android.common.FixedZone
import com.torvozo.SevenBubble.SBIntentService
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hhm.android.base.application.BaseApplicationLifeCycle
import hhm.android.library.netWorkState.NetWorkDialog
import hhm.android.library.netWorkState.NetworkStateListener
import hhm.android.library.netWorkState.NetworkStateUtils
import hhm.android.library.update.util.GlobalContextProvider
import hhm.android.library.utils.DataStoreUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import siau.android.http.model.GetDefaultFamilyResponse
import siau.android.library.KeyString

/**
 * The real application, started by HotFixApplication through @SophixEntry. It sets up routes,
 * storage, push, WeChat, Bluetooth and the network watcher, and holds the state that the
 * screens share.
 */
class SBApplication : Application() {
    companion object {
        /** The WeChat open-platform id this app is registered under. */
        private const val WX_APP_ID = "wx0000000000000000"

        lateinit var instance: SBApplication
        lateinit var applicationContext: Context
        lateinit var api: IWXAPI
        lateinit var userData: GetDefaultFamilyResponse
        lateinit var blueToothUtils: BlueToothUtil
        /**
         * Qiniu's uploads go to Qiniu's own hosts, unless the system property app.uploadHost names
         * another one (host:port, the replacement server on this machine), which takes form uploads only.
         * Made on first use after the application starts.
         */
        private lateinit var uploads: Lazy<UploadManager>
        val uploadManager: UploadManager get() = uploads.value
        lateinit var cid: String
        var version: String = ""
        var latitude: String = ""
        var longitude: String = ""
        var hasWeightMachine = false
        var hasHeightMachine = false
        var hasToothBrushMachine = false
        var refreshMainActivityUI = false
        var becomeCreator = false
        var noFamilyActivityShow = false
        var startShowChangeFamilySheet = false
        var communityChildId = -1
        var mainHomePageSelect = 0
        var startCatchBaby: StartCatchBabyModel? = null
        val appForeground = MutableLiveData(false)
        val mainPageChange = MutableLiveData<MainPageChangeData?>()

        /**
         * Disconnects every connected device and forgets the connected and scanned ones.
         */
        fun clearBlueToothData() {
            ArrayList(blueToothUtils.connectDevice).forEach { blueToothUtils.disConnect(it) }
            blueToothUtils.connectDevice.clear()
            blueToothUtils.connectDeviceNum.postValue(0)
            blueToothUtils.scanDevices.clear()
            blueToothUtils.scanDevicesNum.postValue(0)
        }

        /**
         * Whether the family has a real child; childId -1 marks the placeholder entry.
         */
        fun checkHasChildren(): Boolean = userData.children?.any { it.childId != -1 } == true

        /**
         * The session ended (logged in elsewhere, or logged out by the server): forgets the token
         * and the session's state, then opens Login on a new task; showToast makes Login say why.
         */
        fun sendOnePointReceiver(showToast: Boolean) {
            KeyString.token = ""
            MainScope().launch { DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, "") }
            clearBlueToothData()
            refreshMainActivityUI = false
            becomeCreator = false
            communityChildId = -1
            ARouter.getInstance().build(LOGIN_ROUTER)
                .withBoolean("showToast", showToast)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }
    }

    private var noNetwork = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        SBApplication.applicationContext = this
        GlobalContextProvider.mContext = this
        ARouter.init(this)
        DataStoreUtils.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(SBaseApplicationLifeCycle())
        ProcessLifecycleOwner.get().lifecycle.addObserver(BaseApplicationLifeCycle())
        PushManager.getInstance().initialize(this)
        PushManager.getInstance().registerPushIntentService(this, SBIntentService::class.java)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        uploads = lazy {
            System.getProperty("app.uploadHost")?.let {
                UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(it))).useHttps(false)
                    .putThreshhold(Int.MAX_VALUE).build())
            } ?: UploadManager()
        }
        blueToothUtils = BlueToothUtil.getInstance()
        // The pull-to-refresh lists declare no header or footer of their own: they get the classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        NetworkStateUtils.getInstance(this, object : NetworkStateListener {
            override fun connect() {
                if (noNetwork) {
                    noNetwork = false
                    showNetWorkDialog(1)
                }
            }

            override fun unConnect() {
                noNetwork = true
                showNetWorkDialog(0)
            }
        })
    }

    /**
     * type 0 opens the no-network screen; type 1 closes it.
     */
    private fun showNetWorkDialog(type: Int) {
        startActivity(Intent(this, NetWorkDialog::class.java).putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The user has no family any more: Main shows the no-family screen when it next changes tab.
     */
    fun homeless() {
        noFamilyActivityShow = true
    }

    /**
     * The default family changed (userData already holds the new one): tells the user and reopens Main.
     */
    fun openOtherFamily() {
        startActivity(Intent(this, ChangeFamilyDialog::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
