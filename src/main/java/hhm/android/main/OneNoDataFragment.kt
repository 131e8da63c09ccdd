/*
 * Shows a home screen with a horizontal strip of children, a shop button, an add button and a
 * family switcher. initView sizes a top spacer to the status bar height and calls initChildren,
 * which creates the shared list and adapter and then runs getData. getData reloads the children
 * from the server, restores or picks the selection and, for creators, appends a placeholder entry
 * with childId -1. The selected child id lives in childIdNow and is mirrored into
 * SBApplication.communityChildId. The switcher fetches the family list one request at a time,
 * guarded by SBApplication.startShowChangeFamilySheet, and passes the chosen family to
 * MainActivity.changeFamily.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent

import hhm.android.base.fragment.NewLazyFragment
import hhm.android.library.bus.Bus
import hhm.android.library.utils.BackListener
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.BottomSingleFamilySelectSheet
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SystemUtil
import siau.android.base.getAddChildDialog
import siau.android.base.getSureDialog
import siau.android.http.model.ChildModel
import siau.android.http.model.FamilyListResponse

/**
 * statusBarHeightPx becomes the height of the top spacer view in initView.
 */
class OneNoDataFragment(var statusBarHeightPx: Int) : NewLazyFragment() {

    /**
     * A value of -1 means no child is chosen yet, and getData then falls back to the first child
     * in the list.
     */
    private var childIdNow = -1

    /**
     * The framework recreates fragments through a no-argument constructor; in that case the spacer
     * height is 20.
     */
    constructor() : this(20)

    /**
     * The adapter is built with this same instance, and getData clears and refills it in place
     * rather than replacing it. It is first assigned in initChildren, so getData must not run
     * before that.
     */
    private lateinit var list: ArrayList<ChildModel>
    private var childAdapter: ChildAdapter? = null

    lateinit var buy: TextView
    lateinit var change: ImageView
    lateinit var add: TextView
    lateinit var recycler: RecyclerView
    lateinit var topView: View

    override fun getContentViewId(): Int {
        return R.layout.fragment_one_no_data
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Each lookup uses !!, so a null view or a layout missing one of these ids throws here.
        buy = view?.findViewById(R.id.fragment_one_no_data_buy)!!
        change = view.findViewById(R.id.fragment_one_no_data_change)!!
        add = view.findViewById(R.id.fragment_one_no_data_viewpager_inner_start_add)!!
        recycler = view.findViewById(R.id.fragment_one_no_data_viewpager_inner_recycler)!!
        topView = view.findViewById(R.id.fragment_one_no_data_top_view)
        // The layout params are changed and then assigned back so the spacer is laid out again at
        // the status bar height.
        val topLp = topView.layoutParams
        topLp.height = statusBarHeightPx
        topView.layoutParams = topLp

        // This must come after recycler is found, because initChildren sets its layout manager and
        // adapter.
        initChildren(true)
    }

