/*
 * Lists the machine types fetched page by page from HttpHelper in a pull-to-refresh list, and on a
 * tap sends the user to the matching device-binding screen. getData fills the adapter, replacing
 * the list for page 1 and appending for later pages, while the refresh and load-more listeners
 * move pageNo. A tap stores the chosen type and requests location permissions. If Bluetooth is
 * off, it asks for it to be enabled and resumes in onActivityResult; if it is on, it routes at
 * once. The route depends on deviceType (1, 2 or 3) and on how many scanned devices share that
 * type.
 */
package hhm.android.machine

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions3.RxPermissions

import hhm.android.library.utils.OnMultiClickListener
import hhm.android.library.utils.SpacesItemDecoration
import hhm.android.machine.bluetooth.BindToothBrushOneActivity
import hhm.android.machine.bluetooth.BindToothBrushThreeActivity
import hhm.android.machine.height.BindHeightOneActivity
import hhm.android.machine.height.BindHeightThreeActivity
import hhm.android.machine.weight.BindWeightOneActivity
import hhm.android.machine.weight.BindWeightThreeActivity

import io.reactivex.rxjava3.functions.Consumer

import siau.android.base.BottomSingleBabySelectSheet
import siau.android.base.GetChildIdListener
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getAddChildDialog
import siau.android.http.model.GetListTypeModel
import siau.android.http.model.GetListTypeResponse
import siau.android.http.model.PageNumAndPageSizeRequest

/**
 * ARouter registers this screen under this path, so other modules can open it by the path string
 * without referring to the class.
 */
@Route(path = "/machine/SelectMachineListActivity")
public class SelectMachineListActivity : SBBaseActivity() {

