/*
 * Shows a titled message list in a RecyclerView wrapped in a refresh layout. The title comes from
 * the "title" intent extra. A pull to refresh stops the indicator and gives the adapter a new
 * ten-number list. A load-more stops its indicator and passes the current list to addData. Both
 * listeners share the captured list variable.
 */
package hhm.android.my

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hhm.android.my.databinding.ActivityMessageListBinding
import siau.android.base.SBBaseActivity

class MessageDetailListActivity : SBBaseActivity() {

    lateinit var dataBinding: ActivityMessageListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_list)
        // The "title" extra is required, because !! throws if the starting intent leaves it out.
        var title = intent.getStringExtra("title")!!
        initTitleWithLine(title)

        var list = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0)
        dataBinding.activityMessageListRecycler.layoutManager = LinearLayoutManager(this)
        var adapter = MessageDetailListAdapter(this, list)
        dataBinding.activityMessageListRecycler.adapter = adapter


        dataBinding.activityMessageListSrl.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The indicator is dismissed before the data is replaced, so it closes at once.
                dataBinding.activityMessageListSrl.finishRefresh()
                // The reassignment also changes the list that the load-more listener below passes
                // on, because both closures capture the same variable.
                list = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0)
                adapter.setData(list)
            }

        })
        dataBinding.activityMessageListSrl.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                dataBinding.activityMessageListSrl.finishLoadMore()
                adapter.addData(list)
            }
        })
    }
}
