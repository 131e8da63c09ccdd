/*
 * Lists a child's history records for one year and month, a page at a time, grouped by month, with
 * a watch mode and a multi-select mode. initData builds a request from the view model's year,
 * month, page number and page size plus the childId from the intent. It folds the returned items
 * into month groups in `group` and collects every record into `child`, then hands `group` to the
 * adapter. The view model holds the page state, the selection list and its count, and observers on
 * those redraw the toolbar, the bottom buttons and the title. Picking a month, pull-to-refresh and
 * both kinds of delete reset paging to page 1 and reload; load-more only advances the page.
 */
package hhm.android.main.shoeSizeHistory

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.datePicker.bean.DateParams
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.main.R
import hhm.android.main.databinding.ActivityShoeSizeHistoryListBinding
import java.text.SimpleDateFormat
import java.util.Date
import siau.android.base.HttpHelper
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.http.model.ListHistoryChildModel
import siau.android.http.model.ListHistoryDeleteRequest
import siau.android.http.model.ListHistoryModelGroup
import siau.android.http.model.ListHistoryRequest

class ShoeSizeHistoryListActivity : SBBaseActivity() {
    lateinit var dataBinding : ActivityShoeSizeHistoryListBinding
    lateinit var viewModel : ShoeSizeHistoryListViewModel
    /**
     * Month groups shown by the adapter. The same list object is passed to the adapter's
     * constructor and to setGroups. It is rebuilt from scratch on page 1 and appended to on later
     * pages.
     */
    private var group = arrayListOf<ListHistoryModelGroup>()
    /**
     * Flat list of every record loaded so far, across all groups. Select-all fills the selection
     * from it and compares the selection count with its size, so it must hold exactly what is on
     * screen.
     */
    private var child = arrayListOf<ListHistoryChildModel>()
    /**
     * Taken from the "childId" intent extra, or -1 if the extra is absent. It is sent with every
     * list and delete request.
     */
    var childId = -1
    lateinit var adapter : ShoeSizeHistoryListOutAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleWhiteAndTextBlank()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_shoe_size_history_list)
        initTitle(getString(R.string.history_list))

        viewModel = ViewModelProvider(this).get(ShoeSizeHistoryListViewModel::class.java)
        dataBinding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData used in the layout's bindings update the views
        // as the view model changes.
        dataBinding.lifecycleOwner = this
        val date = Date()
        // The current month is formatted as "yyyy/MM" and split on "/", giving the year text then
        // the month text. toInt drops a leading zero, so "03" becomes 3.
        val month = SimpleDateFormat("yyyy/MM").format(date).split("/")
        viewModel.year.value = month[0].toInt()
        viewModel.month.value = month[1].toInt()
        childId = intent.getIntExtra("childId",-1)

        // The adapter takes three listeners. The first opens a year/month picker, the second
        // toggles an item's selection in select mode, and the third deletes one item in watch
        // mode. The second and third read the record from the clicked view's tag.
        adapter = ShoeSizeHistoryListOutAdapter(this,group,object : OnMultiClickListener(){
            override fun onMultiClick(v: View?) {
                DialogUtils.showDatePicBottomView(this@ShoeSizeHistoryListActivity,object : GetDateListener{
                    override fun getDate(date: Date, string: String) {
                        // The picker is given the "yyyy/MM" pattern below, so splitting its string
                        // on "/" yields the year and then the month.
                        val month = string.split("/")
                        viewModel.year.value = month[0].toInt()
                        viewModel.month.value = month[1].toInt()
                        showLoadingFragment(R.id.activity_shoe_size_history_list_fl)
                        // Choosing a month restarts paging at page 1, with later pages to load
                        // again, and clears the selection before loading.
                        viewModel.pageNo = 1
                        dataBinding.activityShoeSizeHistoryListSmart.setNoMoreData(false)
                        viewModel.selectList.value?.clear()
                        viewModel.selectListNum.value = 0
                        // Scrolling back to the top keeps the list's position from pointing past
                        // the end of the shorter list that page 1 may bring.
                        dataBinding.activityShoeSizeHistoryListRecycler.smoothScrollToPosition(0)
                        initData()
                    }
                },"yyyy/MM",DateParams.TYPE_YEAR,DateParams.TYPE_MONTH)
            }
        },object : View.OnClickListener{
            override fun onClick(v: View?) {
                //不是查看状态就是选择状态
                if(viewModel.pageState.value != null && viewModel.pageState.value == viewModel.PAGE_SELECT) {
                    // The cast throws if the clicked view's tag is not a ListHistoryChildModel.
                    val child = v?.tag as ListHistoryChildModel
                    if (child.select) {
                        child.select = false
                        viewModel.selectList.value?.remove(child)
                        viewModel.selectListNum.value = viewModel.selectList.value!!.size
                    } else {
                        child.select = true
                        viewModel.selectList.value!!.add(child)
                        viewModel.selectListNum.value = viewModel.selectList.value!!.size
                    }
                    //判断现在是否已全选
                    if (viewModel.selectListNum.value == null || viewModel.selectListNum.value != this@ShoeSizeHistoryListActivity.child.size) {
                        //表示不是全选，这时应该点击后全选
                        dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                        dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_select)
                        adapter.notifyDataSetChanged()
                    } else {
                        //这时全选
                        dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_not_select)
                        dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_not_select)
                        adapter.notifyDataSetChanged()
                    }
                }
             }
        },object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(viewModel.pageState.value == null || viewModel.pageState.value != viewModel.PAGE_WATCH){
                    //多选状态下不处理单个删除
                }else {
                    //表示单个删除
                    val model = v?.tag as ListHistoryChildModel
                    // A single delete sends a one-element id list through the same request type as
                    // a batch delete, with the same fixed third argument 3.
                    val ids = arrayListOf(model.id)
                    val deleteDataParam = ListHistoryDeleteRequest(ids, childId, 3)
                    showLoadingFragment(R.id.activity_shoe_size_history_list_fl)
                    // bindUntilEvent ends the stream when the activity reaches DESTROY, so these
                    // callbacks do not run against a destroyed activity.
                    HttpHelper().deleteHistory(deleteDataParam)
                        ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                        ?.subscribe({
                            // After a delete, the selection is cleared and the view goes back to
                            // the current month, page 1, at the top. The loading view stays up
                            // until initData's response removes it.
                            viewModel.selectList.value?.clear()
                            viewModel.selectListNum.value = 0
                            dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                            dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_select)
                            val date = Date()
                            val month = SimpleDateFormat("yyyy/MM").format(date).split("/")
                            viewModel.year.value = month[0].toInt()
                            viewModel.month.value = month[1].toInt()
                            viewModel.pageNo = 1
                            dataBinding.activityShoeSizeHistoryListRecycler.smoothScrollToPosition(0)
                            initData()
                        },{
                            // On failure nothing is reloaded and the list stays as it was; only
                            // the loading view goes and the error is shown.
                            removeLoadingFragment()
                            showToast(it.message)
                        })
                }
            }
        })
        dataBinding.activityShoeSizeHistoryListRecycler.layoutManager = LinearLayoutManager(this)
        dataBinding.activityShoeSizeHistoryListRecycler.adapter = adapter


        /*******************************上拉加载下拉刷新模块************************************/
        dataBinding.activityShoeSizeHistoryListSmart.setFooterHeight(0f)
        dataBinding.activityShoeSizeHistoryListSmart.setOnRefreshListener {
            //首先恢复默认的的时间，就是最新的时间
            viewModel.pageNo = 1
            val date = Date()
            val month = SimpleDateFormat("yyyy/MM").format(date).split("/")
            viewModel.year.value = month[0].toInt()
            viewModel.month.value = month[1].toInt()
            viewModel.selectList.value?.clear()
            viewModel.selectListNum.value = 0
            // This re-enables load-more if an earlier empty later page had marked the list as
            // having no more data.
            dataBinding.activityShoeSizeHistoryListSmart.setNoMoreData(false)
            initData()
        }

        dataBinding.activityShoeSizeHistoryListSmart.setOnLoadMoreListener {
            // The page number is advanced before the request is sent. initData's error handler
            // steps it back if the request fails.
            viewModel.pageNo += 1
            initData()
        }
        /*******************************上拉加载下拉刷新模块************************************/


        viewModel.pageState.observe(this, Observer {
            // Watch mode hides the select-all row and its spacer, shows the back arrow and the
            // normal title, and turns the delete button into the multi-select entry. Select mode
            // does the reverse and takes its title from the selection count. Either way the
            // adapter's own pageState is updated and the list is redrawn so items render for the
            // new mode.
            if (it != null && it == viewModel.PAGE_WATCH) {
                dataBinding.activityShoeSizeHistoryListAllSelectLl.visibility = View.GONE
                dataBinding.activityShoeSizeHistoryListSpace3.visibility = View.GONE
                dataBinding.topBackIv.setImageResource(R.mipmap.arrow_back)
                dataBinding.topTitle.text = getString(R.string.history_list)
                adapter.pageState = viewModel.PAGE_WATCH
                dataBinding.activityShoeSizeHistoryListDeleteIv.setImageResource(R.mipmap.select)
                dataBinding.activityShoeSizeHistoryListDeleteTv.text = getString(R.string.muti_select)
            } else if (it == viewModel.PAGE_SELECT) {
                dataBinding.activityShoeSizeHistoryListAllSelectLl.visibility = View.VISIBLE
                dataBinding.activityShoeSizeHistoryListSpace3.visibility = View.VISIBLE
                dataBinding.topBackIv.setImageResource(R.mipmap.x)
                adapter.pageState = viewModel.PAGE_SELECT
                dataBinding.activityShoeSizeHistoryListDeleteIv.setImageResource(R.mipmap.list_history_delete)
                dataBinding.activityShoeSizeHistoryListDeleteTv.text = getString(R.string.delete)
                changeTitle()
            }
            adapter.notifyDataSetChanged()
        })

        // For example, a count of 2 in select mode sets the title to the count text showing 2. In
        // watch mode the title is left to the pageState observer.
        viewModel.selectListNum.observe(this, Observer {
             ///目前还在选择状态就是改变已选择的项数
            if(viewModel.pageState.value != null && viewModel.pageState.value == viewModel.PAGE_SELECT){
                changeTitle()
            }
        })

        dataBinding.topBack.setOnClickListener {
            //返回键的点击事件，如果是在查看状态就是finish，如果在选择状态就是退回到查看状态
            if(viewModel.pageState.value == null || viewModel.pageState.value != viewModel.PAGE_WATCH){
                viewModel.pageState.value = viewModel.PAGE_WATCH
                viewModel.selectList.value?.forEach {
                    it.select = false
                }
                viewModel.selectList.value?.clear()
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                adapter.notifyDataSetChanged()
            }else{
                finish()
            }
        }

        dataBinding.activityShoeSizeHistoryListDelete.setOnClickListener {
            //删除按钮的点击事件
            if(viewModel.pageState.value == null || viewModel.pageState.value != viewModel.PAGE_WATCH){
                // In select mode the button deletes, but only after confirmation and only when at
                // least one record is picked. With 0 picked, a tap does nothing.
                if(viewModel.selectListNum.value!! > 0){
                    //目前件数大于零，就是删除
                    getSureDialog(this,View.OnClickListener {
                        deleteData()
                    },null,null,getString(R.string.sure_delete_data),false)
                }
            }else{
                // In watch mode the same button only switches to select mode.
                viewModel.pageState.value = viewModel.PAGE_SELECT
            }
        }

        // Worked case: with 3 of 8 records picked, the 3 flags are cleared and the list is
        // emptied. Then all 8 records from `child` are added and flagged, and the count becomes 8.
        // If all 8 are already picked, the else branch unticks and clears them all instead.
        dataBinding.activityShoeSizeHistoryListAllSelectLl.setOnClickListener {
            //不是全选的状态就是选择全选
            if(viewModel.selectListNum.value == null || viewModel.selectListNum.value != child.size){
                viewModel.selectList.value?.forEach {
                    it.select = false
                }
                viewModel.selectList.value?.clear()
                for(i in 0 until child.size){
                    viewModel.selectList.value?.add(child[i])
                }
                viewModel.selectList.value?.forEach {
                    it.select = true
                }
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_not_select)
                dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_not_select)
                adapter.notifyDataSetChanged()
            }else{
                viewModel.selectList.value?.forEach {
                    it.select = false
                }
                viewModel.selectList.value?.clear()
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_select)
                adapter.notifyDataSetChanged()
            }
        }
        // The first load runs behind a loading view over the list container. Every success or
        // failure path in initData removes it, except the empty-first-page branch, which shows the
        // no-data view instead.
        showLoadingFragment(R.id.activity_shoe_size_history_list_fl)
        initData()
    }

    private fun changeTitle(){
        // The count text is shown for any value other than exactly 0, and a no-selection text is
        // shown for 0.
        dataBinding.topTitle.text = if(viewModel.selectListNum.value == null || viewModel.selectListNum.value != 0){
            "已选择 ${viewModel.selectListNum.value} 项"
        }else{
            "未选择"
        }
    }


    fun initData(){
        // Any reload first drops back to watch mode. It empties the selection and its count and
        // resets the select-all button, because the records they point at are about to be
        // replaced.
        if(viewModel.pageState.value != null && viewModel.pageState.value == viewModel.PAGE_SELECT) {
            viewModel.pageState.value = viewModel.PAGE_WATCH
            viewModel.selectList.value?.clear()
            viewModel.selectListNum.value = 0
            dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
            dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_select)
        }
        // Year and month are asserted non-null. onCreate sets both before the first call, and
        // every caller that changes them sets both.
        val year = viewModel.year.value!!
        val month = viewModel.month.value!!
        // The request carries year, month, childId, a fixed 3, the page number and the page size,
        // in that order.
        val listHistoryParam = ListHistoryRequest(year,month,childId,3,viewModel.pageNo,viewModel.pageSize)
        HttpHelper().listHistory(listHistoryParam)
            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
            ?.subscribe({
                // An empty result on the first page empties both lists, ends the refresh, shows
                // the no-data view and returns before the loading view is removed. An empty later
                // page only tells the footer there is nothing more to load.
                if(it.size == 0){
                    if(viewModel.pageNo == 1){
                        group.clear()
                        child.clear()
                        adapter.setGroups(group)
                        dataBinding.activityShoeSizeHistoryListSmart.finishRefresh()
                        showNoDataView()
                        return@subscribe
                    }else{
                        // An empty later page falls through to remove the loading view and re-send
                        // the unchanged groups.
                        dataBinding.activityShoeSizeHistoryListSmart.finishLoadMoreWithNoMoreData()
                    }
                }else{
                    // A non-empty page 1 discards both lists before rebuilding them. A later page
                    // appends to what is already loaded.
                    if(viewModel.pageNo == 1){
                        group.clear()
                        child.clear()
                        dataBinding.activityShoeSizeHistoryListSmart.finishRefresh()
                    }else{
                        dataBinding.activityShoeSizeHistoryListSmart.finishLoadMore()
                    }
                    it.forEach {
                        // The item's date is split on "-", and the first two parts, year and
                        // month, form the group key and the group label. Only the last group is
                        // checked, so records must arrive ordered by month. A later page whose
                        // first item shares the last group's month joins that group instead of
                        // starting a new one.
                        val tv = it.date.split("-")
                        val date = tv[0]+tv[1]
                        if(group.size == 0){
                            ///集合长度为零，就是加第一个
                            val groupItem = ListHistoryModelGroup()
                            groupItem.date = tv[0]+"-"+tv[1]
                            groupItem.modelList.add(it)
                            group.add(groupItem)
                        }else{
                            val last = group.last().date.split("-")
                            val lastDate = last[0]+last[1]
                            if(date != lastDate){
                                val groupItem = ListHistoryModelGroup()
                                groupItem.date = tv[0]+"-"+tv[1]
                                groupItem.modelList.add(it)
                                group.add(groupItem)
                            }else{
                                group.last().modelList.add(it)
                            }
                        }
                        // Each item's records are added to the flat list that select-all counts
                        // against.
                        it.records.forEach {child ->
                            this.child.add(child)
                        }
                    }
                }
                removeLoadingFragment()
                // The same `group` object is handed back to the adapter after every change,
                // including an empty later page.
                adapter.setGroups(group)

            },{
                    // On failure the loading view is removed and the error message is shown. A
                    // failed later page gives its number back, so the next load-more asks for it
                    // again; the lists stay as they were. Either a refresh or a load-more may have
                    // started it, so both are finished.
                    if(viewModel.pageNo > 1) viewModel.pageNo -= 1
                    dataBinding.activityShoeSizeHistoryListSmart.finishRefresh()
                    dataBinding.activityShoeSizeHistoryListSmart.finishLoadMore()
                    removeLoadingFragment()
                showToast(it.message)
            })
    }

    /**
     * Sends the ids of every selected record, in selection order, in one delete request. Its only
     * caller runs it when the count is above 0.
     */
    fun deleteData(){
        val ids = arrayListOf<Int>()
        viewModel.selectList.value?.forEach {
            ids.add(it.id)
        }
        // Same request shape and fixed third argument as the single delete in the adapter
        // listener.
        val deleteDataParam = ListHistoryDeleteRequest(ids,childId,3)
        showLoadingFragment(R.id.activity_shoe_size_history_list_fl)
        HttpHelper().deleteHistory(deleteDataParam)
            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(),ActivityEvent.DESTROY))
            ?.subscribe({
                // Success resets exactly as the single delete does: selection cleared, current
                // month, page 1, scroll to top, then reload.
                viewModel.selectList.value?.clear()
                         viewModel.selectListNum.value = 0
                         dataBinding.activityShoeSizeHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                         dataBinding.activityShoeSizeHistoryListAllSelectTv.text = getString(R.string.all_select)
                         val date = Date()
                         val month = SimpleDateFormat("yyyy/MM").format(date).split("/")
                         viewModel.year.value = month[0].toInt()
                         viewModel.month.value = month[1].toInt()
                         viewModel.pageNo = 1
                         dataBinding.activityShoeSizeHistoryListRecycler.smoothScrollToPosition(0)
                         initData()
            },{
                // On failure the selection is kept, so the user can retry the delete with the same
                // records.
                removeLoadingFragment()
                showToast(it.message)
            })
    }

}
