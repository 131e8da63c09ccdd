/*
 * Runs the app's four-tab main screen and ties it to login state, app updates, ads, push intents,
 * bus events and Bluetooth device polling. onCreate builds the tab fragments and bottom buttons in
 * initData and hands them to the base screen in setData. It then asks the server for update info,
 * which leads on to checkAd once no update dialog stands in the way. The global SBApplication
 * state (userData, the three device flags, the refreshMainActivityUI and becomeCreator flags) is
 * shared with other screens, and changes to the family or its devices end in reSetData, which
 * rebuilds both lists and installs the tab listener again. A Handler repeats Bluetooth pairing
 * every 20 seconds while the app is in the foreground and a weight, height or tooth-brush device
 * is known; most callers clear its queue before a rebuild.
 */
package hhm.android.main

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.tbruyelle.rxpermissions3.RxPermissions
import hhm.android.base.activity.mainActivity.ButtonResourceBean
import hhm.android.base.activity.mainActivity.MainBottomButtonClickListener
import hhm.android.base.activity.mainActivity.MainActivity as BaseMainActivity
import hhm.android.library.bus.Bus
import hhm.android.library.bus.annotation.BusReceiver
import hhm.android.library.update.listener.OnBtnClickListener
import hhm.android.library.update.listener.OnInitUiListener
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.ui.UpdateAppActivity
import hhm.android.library.update.update.UpdateAppUtils
import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.OnMultiClickListener
import io.reactivex.rxjava3.functions.Consumer
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import siau.android.base.GetWeightWithBabyActivity
import siau.android.base.HttpHelper
import siau.android.base.LoadingDialog
import siau.android.base.MyFlutterFragment
import siau.android.base.NoFamilyDialog
import siau.android.base.SBApplication
import siau.android.base.SystemUtil
import siau.android.base.getAdDialog
import siau.android.base.getBindIdentityDialog
import siau.android.base.zxing.android.CaptureActivity
import siau.android.http.model.AddFamilyRequest
import siau.android.http.model.AdvertIdModel
import siau.android.http.model.AdvertisementModel
import siau.android.http.model.FamilyIdModel
import siau.android.http.model.GetDefaultFamilyResponse
import siau.android.http.model.UpdateModel
import siau.android.http.model.UpdateRequest
import siau.android.library.KeyString