    /**
     * Both are requested together before any Bluetooth step, and the RxPermissions consumer gets
     * true only if every entry in this array is granted.
     */
    private val locationPermissions: Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    lateinit var srl: SmartRefreshLayout
    /**
     * One-based page index read by getData: refresh sets it to 1, load-more adds one before the
     * request, and a failed request takes the step back.
     */
    var pageNo: Int = 1
    var pageSize: Int = 10
    lateinit var recycler: RecyclerView
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setData and addData.
     */
    private val list: ArrayList<GetListTypeModel> = ArrayList()
    lateinit var adapter: SelectMachineListAdapter
    private val REQUEST_ENABLE_BT: Int = 5555
    /**
     * Set by a list click, and kept across a recreation of this screen. The enable-Bluetooth result
     * in onActivityResult reads it, so that request must come after a click has assigned it.
     */
    private lateinit var selectedType: GetListTypeModel
    /**
     * Every binding screen is opened through this launcher, and a result of 1024 from any of them
     * closes this list too.
     */
    private lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else, so a Bluetooth-enable result that arrives after the
        // screen was recreated still finds the tapped type.
        savedInstanceState?.getSerializable("s")?.let { selectedType = it as GetListTypeModel }
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_select_machine_list)
        initTitleWithLine(getString(R.string.choose_machine))
        srl = findViewById(R.id.activity_select_machine_list_srl)
        recycler = findViewById(R.id.activity_select_machine_list_recycler)
        // AndroidX requires this registration before the activity is started, which is why it is
        // done here in onCreate and not on the first click.
        startActivityForResult = registerForActivityResult(IntentIntActivityResultContract()) {
            if (it == 1024) {
                finish()
            }
        }

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The reset and the re-enable undo what the last-page check in getData did, so a
                // refresh can page through the whole list again.
                pageNo = 1
                srl.setEnableLoadMore(true)
                getData()
            }
        })
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Incremented before the call because getData reads pageNo to build the request;
                // the error handler steps it back.
                pageNo++
                getData()
            }
        })
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(SpacesItemDecoration(dp2px(16f)))
        adapter = SelectMachineListAdapter(this, list, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {

                // The cast requires each clickable item view to carry a GetListTypeModel as its
                // tag; the value is stored in the field for use by onActivityResult.
                selectedType = v?.tag as GetListTypeModel

                // A null adapter in the shared Bluetooth helper is taken to mean the phone has no
                // Bluetooth, so a toast is shown and nothing else happens.
                if (SBApplication.blueToothUtils.mBluetoothAdapter == null) {
                    showToast("当前设备不支持蓝牙")
                } else {
                    var permissions = RxPermissions(this@SelectMachineListActivity)
                    // The Boolean is true only when both location permissions are granted;
                    // otherwise the else branch below shows a toast and nothing is launched.
                    permissions.request(*(locationPermissions)).subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean) {
                            if (t) {
                                if (!SBApplication.blueToothUtils.mBluetoothAdapter.isEnabled()) {
                                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                                    // This two-argument call goes to
                                    // Activity.startActivityForResult, not to the launcher
                                    // property with the same name. Its result therefore arrives in
                                    // onActivityResult under REQUEST_ENABLE_BT.
                                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
                                } else {
                                    // pairBlueTooth is called before scanDevices is read, and the
                                    // branches below count only the entries already in that list.
                                    SBApplication.blueToothUtils.pairBlueTooth()
                                    // Counts scanned devices of the tapped type. More than one
                                    // opens the "Three" screen; zero or one opens the "One"
                                    // screen. Example: a scan holding two type-1 entries and one
                                    // type-2 entry sends a weight tap to BindWeightThreeActivity
                                    // and a height tap to BindHeightOneActivity.
                                    var sameTypeCount = 0
                                    if (selectedType.deviceType == 1) {
                                        var scanned = SBApplication.blueToothUtils.scanDevices
                                        // A null scan list leaves the count at 0, which picks the
                                        // single-device screen.
                                        if (scanned != null) {
                                            for (bean in scanned) {
                                                if (bean.deviceType == 1) {
                                                    sameTypeCount = sameTypeCount + 1
                                                }
                                            }
                                        }
                                        if (sameTypeCount > 1) {
                                            startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindWeightThreeActivity::class.java))
                                        } else {
                                            startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindWeightOneActivity::class.java))
                                        }
                                    } else {
                                        if (selectedType.deviceType == 2) {
                                            var scanned = SBApplication.blueToothUtils.scanDevices
                                            if (scanned != null) {
                                                for (bean in scanned) {
                                                    if (bean.deviceType == 2) {
                                                        sameTypeCount = sameTypeCount + 1
                                                    }
                                                }
                                            }
                                            if (sameTypeCount > 1) {
                                                startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindHeightThreeActivity::class.java))
                                            } else {
                                                startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindHeightOneActivity::class.java))
                                            }
                                        } else if (selectedType.deviceType == 3) {
                                            // A toothbrush needs a child id. The !! below relies
                                            // on checkHasChildren returning true only when
                                            // children is non-null and has at least one entry.
                                            // deviceType values other than 1, 2 and 3 do nothing.
                                            if (SBApplication.checkHasChildren()) {
                                                if (SBApplication.userData.children!!.size > 1) {
                                                    // With several children, a bottom sheet lets the
                                                    // user pick one, with the first child preselected;
                                                    // the chosen id goes to gotoBindToothBrushActivity.
                                                    BottomSingleBabySelectSheet(this@SelectMachineListActivity, 3, SBApplication.userData.children!!.get(0).childId, SBApplication.userData.children!!, object : GetChildIdListener {
                                                        override fun getChildId(childId: Int) {
                                                            gotoBindToothBrushActivity(childId)
                                                        }
                                                    }).show()
                                                } else {
                                                    gotoBindToothBrushActivity(SBApplication.userData.children!!.get(0).childId)
                                                }
                                            } else {
                                                // With no children, getAddChildDialog gets a
                                                // listener that routes to the baby profile screen
                                                // with type 0; the binding flow is not started.
                                                getAddChildDialog(
                                                    this@SelectMachineListActivity,
                                                    View.OnClickListener {
                                                        ARouter.getInstance().build("/my/BabyProfileActivity").withInt("type", 0).navigation()
                                                    }
                                                )
                                            }

                                        }
                                    }
                                }
                            } else {
                                // Shown when either location permission is refused.
                                showToast("蓝牙功能需要获取GPS位置权限才能扫描到设备")
                            }
                        }

                    })

                }
            }
        })
        // Set after the decoration and layout manager so the first getData result renders with
        // both in place.
        recycler.adapter = adapter

        getData()
    }

    /**
     * Sends the current pageNo and pageSize. Success and failure arrive through the two consumers,
     * and each one finishes the matching refresh or load-more animation.
     */
    private fun getData() {
        var request = PageNumAndPageSizeRequest(pageNo, pageSize)
        HttpHelper().getListType(request)?.subscribe(object : Consumer<GetListTypeResponse> {
            override fun accept(t: GetListTypeResponse) {
                // Page 1 replaces the adapter's data, for the first load or a refresh; later pages
                // are appended.
                if (pageNo == 1) {
                    srl.finishRefresh()
                    adapter.setData(t.list)
                } else {
                    srl.finishLoadMore()
                    adapter.addData(t.list)
                }
                // Load-more is turned off once the page just loaded equals pageTotal. Example:
                // with pageTotal 3, the third successful load disables it, and only a refresh
                // turns it back on.
                if (pageNo == t.pageTotal) {
                    srl.setEnableLoadMore(false)
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // Both are finished because the failing call may have come from either a refresh
                // or a load-more. A failed later page is asked for again by the next load-more.
                if (pageNo > 1) pageNo--
                srl.finishRefresh()
                // Finishing both is harmless when only one of them is running.
                srl.finishLoadMore()
                showToast(t.message)
            }
        })
    }

    /**
     * The selected type is saved only once a click has set it, because reading an unset lateinit
     * field throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key "s", which onCreate reads back.
        if (::selectedType.isInitialized) outState.putSerializable("s", selectedType)
    }

    /**
     * Handles only the REQUEST_ENABLE_BT request made from the click handler. On RESULT_OK it runs
     * the same device-type routing as the branch where Bluetooth is already on, so a change to one
     * copy must be made in the other.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // selectedType must be set here; it was assigned by the click that made the request, or
        // restored in onCreate after recreation.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            SBApplication.blueToothUtils.pairBlueTooth()
            var sameTypeCount = 0
            if (selectedType.deviceType == 1) {
                var scanned = SBApplication.blueToothUtils.scanDevices
                if (scanned != null) {
                    for (bean in scanned) {
                        if (bean.deviceType == 1) {
                            sameTypeCount = sameTypeCount + 1
                        }
                    }
                }
                if (sameTypeCount > 1) {
                    startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindWeightThreeActivity::class.java))
                } else {
                    startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindWeightOneActivity::class.java))
                }
            } else {
                if (selectedType.deviceType == 2) {
                    var scanned = SBApplication.blueToothUtils.scanDevices
                    if (scanned != null) {
                        for (bean in scanned) {
                            if (bean.deviceType == 2) {
                                sameTypeCount = sameTypeCount + 1
                            }
                        }
                    }
                    if (sameTypeCount > 1) {
                        startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindHeightThreeActivity::class.java))
                    } else {
                        startActivityForResult.launch(Intent(this@SelectMachineListActivity, BindHeightOneActivity::class.java))
                    }
                } else if (selectedType.deviceType == 3) {
                    if (SBApplication.checkHasChildren()) {
                        if (SBApplication.userData.children!!.size > 1) {
                            BottomSingleBabySelectSheet(this@SelectMachineListActivity, 3, SBApplication.userData.children!!.get(0).childId, SBApplication.userData.children!!, object : GetChildIdListener {
                                override fun getChildId(childId: Int) {
                                    gotoBindToothBrushActivity(childId)
                                }
                            }).show()
                        } else {
                            gotoBindToothBrushActivity(SBApplication.userData.children!!.get(0).childId)
                        }
                    } else {
                        getAddChildDialog(
                            this@SelectMachineListActivity,
                            View.OnClickListener {
                                ARouter.getInstance().build("/my/BabyProfileActivity").withInt("type", 0).navigation()
                            }
                        )
                    }

                }
            }
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode != RESULT_OK) {
            // Any result other than RESULT_OK, such as the user declining, leaves the user on the
            // list with a toast.
            showToast("请打开手机蓝牙后再试")
        }
    }

    /**
     * Opens the toothbrush binding screen for the given child and passes the id as the "childId"
     * extra. It is called from both routing paths and from the child-picker sheet.
     */
    fun gotoBindToothBrushActivity(childId: Int) {

        // Same rule as for the other types, counting type-3 devices: more than one scanned
        // toothbrush picks the "Three" screen, otherwise the "One" screen.
        var sameTypeCount = 0
        var scanned = SBApplication.blueToothUtils.scanDevices
        if (scanned != null) {
            for (bean in scanned) {
                if (bean.deviceType == 3) {
                    sameTypeCount = sameTypeCount + 1
                }
            }
        }
        if (sameTypeCount > 1) {
            val intent =
                Intent(this@SelectMachineListActivity, BindToothBrushThreeActivity::class.java)
            intent.putExtra("childId", childId)
            // Launched through the shared launcher, so a 1024 result from the toothbrush screens
            // also finishes this list.
            startActivityForResult.launch(intent)
        } else {
            val intent =
                Intent(this@SelectMachineListActivity, BindToothBrushOneActivity::class.java)
            intent.putExtra("childId", childId)
            startActivityForResult.launch(intent)
        }

    }
}
