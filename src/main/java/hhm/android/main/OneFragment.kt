/*
 * Builds a tabbed home page whose tabs come from the device types in the user's device list, with
 * at most one tab each for types 1, 2 and 3, each shown by an inner fragment created on first
 * need. initView sizes a top spacer from statusBarHeightPx and binds the views. initData fills the
 * position-keyed fragments array and the parallel tabs list, then hands both to the pager and tab
 * strip, so the two must keep the same order. initEvent wires the family-switch button, tab
 * selection and page-jump requests arriving through SBApplication.mainPageChange, and visibility
 * changes are passed on to the page at currentPosition.
 */
package hhm.android.main

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import hhm.android.base.fragment.NewLazyFragment
import hhm.android.library.bus.Bus
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.BottomSingleFamilySelectSheet
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.getSureDialog

/**
 * statusBarHeightPx defaults to 20 and only sets the height of the top spacer view in initView.
 */
class OneFragment(var statusBarHeightPx: Int = 20) : NewLazyFragment() {
    private var weightFragment: OneFragmentInner? = null
    private var heightFragment: OneFragmentInner? = null
    private var toothBrushFragment: OneFragmentToothBrushInner? = null
    lateinit var viewpager:ViewPager2
    lateinit var changeFamily:ImageView
    lateinit var tabLayout:TabLayout
    lateinit var appbarLayout: AppBarLayout
    lateinit var topView:View
    /**
     * Each put uses the current size as its key, so keys run 0..n-1 in insertion order: a list
     * with a weight device then a tooth brush gives key 0 for weight and key 1 for tooth brush,
     * and tabs holds the titles at the same indices.
     */
    private val fragments:SparseArray<NewLazyFragment> = SparseArray()
    private val tabs = ArrayList<String>()
    /**
     * Index of the selected tab; onTabSelected sets it to -1 for a null tab, and onHiddenChanged
     * skips forwarding in that case.
     */
    private var currentPosition = 0

    override fun getContentViewId(): Int {
        return R.layout.fragment_one
    }

    override fun initView(view: View?) {
        super.initView(view)
        // With a null root view the safe call yields null and the !! throws NullPointerException
        // here, so later lines can use view without a check.
        appbarLayout = view?.findViewById<AppBarLayout>(R.id.fragment_one_app_bar)!!
        tabLayout = view.findViewById<TabLayout>(R.id.fragment_one_tab_layout)!!
        viewpager = view.findViewById<ViewPager2>(R.id.fragment_one_viewpager)!!
        changeFamily = view.findViewById<ImageView>(R.id.fragment_one_change_family)!!
        topView = view.findViewById(R.id.fragment_one_top_view)

        // The height is written back through the layoutParams setter so the new value takes effect
        // in layout.
        val layoutParams = topView.layoutParams
        layoutParams.height = statusBarHeightPx
        topView.layoutParams  = layoutParams
    }

    override fun initData() {
        super.initData()
        // A null deviceList leaves fragments and tabs empty, so no tabs are added below.
        val list = SBApplication.userData.deviceList
        if (list != null){
            var haveWeightDevice = false
            var haveHeightDevice = false
            var haveToothBrush = false
            // The have flags keep one tab per device type, so two weight devices still give one
            // weight tab; the order in which each type first appears in the list fixes the tab
            // order, and deviceType values other than 1, 2 and 3 add nothing.
            for (m in list){
                when(m.deviceType){
                    1->{
                        if (!haveWeightDevice){
                            // An existing instance is reused rather than created again when
                            // initData runs more than once.
                            if (weightFragment == null){
                                weightFragment = OneFragmentInner(OneFragmentInner.PAGE_STATE_WEIGHT,true,true)
                            }
                            fragments.put(fragments.size(),weightFragment)
                            tabs.add(getString(R.string.weight_machine))
                            haveWeightDevice = true
                        }
                    }
                    2->{
                        if (!haveHeightDevice){
                            if (heightFragment == null){
                                heightFragment = OneFragmentInner(OneFragmentInner.PAGE_STATE_HEIGHT,true,true)
                            }
                            fragments.put(fragments.size(),heightFragment)
                            tabs.add(getString(R.string.height_machine))
                            haveHeightDevice = true
                        }
                    }
                    3->{
                        if (!haveToothBrush){
                            if (toothBrushFragment == null){
                                toothBrushFragment = OneFragmentToothBrushInner(true,true)
                            }
                            fragments.put(fragments.size(),toothBrushFragment)
                            tabs.add(getString(R.string.tooth_brush_machine))
                            haveToothBrush = true
                        }
                    }
                }
            }
        }
        // If the fragment has no activity, the adapter is set to null.
        viewpager.adapter = activity?.let { AdapterFragmentPager(it, fragments) }
        for ((index, value) in tabs.withIndex()) {
            tabLayout.addTab(tabLayout.newTab().setText(value),index,index == 0)
        }
        // The mediator keeps tab and page selection in step and titles each tab from tabs at the
        // same position, which is why tabs and fragments must share their indices.
        TabLayoutMediator(tabLayout, viewpager){ tab , position ->
            tab.text = tabs[position]
        }.attach()
    }