/**
 * ARouter registers this screen under this path, so other modules can open it by path without a
 * class reference.
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseMainActivity(), CoroutineScope by MainScope() {
    /**
     * Blocking dialog used while a scanned invitation is sent to the server and while changeFamily
     * runs; only hide is called on it afterwards.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; it starts at 0,
     * so the first press always shows the toast.
     */
    private var oldTime: Long = 0
    /**
     * Dialog shown by showLoadingDialog and dismissed later by showHandler; each call to
     * showLoadingDialog replaces the reference with a new dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Permissions requested together before the QR scanner opens; the scan starts only if all of
     * them are granted.
     */
    private val cameraPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Bluetooth scanning is gated on these location permissions in both tryBindBlueTooth and the
     * getWeightWithBaby event.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Every message sent to this handler dismisses the current loadingDialog, whatever its what
     * value; hideLoadingDialog posts to it with a 300 ms delay.
     */
    private val showHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Uses the dialog held at the time the message runs, so a dialog shown during the 300
            // ms wait is the one dismissed.
            loadingDialog?.dismiss()
        }
    }


    /**
     * Tab fragments by index: 0 home, 1 the Flutter community page, 2 and 3 the last two tabs.
     * onNewIntent casts index 1 to MyFlutterFragment, so this order must be kept.
     */
    private val list = ArrayList<Fragment>()
    /**
     * Bottom-bar buttons at the same indices as list; the base screen pairs them by position, so
     * both lists must have the same length and order.
     */
    private val bottomButtons = ArrayList<ButtonResourceBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status bar and title colors are set before super.onCreate so the first
        // layout already uses them; the fragments get statusBarHeightPx to pad below it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setTitleMainColorAndTextBlank()
        super.onCreate(savedInstanceState)
        initData()
        // Without user data initData has opened Login and finished this screen.
        if (isFinishing) return
        // setData and check read SBApplication.userData, so they may only run after initData has
        // confirmed the user data exists.
        setData()
        check()

        // The server is told the installed version and answers with the latest version, its update
        // type, download link and notes.
        val updateRequest = UpdateRequest(SBApplication.version)

        HttpHelper().getUpdateInfo(updateRequest)?.subscribe(Consumer<UpdateModel> {
            this.async {
                // The version string loses its dots to become a number, for example "1.2.3"
                // becomes 123; the same number is the value stored under "isUpdateShow".
                val versionCode = it.version.replace(".", "").toInt()
                val flow = DataStoreUtils.readIntFromDataStore("isUpdateShow")
                // first() suspends until DataStore delivers the stored value, so the comparison
                // below always uses what was last saved.
                val isUpdateShow = flow.first()
                // A match means the user chose not to be reminded about this exact version, so the
                // dialog is skipped and the ad check runs at once.
                if (isUpdateShow == versionCode) {
                    checkAd()
                    return@async
                }
                // updateType 1 is an optional update with a close button and a do-not-remind
                // checkbox; any other non-zero type is a forced update; 0 means no update and goes
                // straight to checkAd.
                if (it.updateType == 1) {
                    val uiConfig = UiConfig()
                    uiConfig.uiType = "CUSTOM"
                    uiConfig.customLayoutId = R.layout.dialog_update
                    uiConfig.updateBtnText = getString(R.string.update_right_now)
                    uiConfig.cancelBtnText = getString(R.string.update_not_now)
                    uiConfig.downloadingToastText = getString(hhm.android.library.R.string.toast_download_apk)
                    uiConfig.downloadingBtnText = getString(hhm.android.library.R.string.downloading)
                    uiConfig.downloadFailText = getString(hhm.android.library.R.string.download_fail)

                    // The checkbox is only known once the library builds its custom layout; until
                    // onInitUpdateUi runs it stays null and the click handlers below skip the
                    // remember step.
                    var cb: CheckBox? = null
                    UpdateAppUtils
                        .getInstance(this@MainActivity)
                        .apkUrl(it.link)
                        .updateTitle(getString(R.string.find_new_version))
                        .uiConfig(uiConfig)
                        .updateContent(it.versionContent)
                        .setOnInitUiListener(object : OnInitUiListener {
                            override fun onInitUpdateUi(
                                updateAppActivity: UpdateAppActivity,
                                parent: View?,
                                uConfig: UpdateConfig,
                                uiC: UiConfig
                            ) {
                                // dialog_update is the custom layout set in uiConfig, so these
                                // view ids are looked up inside the dialog the library inflated.
                                cb = parent?.findViewById(R.id.dialog_update_cb)
                                parent?.findViewById<ImageView>(R.id.dialog_update_update_x)
                                    ?.setOnClickListener {
                                        // A ticked box saves the version number, so on later
                                        // launches the check above stops the dialog for this
                                        // version.
                                        if (cb != null && cb!!.isChecked) {
                                            writeVersionFunction(versionCode)
                                        }
                                        updateAppActivity.checkIsClose()
                                    }

                                // Tapping anywhere on the do-not-remind row flips the checkbox, so
                                // the row works as a larger touch target for the same box.
                                parent?.findViewById<LinearLayout>(R.id.dialog_update_not_notice_ll)
                                    ?.setOnClickListener {
                                        if (cb != null) {
                                            cb!!.isChecked = !cb!!.isChecked
                                        }
                                    }
                                parent?.findViewById<TextView>(R.id.dialog_update_version_tv)?.text =
                                    "V" + it.version
                            }
                        })
                        .setCancelBtnClickListener(object : OnBtnClickListener {
                            // Saves the version when the box is ticked, then runs the ad check, so
                            // ads appear only after the optional update has been turned down.
                            override fun onClick(): Boolean {
                                if (cb != null && cb!!.isChecked) {
                                    writeVersionFunction(versionCode)
                                }
                                this@MainActivity.checkAd()
                                return false
                            }
                        })
                        .update()
                } else if (it.updateType != 0) {
                    // Forced update: the cancel label is empty, the close button and the
                    // do-not-remind row are hidden, and isForce is set, so the dialog offers only
                    // the update button.
                    val uiConfig = UiConfig()
                    uiConfig.uiType = "CUSTOM"
                    uiConfig.customLayoutId = R.layout.dialog_update
                    uiConfig.updateBtnText = getString(R.string.update_right_now)
                    uiConfig.cancelBtnText = ""
                    uiConfig.downloadingToastText = getString(hhm.android.library.R.string.toast_download_apk)
                    uiConfig.downloadingBtnText = getString(hhm.android.library.R.string.downloading)
                    uiConfig.downloadFailText = getString(hhm.android.library.R.string.download_fail)
                    UpdateAppUtils
                        .getInstance(this@MainActivity)
                        .apkUrl(it.link)
                        .updateTitle(getString(R.string.find_new_version))
                        .uiConfig(uiConfig)
                        .updateContent(it.versionContent)
                        .setOnInitUiListener(object : OnInitUiListener {
                            override fun onInitUpdateUi(
                                updateAppActivity: UpdateAppActivity,
                                parent: View?,
                                uConfig: UpdateConfig,
                                uiC: UiConfig
                            ) {
                                parent?.findViewById<ImageView>(R.id.dialog_update_update_x)
                                    ?.visibility = View.GONE
                                parent?.findViewById<LinearLayout>(R.id.dialog_update_not_notice_ll)
                                    ?.visibility = View.GONE
                                parent?.findViewById<TextView>(R.id.dialog_update_version_tv)?.text =
                                    "V" + it.version
                            }
                        })
                        .updateConfig(
                            UpdateConfig(
                                isForce = true
                            )
                        )
                        .update()
                } else {
                    // Covers updateType 0, when the server reports no update to offer.
                    checkAd()
                }
            }
        }, Consumer<Throwable> {
            // A failed update request still leads to the ad check, so ads do not depend on the
            // update service.
            checkAd()
        })


        // On tab 0 or 2, message 0 runs tryBindBlueTooth once, 300 ms after start; the delay lets
        // the screen and fragments finish setting up before permission or enable-Bluetooth prompts
        // appear.
        if (getCurrentSelectBottom() == 0 || getCurrentSelectBottom() == 2) {
            handler.sendEmptyMessageDelayed(0, 300L)
        }
        // appForeground is observed with this screen's lifecycle. When the app comes to the front,
        // the 20-second pairing loop starts after a first 20 s wait; when it goes to the back,
        // every queued message, pending one-off pairing included, is dropped.
        SBApplication.appForeground.observe(this) {
            if (it == true) {
                handler.sendEmptyMessageDelayed(1, 1000L * 20)
            } else {
                handler.removeCallbacksAndMessages(null)
            }
        }

        // A launch can carry a "data" link; H5Type "link" or "scheme" picks the parser, and any
        // other type leaves the link unused.
        val link = intent?.getStringExtra("data")
        if (!TextUtils.isEmpty(link)) {
            val type = intent?.getStringExtra("H5Type")
            if(type == "link") {
                linkDataAnalyse(this,link!!)
            }else if(type == "scheme") {
                schemeDataAnalyse(this,link!!)
            }
        }
    }

    /**
     * Asks the server for an ad; an empty imageUrl means there is none to show. Any click on the
     * ad dialog reports the advertId as hidden, so the same ad is not offered again by the server;
     * request errors are shown as toasts.
     */
    fun checkAd() {
        HttpHelper().checkAd()?.subscribe(Consumer<AdvertisementModel> {
            if (!TextUtils.isEmpty(it.imageUrl)) {
                getAdDialog(this, it, object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        // The hide result is ignored; only its error is shown to the user.
                        HttpHelper().hideAd(AdvertIdModel(it.advertId))?.subscribe(Consumer<Any> {

                        }, Consumer<Throwable> {
                            showToast(it.message)
                        })
                        // The tapped view's tag tells the actions apart; only tag 1 follows the
                        // ad's link, and any other tag just hides the ad.
                        if ((v?.tag as Int) == 1) {
                            // skipType 1 is a shop link. The path prefix picks which shop app must
                            // be installed, and the path is opened there; a path with neither
                            // prefix does nothing.
                            when (it.skipType) {
                                1 -> {
                                    if (it.skipPath.startsWith("taobao")) {
                                        if (SystemUtil.isPkgInstalled(
                                                this@MainActivity,
                                                "com.taobao.taobao"
                                            )
                                        ) {
                                            SystemUtil.gotoShop(this@MainActivity, it.skipPath)
                                        } else {
                                            showToast("您还没有安装淘宝客户端！")
                                        }
                                    } else if (it.skipPath.startsWith("openapp.jdmobile")) {
                                        if (SystemUtil.isPkgInstalled(
                                                this@MainActivity,
                                                "com.jingdong.app.mall"
                                            )
                                        ) {
                                            SystemUtil.gotoShop(this@MainActivity, it.skipPath)
                                        } else {
                                            showToast("您还没有安装京东客户端！")
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }, Consumer<Throwable> {
            showToast(it.message)
        })
    }

    /**
     * Saves the version number chosen for do-not-remind; the write runs as a coroutine, so the
     * caller does not wait for it.
     */
    fun writeVersionFunction(versionCode: Int) {
        this.async {
            DataStoreUtils.writeIntToDataStore("isUpdateShow", versionCode)
        }
    }

    /**
     * Fills list and bottomButtons from scratch; callers must clear both first or the tabs would
     * be doubled. It also checks that user data exists and fills null children and device lists
     * with empty ones.
     */
    private fun initData() {
        val statusBarHeightPx = statusBarHeightPx

        // With at least one known weight, height or tooth-brush device the home tab shows device
        // data; otherwise it shows the no-device page.
        if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
            list.add(OneFragment(statusBarHeightPx))
        } else {
            list.add(OneNoDataFragment(statusBarHeightPx))
        }
        var fragment = MyFlutterFragment()
        var tmpBundle = Bundle()
        // The Flutter community page is told to render into a texture through its arguments; the
        // bundle must be set before the fragment is attached to take effect.
        tmpBundle.putString("flutterview_render_mode", "texture")
        fragment.setArguments(tmpBundle)
        list.add(fragment)
        list.add(ThreeFragment(statusBarHeightPx))
        list.add(FourFragment(statusBarHeightPx))


        // Home button; unlike the others it passes an explicit fifth argument of false to
        // ButtonResourceBean.
        bottomButtons.add(
            ButtonResourceBean(
                getString(R.string.home_page),
                R.mipmap.icon1_unselect,
                R.mipmap.icon1_unselect,
                R.mipmap.icon1_select,
                false
            )
        )
        bottomButtons.add(
            ButtonResourceBean(
                getString(R.string.community),
                R.mipmap.community,
                R.mipmap.community,
                R.mipmap.community_select
            )
        )
        bottomButtons.add(
            ButtonResourceBean(
                getString(R.string.machine),
                R.mipmap.icon3_unselect,
                R.mipmap.icon3_unselect,
                R.mipmap.icon3_select
            )
        )
        bottomButtons.add(
            ButtonResourceBean(
                getString(R.string.mine),
                R.mipmap.icon4_unselect,
                R.mipmap.icon4_unselect,
                R.mipmap.icon4_select
            )
        )

        // Without user data (userData is lateinit, so reading it fails), the stored token and
        // Bluetooth data are cleared, the stored push alias is unbound and the Bluetooth handler is
        // stopped. The login screen then opens with the task cleared, and this screen finishes.
        if (runCatching { SBApplication.userData }.isFailure) {
            // The DataStore work runs as a coroutine on the main thread, so it may finish after
            // this screen has closed; the steps below do not wait for it.
            this.async {
                val alias = DataStoreUtils.readStringFromDataStore(DataStoreUtils.ALIAS).first()
                if (alias.isNotEmpty()) PushManager.getInstance().unBindAlias(this@MainActivity, alias, true)
                DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, "")
                SBApplication.clearBlueToothData()
            }
            handler.removeCallbacksAndMessages(null)
            // The in-memory token and session flags are reset at once so the login screen does not
            // see the old session.
            KeyString.token = ""
            SBApplication.communityChildId = -1
            SBApplication.refreshMainActivityUI = false
            SBApplication.becomeCreator = false

            ARouter.getInstance().build("/account/LoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            finish()
            return
        }
        // children and deviceList are made non-null here, so later code such as deviceList?.size!!
        // in tryBindBlueTooth can rely on a list being present.
        if (SBApplication.userData.children == null) {
            SBApplication.userData.children = ArrayList()
        }
        if (SBApplication.userData.deviceList == null) {
            SBApplication.userData.deviceList = ArrayList()
        }
    }

    /**
     * Gives the fragments and buttons to the base screen with a tab listener. The listener also
     * runs deferred work that was postponed until the user reached the right tab.
     */
    private fun setData() {
        setFragmentAndButton(list, bottomButtons, R.color.mainTextColor,
            MainBottomButtonClickListener { position, fragment ->

                SBApplication.mainHomePageSelect = position
                // Tab 0 uses the main color behind the title; every other tab uses white.
                if(position == 0) {
                    setTitleMainColorAndTextBlank()
                }else {
                    setTitleWhiteAndTextBlank()
                }

                // The no-family dialog is shown once, the first time a tab other than 1 is chosen
                // while the flag is set; clearing the flag first keeps it from opening twice.
                if (SBApplication.noFamilyActivityShow && position != 1) {
                    SBApplication.noFamilyActivityShow = false
                    val intent = Intent(this@MainActivity, NoFamilyDialog::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                // refreshMainActivityUI is set by onNewIntent when the device list changed while
                // another tab was showing; the refresh runs once the home tab is chosen.
                if (SBApplication.refreshMainActivityUI && position == 0) {
                    SBApplication.refreshMainActivityUI = false
                    showLoadingDialog()
                    handler.removeCallbacksAndMessages(null)
                    // The three device flags are counted again from deviceList: type 1 sets
                    // weight, 2 height, 3 tooth brush, and other types are ignored. For example,
                    // types [3, 1] set the tooth-brush and weight flags and leave height false.
                    // The same count is repeated in onNewIntent, changeFamily, onResume and after
                    // a QR scan.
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
                    if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                        // With at least one device, the pairing loop starts at once instead of
                        // waiting 20 s; the queue was emptied above, so only one loop is left
                        // running.
                        handler.sendEmptyMessage(1)
                    }
                    reSetData()
                }

                // becomeCreator is deferred the same way, but applies on tab 0 or 3, and the
                // rebuild is followed by returning to the tab the user was on.
                if (SBApplication.becomeCreator && (position == 0 || position == 3)) {
                    val currentTab = getCurrentSelectBottom()
                    SBApplication.becomeCreator = false
                    showLoadingDialog()
                    handler.removeCallbacksAndMessages(null)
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
                    if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                        handler.sendEmptyMessage(1)
                    }
                    reSetData()
                    // currentTab is captured before the rebuild. The same tab is selected again 300 ms
                    // later, and mainHomePageSelect follows it.
                    Handler().postDelayed({
                        selectPage(currentTab,R.color.mainColor)
                        SBApplication.mainHomePageSelect = currentTab
                    }, 300)
                }

            })
        // The red dot is put on the second tab, index 1, whenever the user has unread items; a
        // count of 0 clears it.
        if (SBApplication.userData.unreadCount != 0) {
            changeRedTip(1, true)
        } else {
            changeRedTip(1, false)
        }
    }

    /**
     * REQUEST_ENABLE_BT only pairs once Bluetooth is enabled. GET_WEIGHT_WITH_BABY pairs and also
     * opens the weighing screen. 1001 is the QR scan and 1002 the identity binding.
     */
    private val REQUEST_ENABLE_BT = 5555
    /**
     * The enable-Bluetooth prompt is answered in onActivityResult under this code, which then
     * pairs and opens the weighing screen.
     */
    private val GET_WEIGHT_WITH_BABY = 5556

    /**
     * Receives string events sent through Bus; this screen is unregistered in finish, so events
     * sent later do not reach it.
     */
    @BusReceiver
    fun StringEvent(type: String) {
        if ("scanQRCode" == type) {
            // The scanner opens only when all camera and storage permissions are granted; the scan
            // result comes back in onActivityResult under 1001.
            RxPermissions(this)
                .request(*cameraPermissions)
                .subscribe { granted ->
                    if (granted) {
                        val intent = Intent(this, CaptureActivity::class.java)
                        startActivityForResult(intent, 1001)
                    } else {
                        showToast("请先授予相机相关权限")
                    }
                }
        }
        // After leaving a family, Bluetooth data and the selected community child are reset and
        // the pairing loop stops; the rebuild waits 300 ms before running.
        if ("quitFamily" == type) {
            SBApplication.clearBlueToothData()
            SBApplication.communityChildId = -1
            handler.removeCallbacksAndMessages(null)
            Handler().postDelayed({
                reSetData()
            }, 300)
        }
        // Creating an own family clears the same state but opens the creation flow instead of
        // rebuilding here.
        if ("createSelfFamily" == type) {
            SBApplication.clearBlueToothData()
            SBApplication.communityChildId = -1
            handler.removeCallbacksAndMessages(null)
            ARouter.getInstance().build("/account/CreateLibraryOneActivity").navigation(this)
        }
        if ("getWeightWithBaby" == type) {
            // A null adapter means the phone has no Bluetooth, so no permission is asked for.
            if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                showToast("当前设备不支持蓝牙")
                return
            }
            RxPermissions(this)
                .request(*locationPermissions)
                .subscribe { granted ->
                    if (granted) {
                        // If Bluetooth is off, the system asks the user to turn it on, and pairing
                        // plus the weighing screen continue only if that result is OK.
                        if (!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled) {
                            val enBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivityForResult(enBtIntent, GET_WEIGHT_WITH_BABY)
                        } else {
                            SBApplication.blueToothUtils.pairBlueTooth()
                            startActivity(Intent(this, GetWeightWithBabyActivity::class.java))
                        }

                    } else {
                        showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                    }
                }
        }
    }

    /**
     * type:
    pushMessage 跳转到消息
    refreshMainDevice 刷新首页设备
    becomeCreator 当前用户成为创建者
    community 跳转到指定社区
     */
    override fun onNewIntent(intent: Intent?) {
        // Handles intents sent to this running screen, chosen by the "type" extra; a null or
        // unknown type just rebuilds the tabs.
        super.onNewIntent(intent)
        val type = intent?.getStringExtra("type")
        if ("pushMessage" == type) {
            ARouter.getInstance().build("/my/MessageActivity").navigation()
        } else if ("refreshMainDevice" == type) {
            // On the home tab the device list is applied at once; on other tabs the flag defers it
            // to onResume or to the next time tab 0 is chosen.
            if (getCurrentSelectBottom() == 0) {
                showLoadingDialog()
                handler.removeCallbacksAndMessages(null)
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
                if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                    handler.sendEmptyMessage(1)
                }
                reSetData()
            } else {
                SBApplication.refreshMainActivityUI = true
            }
        } else if ("becomeCreator" == type) {
            // Only on tab 0 or 3 is the rebuild done now; currentTab is read first because
            // reSetData rebuilds the tabs, and the same tab is selected again 300 ms later.
            if (getCurrentSelectBottom() == 0 || getCurrentSelectBottom() == 3) {
                val currentTab = getCurrentSelectBottom()
                showLoadingDialog()
                handler.removeCallbacksAndMessages(null)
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
                if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                    handler.sendEmptyMessage(1)
                }
                reSetData()
                Handler().postDelayed({
                    selectPage(currentTab,R.color.mainColor)
                    SBApplication.mainHomePageSelect = currentTab
                }, 300)
            } else {
                SBApplication.becomeCreator = true
            }
        } else if ("community" == type) {
            // Index 1 is always the Flutter fragment built in initData; the "data" extra is passed
            // on to the Flutter side as a message.
            var fragment = list[1] as MyFlutterFragment
            fragment?.sendMessageToFlutter(intent!!.getStringExtra("data")!!)
        } else {
            reSetData()
        }
    }

    /**
     * Switches the current family on the server. Local Bluetooth data and the pairing loop are
     * cleared first, so no device from the old family is polled while the request runs.
     */
    fun changeFamily(id: Int) {
        SBApplication.clearBlueToothData()
        SBApplication.communityChildId = -1
        handler.removeCallbacksAndMessages(null)
        progressDialog = LoadingDialog.Builder(this)
            .setShowMessage(false)
            .setCancelable(false)
            .setCancelOutside(false)
            .create()
        HttpHelper().changeFamily(FamilyIdModel(id))?.subscribe(Consumer<GetDefaultFamilyResponse> {
            // The response replaces the whole user data, so deviceList and the flags are taken
            // from the new family.
            SBApplication.userData = it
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
            if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                handler.sendEmptyMessage(1)
            }
            progressDialog?.hide()
            reSetData()
            // startShowChangeFamilySheet is cleared on success and on error alike, so another
            // family switch can start in either case.
            SBApplication.startShowChangeFamilySheet = false
        }, Consumer<Throwable> {
            progressDialog?.hide()
            showToast(it.message)
            SBApplication.startShowChangeFamilySheet = false
        })

    }

    /**
     * Rebuilds the whole tab set from the current SBApplication state: clears both lists, fills
     * them again in initData and gives them to the base screen with a listener of the same
     * behaviour as setData's. It ends by queuing the dismissal of the loading dialog and asking
     * again for identity binding if needed.
     */
    fun reSetData() {
        // Both lists must be emptied before initData adds to them, or every tab would appear
        // twice.
        list.clear()
        bottomButtons.clear()
        setTitleMainColorAndTextBlank()
        initData()
        // The base screen's reSetData overload takes the new lists; the listener is installed
        // again because the old one belonged to the replaced tabs.
        reSetData(list, bottomButtons, R.color.mainTextColor,
            MainBottomButtonClickListener { position, fragment ->

                SBApplication.mainHomePageSelect = position
                if(position == 0) {
                    setTitleMainColorAndTextBlank()
                }else {
                    setTitleWhiteAndTextBlank()
                }


                if (SBApplication.noFamilyActivityShow && position != 1) {
                    SBApplication.noFamilyActivityShow = false
                    val intent = Intent(this@MainActivity, NoFamilyDialog::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                if (SBApplication.refreshMainActivityUI && position == 0) {
                    SBApplication.refreshMainActivityUI = false
                    showLoadingDialog()
                    handler.removeCallbacksAndMessages(null)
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
                    if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                        handler.sendEmptyMessage(1)
                    }
                    // This nested call installs yet another listener; the flag was cleared first,
                    // so it does not trigger the refresh again.
                    reSetData()
                }

                if (SBApplication.becomeCreator && (position == 0 || position == 3)) {
                    val currentTab = getCurrentSelectBottom()
                    SBApplication.becomeCreator = false
                    showLoadingDialog()
                    handler.removeCallbacksAndMessages(null)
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
                    if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                        handler.sendEmptyMessage(1)
                    }
                    reSetData()
                    Handler().postDelayed({
                        selectPage(currentTab,R.color.mainColor)
                        SBApplication.mainHomePageSelect = currentTab
                    }, 300)
                }


            })
        if (SBApplication.userData.unreadCount != 0) {
            changeRedTip(1, true)
        } else {
            changeRedTip(1, false)
        }
        // Dismisses the loading dialog that callers such as onNewIntent and onResume showed before
        // calling this method, after a 300 ms delay.
        hideLoadingDialog()
        // The identity check is run after every rebuild, since the new user data may carry a
        // different userStatus.
        check()
    }


    /**
     * userStatus 3 shows the bind-identity dialog; its button opens the account flow with type 1
     * and waits for result 1002.
     */
    private fun check() {
        if (SBApplication.userData.userStatus == 3) {
            getBindIdentityDialog(this, object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    ARouter.getInstance().build("/account/CreateLibraryOneActivity").withInt("type", 1).navigation(this@MainActivity, 1002)
                }
            })
        }
    }


    /**
     * Handles results for the Bluetooth prompts, the QR scanner and the identity flow; 1002 is
     * checked outside the else-if chain, so it is handled on its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A declined enable prompt is ignored; pairing will be tried again by the loop only when
        // Bluetooth is on.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
        } else if (requestCode == GET_WEIGHT_WITH_BABY && resultCode == Activity.RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
            startActivity(Intent(this, GetWeightWithBabyActivity::class.java))
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            progressDialog = LoadingDialog.Builder(this)
                .setShowMessage(false)
                .setCancelable(false)
                .setCancelOutside(false)
                .create()
            progressDialog?.show()
            // codedContent is expected as "<prefix>?userId=<n>&familyId=<n>", with userId first.
            // For "x?userId=12&familyId=34", userId is 12 and familyId is 34. Any other code is
            // told to the user and not sent.
            val codeContent = data!!.getStringExtra("codedContent")
            // For "x?userId=12&familyId=34", splitting at "?" gives ["x",
            // "userId=12&familyId=34"], and splitting that at "&" gives ["userId=12",
            // "familyId=34"].
            val content = codeContent!!.split("?")
            val params = content.getOrNull(1)?.split("&")
            // toIntOrNull yields null for a missing or non-numeric part, which the check below
            // turns into the not-an-invitation toast.
            val userId = params?.getOrNull(0)?.replace("userId=", "")?.toIntOrNull()
            val familyId = params?.getOrNull(1)?.replace("familyId=", "")?.toIntOrNull()
            if (userId == null || familyId == null) {
                progressDialog?.hide()
                showToast("不是家庭邀请二维码")
                return
            }
            val addFamilyRequest = AddFamilyRequest(userId, familyId)
            HttpHelper().scanAddFamily(addFamilyRequest)?.subscribe(
                Consumer<GetDefaultFamilyResponse> {
                    // Joining succeeded: old Bluetooth data and the selected community child are
                    // dropped, the returned family data replaces userData and the device flags are
                    // counted again.
                    SBApplication.clearBlueToothData()
                    SBApplication.communityChildId = -1
                    SBApplication.userData = it
                    SBApplication.hasWeightMachine = false
                    SBApplication.hasHeightMachine = false
                    SBApplication.hasToothBrushMachine = false
                    handler.removeCallbacksAndMessages(null)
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
                    if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                        handler.sendEmptyMessage(1)
                    }
                    progressDialog?.hide()
                    reSetData()
                }, Consumer<Throwable> {
                    progressDialog?.hide()
                    showToast(it.message)
                })

        }
        // A successful binding updates the status at once, without a server reload; any other
        // result calls check again, so the dialog returns until binding succeeds.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                // Sets userStatus to 1, so later calls to check no longer show the dialog.
                SBApplication.userData.userStatus = 1
            } else {
                check()
            }
        }
    }

    /**
     * Two back presses within 3000 ms leave the screen. Example: a press at 10000 only saves
     * oldTime and shows the toast; a press at 12500 is 2500 ms later, so the pairing loop is
     * stopped and the screen closes.
     */
    override fun onBackPressed() {
        this@MainActivity?.let {
            val tmp = Date().time
            if (tmp - oldTime <= 3000) {
                handler.removeCallbacksAndMessages(null)
                super.onBackPressed()
            } else {
                oldTime = tmp
                showToast(getString(R.string.press_and_quit_seven_bubble))
            }
        }
    }


    /**
     * This only runs when the family has at least one device. Location permission is requested
     * because Bluetooth scanning needs it. Enabling Bluetooth is answered under REQUEST_ENABLE_BT.
     */
    fun tryBindBlueTooth() {
        // deviceList was made non-null in initData, so the size check runs on a real list; an
        // empty family skips pairing entirely.
        if (SBApplication.userData.deviceList?.size!! > 0) {
            if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                showToast("当前设备不支持蓝牙")
                return
            }
            RxPermissions(this)
                .request(*locationPermissions)
                .subscribe { granted ->
                    if (granted) {
                        if (!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled) {
                            val enBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            // The enable prompt's result is handled under REQUEST_ENABLE_BT in
                            // onActivityResult, which pairs only if the user agreed.
                            startActivityForResult(enBtIntent, REQUEST_ENABLE_BT)
                        } else {
                            SBApplication.blueToothUtils.pairBlueTooth()
                        }

                    } else {
                        showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                    }
                }
        }
    }

    /**
     * Silent variant used by the 20-second loop: no toasts, no permission requests and no enable
     * prompt; it pairs only when an adapter exists and Bluetooth is already on.
     */
    fun looperScanBluetooth() {
        if (SBApplication.userData.deviceList?.size!! > 0) {
            if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                return
            }
            if (SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled) {
                SBApplication.blueToothUtils.pairBlueTooth()
            }
        }
    }

    /**
     * what 0 tries pairing once with prompts; what 1 pairs silently and sends itself again 20 s
     * later, so the loop runs until removeCallbacksAndMessages(null) empties the queue.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                tryBindBlueTooth()
            } else if (msg.what == 1) {
                looperScanBluetooth()
                // Each run queues the next, so sending what 1 while a loop is already queued would
                // start a second loop; callers empty the queue before sending.
                sendEmptyMessageDelayed(1, 1000L * 20)
            }
        }
    }

    /**
     * Creates a new dialog that cannot be cancelled by back or an outside touch; it stays until
     * hideLoadingDialog's delayed message dismisses it.
     */
    protected fun showLoadingDialog() {
        loadingDialog = LoadingDialog.Builder(this)
            .setShowMessage(false)
            .setCancelable(false)
            .setCancelOutside(false)
            .create()
        loadingDialog?.show()
    }

    protected fun hideLoadingDialog() {
        // The 300 ms delay keeps the dialog up briefly after a rebuild; showHandler then dismisses
        // whatever loadingDialog holds at that moment.
        showHandler.sendEmptyMessageDelayed(0, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the queued messages stops the pairing loop, which would otherwise keep running
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun finish() {
        super.finish()
        // Unregistering here, not in onDestroy, stops bus events from arriving while the screen is
        // closing, for example after initData sends the user to login.
        Bus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Applies a device-list refresh deferred by onNewIntent, but only when the screen comes
        // back on the home tab; on other tabs the flag waits for the tab listener.
        if (SBApplication.refreshMainActivityUI && getCurrentSelectBottom() == 0) {
            SBApplication.refreshMainActivityUI = false
            showLoadingDialog()
            handler.removeCallbacksAndMessages(null)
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
            if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                handler.sendEmptyMessage(1)
            }
            reSetData()
        }

        // Applies a deferred becomeCreator on tab 0 or 3, then selects the same tab again 300 ms
        // after the rebuild, as the tab listener does.
        if (SBApplication.becomeCreator && (getCurrentSelectBottom() == 0 || getCurrentSelectBottom() == 3)) {
            val currentTab = getCurrentSelectBottom()
            SBApplication.becomeCreator = false
            showLoadingDialog()
            handler.removeCallbacksAndMessages(null)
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
            if (SBApplication.hasWeightMachine || SBApplication.hasHeightMachine || SBApplication.hasToothBrushMachine) {
                handler.sendEmptyMessage(1)
            }
            reSetData()
            Handler().postDelayed({
                selectPage(currentTab,R.color.mainColor)
                SBApplication.mainHomePageSelect = currentTab
            }, 300)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State saving is skipped on purpose; super is not called
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // State saving is skipped on purpose; super is not called
    }

}
