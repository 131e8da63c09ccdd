/*
 * Shows the user's messages in a paged list with pull-to-refresh and load-more. pageNo and
 * pageSize drive each getData request. A refresh resets pageNo to 1 and re-enables load-more, and
 * a load-more advances it. On success, the adapter's list is replaced for page 1 and appended to
 * for later pages, and load-more is disabled once the adapter holds as many items as the reported
 * total. The summed unread count is then stored in SBApplication.userData.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.rxjava3.functions.Consumer

import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.MessageListModel
import siau.android.http.model.MessageListResponse
import siau.android.http.model.PageNumAndPageSizeRequest

@Route(path = "/my/MessageActivity")
class MessageActivity : SBBaseActivity() {
    /**
     * pageNo starts at 1 and is changed before getData runs. The callbacks read it again when they
     * fire, to choose between replacing and appending.
     */
    var pageNo = 1
    var pageSize = 10
    private lateinit var srl: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var fl: FrameLayout
    private lateinit var adapter: MessageListAdapter
    val list = ArrayList<MessageListModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_message)
        initTitle(getString(R.string.message))

        srl = findViewById(R.id.activity_message_srl)
        recyclerView = findViewById(R.id.activity_message_recycler)
        fl = findViewById(R.id.activity_message_fl)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MessageListAdapter(this, list)
        recyclerView.adapter = adapter
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                srl.setEnableLoadMore(true)
                getData()
            }
        })
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                getData()
            }
        })
        // The first page is requested directly in onCreate, without a refresh gesture.
        getData()
    }

    private fun getData() {
        // If getMessageList returns null, the safe call skips subscribing and neither callback
        // runs.
        HttpHelper().getMessageList(PageNumAndPageSizeRequest(pageNo, pageSize))?.subscribe(object : Consumer<MessageListResponse> {
            override fun accept(t: MessageListResponse) {
                if (pageNo == 1) {
                    srl.finishRefresh()
                    // An empty first page shows the no-data view and empties the adapter.
                    if (t.list.size == 0) {
                        showNoDataView()
                        adapter.setData(t.list)
                    } else {
                        removeLoadingFragment()
                        adapter.setData(t.list)
                    }
                } else {
                    removeLoadingFragment()
                    srl.finishLoadMore()
                    adapter.addData(t.list)
                }
                // Only an exact match stops paging. With pageSize 10 and total 23, the list holds
                // 10, 20, then 23 items, and load-more is switched off after the third page.
                if (adapter.list.size == t.total) {
                    srl.setEnableLoadMore(false)
                }
                SBApplication.userData.unreadCount = calculateUnReadNUm()
            }
        },object :Consumer<Throwable>{
            // The error path cannot tell whether a refresh or a load-more started it, so it
            // finishes both. A failed later page is given back, so the next load-more asks for it
            // again.
            override fun accept(t: Throwable) {
                if (pageNo > 1) pageNo--
                srl.finishRefresh()
                srl.finishLoadMore()
                removeLoadingFragment()
                showToast(t.message)
            }

        })
    }

    /**
     * Sums unreadCount over the items now in the adapter, so the stored value covers loaded pages
     * only; an empty list gives 0.
     */
    private fun calculateUnReadNUm(): Int {
        var n = 0
        for (model in adapter.list) {
            n += model.unreadCount
        }
        return n
    }
}