    override fun initEvent() {
        super.initEvent()
        changeFamily.setOnClickListener(object :OnMultiClickListener(){
            override fun onMultiClick(v: View?) {
                // The flag stops a second sheet from being requested while one is in progress. It
                // is cleared on a request error, when the fragment stops before the answer and when
                // the create-family choice is taken.
                if (!SBApplication.startShowChangeFamilySheet){
                    SBApplication.startShowChangeFamilySheet = true
                    // A null result from getFamilyList ends the click at this point.
                    val familyList = HttpHelper().getFamilyList() ?: return
                    // The subscription is disposed when this fragment stops, so a response that
                    // arrives after STOP opens no dialog or sheet; the flag is cleared then.
                    familyList.doOnDispose { SBApplication.startShowChangeFamilySheet = false }.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.STOP))?.subscribe(
                            {
                                // A hasOwnFamily of 0 first shows a confirmation dialog: the first
                                // listener posts "createSelfFamily" on the bus and clears the
                                // flag, and the second opens the family sheet with the same
                                // response. Any other value opens the sheet directly.
                                if (it.hasOwnFamily == 0){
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
                                                            BottomSingleFamilySelectSheet(
                                                                it1,
                                                                it,
                                                                object : GetIntListener {
                                                                    // The picked index goes to
                                                                    // MainActivity.changeFamily; the cast throws
                                                                    // ClassCastException if the host activity is
                                                                    // anything else.
                                                                    override fun getInt(index: Int) {
                                                                        (activity as MainActivity).changeFamily(index)
                                                                    }
                                                                }
                                                            )
                                                        }?.show()
                                                    }
                                                },
                                                null,
                                                getString(R.string.sure_to_create_self_family),
                                                false
                                        )
                                    }
                                }else{
                                    activity?.let { it1 ->
                                        BottomSingleFamilySelectSheet(
                                            it1,
                                            it,
                                            object : GetIntListener {
                                                override fun getInt(index: Int) {
                                                    (activity as MainActivity).changeFamily(index)
                                                }
                                            }
                                        )
                                    }?.show()
                                }

                            }
                    ){
                        // On a request error the message is shown as a toast and the flag cleared,
                        // so the button can start a new request.
                        showToast(it.message)
                        SBApplication.startShowChangeFamilySheet = false
                    }
                }
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val cur = tab?.position ?: -1
                currentPosition = cur
                // Stores the selected page's childIdNow as the community child id; the cast
                // requires the page at cur to be a OneFragmentInner.
                SBApplication.communityChildId =  (fragments.get(cur) as OneFragmentInner).childIdNow
            }

        })
        // The observer is bound to this fragment's lifecycle. The value is reset to null before
        // the page is opened, so a request is handled once and is not replayed to a later
        // observer; the null this delivers is then dropped by the check on the first line.
        SBApplication.mainPageChange.observe(this, Observer {
            it ?: return@Observer
            val childId = it.childId
            val deviceType = it.deviceType
            SBApplication.mainPageChange.value = null
            openPageWithChild(deviceType, childId)
        })
    }

    /**
     * Only the page at currentPosition is told: setOutShow gets the inverse of hidden, and the
     * page's own onHiddenChanged is called with the same flag, since this callback is not passed
     * down to pages in the pager on its own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            if (currentPosition != -1){
                fragments.get(currentPosition)?.setOutShow(true)
                fragments.get(currentPosition)?.onHiddenChanged(hidden)
            }
        }else{
            if (currentPosition != -1){
                fragments.get(currentPosition)?.setOutShow(false)
                fragments.get(currentPosition)?.onHiddenChanged(hidden)
            }
        }
    }

    /**
     * Moves the pager to the page for deviceType and asks that page to select childId. Because
     * keys equal positions, indexOfValue gives the position directly: with tabs weight and tooth
     * brush, deviceType 3 finds index 1 and sets currentItem to 1. A type whose fragment was never
     * created, or an unknown type, does nothing.
     */
    fun openPageWithChild(deviceType: Int, childId: Int) {
        when(deviceType){
            1->{
                weightFragment?.let {
                    val index = fragments.indexOfValue(it)
                    viewpager.currentItem = index
                    it.selectSomeChild(childId)
                }
            }
            2->{
                heightFragment?.let {
                    val index = fragments.indexOfValue(it)
                    viewpager.currentItem = index
                    it.selectSomeChild(childId)
                }
            }
            3->{
                toothBrushFragment?.let {
                    val index = fragments.indexOfValue(it)
                    viewpager.currentItem = index
                    it.selectSomeChild(childId)
                }
            }
        }
    }

}
