/*
 * Shows a paged conversation of system messages for the dialog id passed in the intent. onCreate
 * sets up the recycler and pull-to-refresh, then fetches page 1, and each later pull fetches the
 * next page. Every response is reversed: page 1 replaces the adapter's data and scrolls to its
 * end, while later pages are inserted at the top. Both callbacks end the refresh animation and
 * remove the loading view, so neither stays on screen after a reply.
 */
package hhm.android.my

import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import hhm.android.my.databinding.ActivityMessageListBinding

import io.reactivex.rxjava3.functions.Consumer

import java.util.ArrayList
import java.util.Collections

import siau.android.base.HttpHelper
import siau.android.base.SBBaseActivity
import siau.android.http.model.SystemMessageListModel
import siau.android.http.model.SystemMessageListResponse
import siau.android.http.model.SystemMessageRequest

class MessageSystemListActivity : SBBaseActivity() {
    var list = ArrayList<SystemMessageListModel>()
    lateinit var adapter: MessageSystemListAdapter
    var pageNo = 1
    var pageSize = 10
    /**
     * Stays -1 when the intent has no "id" extra, and is sent unchanged in every request.
     */
    var dialogId = -1
    lateinit var dataBinding: ActivityMessageListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_list)
        initTitle(getString(R.string.app_name))
        dialogId = intent.getIntExtra("id", -1)
        dataBinding.activityMessageListRecycler.layoutManager = LinearLayoutManager(this)
        adapter = MessageSystemListAdapter(this, list)
        dataBinding.activityMessageListRecycler.adapter = adapter
        // Pulling down loads the next, older page
        dataBinding.activityMessageListSrl.setOnRefreshListener {
            // The page number is advanced before the request. A failed load gives it back, so
            // the next pull asks for the same page again.
            pageNo++
            getData()
        }
        // Only pull-down paging is used; nothing loads at the bottom.
        dataBinding.activityMessageListSrl.setEnableLoadMore(false)
        showLoadingFragment(R.id.activity_message_list_fl)
        getData()
    }

    private fun getData() {
        HttpHelper().getSystemMessageList(SystemMessageRequest(dialogId, pageNo, pageSize))
            ?.subscribe(Consumer {
                dataBinding.activityMessageListSrl.finishRefresh()
                removeLoadingFragment()
                // Messages are shown oldest first; older pages are inserted at the top
                if (pageNo == 1) {
                    if (it.list.size == 0) {
                        showNoDataView()
                    } else {
                        Collections.reverse(it.list)
                        adapter.setData(it.list)
                        // Scrolls to the last row, which holds the newest message; the empty check
                        // above ensures the list has at least one row here.
                        dataBinding.activityMessageListRecycler.smoothScrollToPosition(adapter.list.size - 1)
                    }
                } else {
                    Collections.reverse(it.list)
                    adapter.addData(0, it.list)
                }
            }, Consumer {
                // If the first load fails, pageNo drops to 0, so the next pull raises it back to 1
                // and retries that page.
                pageNo--
                dataBinding.activityMessageListSrl.finishRefresh()
                removeLoadingFragment()
                showToast(it.message)
            })
    }
}
