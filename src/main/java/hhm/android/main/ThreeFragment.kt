/*
 * Shows the user's bound devices in a vertical list under a spacer sized to the status bar.
 * initView builds the RecyclerView with an empty list and creates the adapter. getData then asks
 * HttpHelper for the bound device list, stores the result in the shared SBApplication.userData,
 * and passes it to the adapter. A failed request only shows its message as a toast.
 */
package hhm.android.main

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hhm.android.base.fragment.NewLazyFragment
import hhm.android.library.utils.SpacesItemDecoration

import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.http.model.DeviceModel

/**
 * statusBarHeightPx becomes the spacer's height in pixels, and it is 20 when no value is passed.
 */
class ThreeFragment(var statusBarHeightPx: Int = 20) : NewLazyFragment() {
    lateinit var recycler: RecyclerView
    lateinit var topView: View
    lateinit var adapter: MachineAdapter
    override fun getContentViewId(): Int {
        return R.layout.fragment_three
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        recycler = rootView?.findViewById<RecyclerView>(R.id.fragment_three_recycler)!!
        val list = arrayListOf<DeviceModel>()
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.addItemDecoration(SpacesItemDecoration(dp2px(16f)))
        // getData's success callback uses this adapter, so initView must have run before that
        // callback arrives. Otherwise the lateinit field throws.
        adapter = activity?.let { MachineAdapter(it, list) }!!
        recycler.adapter = adapter
        topView = rootView!!.findViewById(R.id.fragment_three_top_view)
        val ll = topView.layoutParams
        ll.height = statusBarHeightPx
        topView.layoutParams = ll

    }

    override fun getData() {
        super.getData()
        HttpHelper().getBindDeviceList()?.subscribe({
            SBApplication.userData.deviceList = it
            adapter.setData(it)
        }, {
            showToast(it.message)
        })
    }
}