    /**
     * The request is asynchronous, so the non-creator trim at the end runs on the current list
     * before any new data arrives.
     */
    override fun getData() {
        super.getData()
        HttpHelper().myBabyList()
            ?.subscribe({
                // The server list replaces the old entries, including any previous placeholder,
                // and is also stored on the shared user data.
                list.clear()
                list.addAll(it)
                SBApplication.userData.children = it
                var has = false
                // This keeps the previous selection: if childIdNow is 7 and child 7 is still
                // returned, that child is marked selected and republished.
                for (child in list) {
                    if (child.childId == childIdNow && childIdNow != -1) {
                        child.select = true
                        has = true
                        SBApplication.communityChildId = child.childId
                    }
                }
                // If the previous child is gone or none was chosen, the first child is selected.
                // With an empty list, childIdNow and communityChildId are left unchanged.
                if (!has && list.size > 0) {
                    list[0].select = true
                    childIdNow = list[0].childId
                    SBApplication.communityChildId = childIdNow
                }

                if (SBApplication.userData.isCreator == 1) {
                    // The placeholder is identified only by childId -1, and the trim for
                    // non-creators below checks for exactly that id.
                    list.add(ChildModel(-1, "", "", false, -1, 0, 0, -1.0, -1.0,"CM","KG")) // add
                }

                childAdapter?.setData(list)
            }, {
                // On failure the list keeps its previous contents; only the loading view is
                // removed and the message shown.
                removeLoadingFragment()
                showToast(it?.message)
            })

        // This removes a trailing placeholder left from an earlier load when the user is no longer
        // a creator, and redraws the strip.
        if (SBApplication.userData.isCreator != 1) {
            if (list.size > 0 && list[list.size - 1].childId == -1) {
                list.removeAt(list.size - 1)
                childAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The adapter needs an attached activity; if activity is null, the !! after let throws.
     */
    private fun initChildren(really: Boolean) {
        list = ArrayList()
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recycler.layoutManager = layoutManager
        childAdapter = activity?.let {
            ChildAdapter(
                it,
                list,
                object : GetIntListener {
                    override fun getInt(int: Int) {
                        // The int is the tapped adapter position. Its childId becomes the
                        // selection, and getData then rebuilds the list from fresh data.
                        childIdNow = list[int].childId
                        SBApplication.communityChildId = childIdNow
                        childAdapter?.notifyDataSetChanged()
                        getData()
                    }
                },
                object : BackListener {
                    // This opens the baby profile screen with type 0.
                    override fun callBack() {
                        // 去宝宝详情，新增宝宝
                        ARouter.getInstance().build("/my/BabyProfileActivity").withInt("type", 0)
                            .navigation()
                    }
                })
        }!!
        recycler.adapter = childAdapter
        getData()
    }

    override fun initEvent() {
        super.initEvent()
        buy.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The shop link is opened only if that app package is installed; otherwise a toast
                // tells the user.
                if (SystemUtil.isPkgInstalled(activity, "com.taobao.taobao")) {
                    SystemUtil.gotoShop(
                        activity,
                        "taobao://shop.example"
                    )
                } else {
                    showToast("您还没有安装淘宝客户端！")
                }
            }
        })
        add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With at least one child the user goes straight to the machine list. Otherwise a
                // dialog offers to open the baby profile screen with type 0 to add a child first.
                if (SBApplication.checkHasChildren()) { // 直接去添加机器
                    ARouter.getInstance().build("/machine/SelectMachineListActivity").navigation()
                } else { // 去添加宝宝
                    activity?.let {
                        getAddChildDialog(it,
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    ARouter.getInstance()
                                        .build("/my/BabyProfileActivity")
                                        .withInt("type", 0).navigation()
                                }
                            })
                    }
                }
            }
        })
        change.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This flag blocks repeated taps from starting parallel family requests. It is
                // cleared on request failure, when the fragment stops before the answer and when
                // the create-own-family action is confirmed.
                if (!SBApplication.startShowChangeFamilySheet) {
                    // Setting the flag before the request means further taps are ignored until it
                    // is cleared.
                    SBApplication.startShowChangeFamilySheet = true
                    // The request is disposed once the fragment stops, and then neither callback
                    // runs; the flag is cleared then, so a later tap asks again.
                    HttpHelper().getFamilyList()
                        ?.doOnDispose { SBApplication.startShowChangeFamilySheet = false }
                        ?.compose(
                            RxLifecycle.bindUntilEvent<FamilyListResponse, FragmentEvent>(
                                lifecycle(),
                                FragmentEvent.STOP
                            )
                        )
                        ?.subscribe({
                            // A response with hasOwnFamily 0 first shows a confirm dialog. The
                            // first listener posts "createSelfFamily" on the bus and clears the
                            // flag; the second opens the family sheet with this response.
                            if (it.hasOwnFamily == 0) {
                                activity?.let { it1 ->
                                    getSureDialog(
                                        it1,
                                        object : OnMultiClickListener() {
                                            override fun onMultiClick(v: View?) {
                                                Bus.getDefault().post("createSelfFamily")
                                                SBApplication.startShowChangeFamilySheet = false
                                            }
                                        },
                                        object : OnMultiClickListener() {
                                            override fun onMultiClick(v: View?) {
                                                activity?.let { it1 ->
                                                    BottomSingleFamilySelectSheet(it1, it,
                                                        object : GetIntListener {
                                                            override fun getInt(int: Int) {
                                                                (activity as MainActivity).changeFamily(
                                                                    int
                                                                )
                                                            }
                                                        }).show()
                                                }
                                            }
                                        },
                                        null,
                                        getString(R.string.sure_to_create_self_family),
                                        false,
                                        false
                                    )
                                }
                            } else {
                                // Users who already have their own family get the selection sheet
                                // directly with the fetched list.
                                activity?.let { it1 ->
                                    BottomSingleFamilySelectSheet(it1, it,
                                        object : GetIntListener {
                                            override fun getInt(int: Int) {
                                                (activity as MainActivity).changeFamily(int)
                                            }
                                        }).show()
                                }
                            }
                        }, {
                            // Clearing the flag on failure lets the next tap start a new request.
                            showToast(it.message)
                            SBApplication.startShowChangeFamilySheet = false
                        })
                }
            }
        })
    }
}
