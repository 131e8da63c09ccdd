/*
 * Shows a paged list of weight or height history records for one child and one year-month, grouped
 * under year-month headers, with a watch mode and a multi-select mode for deleting records.
 * onCreate sets the unit label and the current year and month in the view model. It then wires the
 * adapter callbacks, the refresh and load-more listeners and the mode observers, and finally calls
 * initData. initData requests the page for the view model's year, month and pageNo: page 1
 * replaces group and child, and later pages append to them. Both delete paths reset to the current
 * month's first page and reload. The selection lives in the view model's selectList and
 * selectListNum, and selectListNum is compared with child.size to decide what the all-select
 * button shows.
 */
package hhm.android.main.history

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.datePicker.bean.DateParams
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.main.R
import hhm.android.main.databinding.ActivityHistoryListBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.ListHistoryChildModel
import siau.android.http.model.ListHistoryDeleteRequest
import siau.android.http.model.ListHistoryModelGroup
import siau.android.http.model.ListHistoryRequest

class HistoryListActivity : SBBaseActivity() {
    lateinit var viewModel: HistoryListViewModel
    lateinit var dataBinding: ActivityHistoryListBinding
    lateinit var adapter: HistoryListOutAdapter
    /**
     * Month groups shown by the adapter; the same list instance goes to the adapter constructor
     * and to every setGroups call, and it is cleared and refilled when page 1 arrives.
     */
    private var group: ArrayList<ListHistoryModelGroup> = arrayListOf()
    /**
     * Flat list of every record from all loaded pages; its size is the total that all-select
     * compares against and copies from.
     */
    private var child: ArrayList<ListHistoryChildModel> = arrayListOf()
    /**
     * Read from the intent with -1 as default and sent unchanged with every list and delete
     * request.
     */
    private var childId = -1
    /**
     * Read from the "type" extra; the default -1 falls into the height branch below, and the value
     * is also sent in the requests and passed to the adapter.
     */
    private var pageType = 0
    /**
     * Unit label handed to the adapter; it stays empty when the stored unit matches none of the
     * cases below.
     */
    var cla = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_history_list)
        initTitle(getString(R.string.history_list))
        viewModel = ViewModelProvider(this).get(HistoryListViewModel::class.java)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this


        childId = intent.getIntExtra("childId", -1)
        pageType = intent.getIntExtra("type", -1)
        // type 1 shows weight records, anything else height records
        if (pageType == 1) {
            // The label follows the unit saved in the user data, compared against each enum's msg
            // value.
            when (SBApplication.userData.weightUnit) {
                WeightClass.KG.msg ->
                    cla = getString(R.string.class_kg)
                WeightClass.JIN.msg ->
                    cla = getString(R.string.class_jin)
                WeightClass.LB.msg ->
                    cla = getString(R.string.class_bang)
            }
        } else {
            when (SBApplication.userData.heightUnit) {
                HeightClass.CM.msg ->
                    cla = getString(R.string.class_cm)
                HeightClass.FT.msg ->
                    cla = getString(R.string.class_ft)
            }
        }

        // The date is formatted as "yyyy/MM" and split on "/", so the month part keeps a leading
        // zero that toInt drops, e.g. "03" becomes 3.
        val curDate = Date()
        val curFormatter = SimpleDateFormat("yyyy/MM")
        val curDateStr = curFormatter.format(curDate)
        val curDateStrArr = curDateStr.split("/")
        viewModel.year.value = curDateStrArr[0].toInt()
        viewModel.month.value = curDateStrArr[1].toInt()

        // The first listener opens a year-month picker, the second toggles selection of the record
        // in the clicked view's tag, and the third deletes that single tagged record.
        adapter = HistoryListOutAdapter(this, pageType, cla, group, object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                DialogUtils.showDatePicBottomView(
                    this@HistoryListActivity,
                    object : GetDateListener {
                        override fun getDate(date: Date, dateStr: String) {
                            // dateStr comes back in the "yyyy/MM" pattern passed to the picker, so
                            // it splits the same way as the current date above.
                            val curDateStrArr = dateStr.split("/")
                            viewModel.year.value = curDateStrArr[0].toInt()
                            viewModel.month.value = curDateStrArr[1].toInt()
                            showLoadingFragment(R.id.activity_history_list_fl)
                            // Resetting to page 1 makes the response replace the list instead of
                            // appending to it; the new month may have later pages again.
                            viewModel.pageNo = 1
                            // A previous month may have hit its last page and disabled load-more;
                            // this turns it back on for the newly picked month.
                            dataBinding.activityHistoryListSmart.setNoMoreData(false)
                            viewModel.selectList.value?.clear()
                            viewModel.selectListNum.value = 0
                            dataBinding.activityHistoryListRecycler.smoothScrollToPosition(0)
                            initData()
                        }
                    }, "yyyy/MM", DateParams.TYPE_YEAR, DateParams.TYPE_MONTH)
            }
        }, View.OnClickListener {
            // Toggling only happens in select mode, and the view's tag must hold a
            // ListHistoryChildModel or the cast fails.
            if (viewModel.pageState.value == viewModel.PAGE_SELECT) {
                val model = it?.tag as ListHistoryChildModel
                // The select flag and list membership change together so they stay matched; the
                // count is then taken from the list size, which makes the count observer update
                // the title.
                if (model.select) {
                    model.select = false
                    viewModel.selectList.value!!.remove(model)
                    viewModel.selectListNum.value = viewModel.selectList.value!!.size
                } else {
                    model.select = true
                    viewModel.selectList.value!!.add(model)
                    viewModel.selectListNum.value = viewModel.selectList.value!!.size
                }

                // When every loaded record is selected, the button switches to offer deselect-all.
                // For example, with 5 records in child and a fifth one just selected, the count is
                // 5 and the deselect icon and text are shown.
                if (viewModel.selectListNum.value != child.size) {
                    dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                    dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_select)
                    adapter.notifyDataSetChanged()
                } else {
                    dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_not_select)
                    dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_not_select)
                    adapter.notifyDataSetChanged()
                }
            }
        }, View.OnClickListener {
            // Only in watch mode; the request carries an id list with just this record's id.
            if (viewModel.pageState.value == viewModel.PAGE_WATCH) {
                val model = it?.tag as ListHistoryChildModel
                showLoadingFragment(R.id.activity_history_list_fl)
                val ids: ArrayList<Int> = arrayListOf()
                ids.add(model.id)
                val request = ListHistoryDeleteRequest(ids, childId, pageType)
                val observable = HttpHelper().deleteHistory(request)
                // The subscription lives until the screen is destroyed, so a delete still running
                // when the user leaves the screen still ends and reloads the list.
                observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))?.subscribe({
                    // On success the selection and all-select button are reset, the view goes back
                    // to the current month's first page at the top, and the list is reloaded; on
                    // error only the loading view is removed and a toast shows the message.
                    viewModel.selectList.value?.clear()
                    viewModel.selectListNum.value = 0
                    dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                    dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_select)

                    // Like the refresh, this goes back to the current month, not to the month the
                    // user had picked.
                    val curDate = Date()
                    val curFormatter = SimpleDateFormat("yyyy/MM")
                    val curDateStr = curFormatter.format(curDate)
                    val curDateStrArr = curDateStr.split("/")
                    viewModel.year.value = curDateStrArr[0].toInt()
                    viewModel.month.value = curDateStrArr[1].toInt()
                    viewModel.pageNo = 1
                    dataBinding.activityHistoryListRecycler.smoothScrollToPosition(0)
                    initData()
                }, { throwable -> removeLoadingFragment(); showToast(throwable?.message) })
            }
        })

        dataBinding.activityHistoryListRecycler.layoutManager = LinearLayoutManager(this)
        dataBinding.activityHistoryListRecycler.adapter = adapter
        dataBinding.activityHistoryListSmart.setFooterHeight(0f)
        // Pull-to-refresh always returns to the current month's first page, clears the selection
        // and re-enables load-more; it shows no loading fragment, as the refresh header covers
        // that.
        dataBinding.activityHistoryListSmart.setOnRefreshListener {
            viewModel.pageNo = 1
            val curDate = Date()
            val curFormatter = SimpleDateFormat("yyyy/MM")
            val curDateStr = curFormatter.format(curDate)
            val curDateStrArr = curDateStr.split("/")
            viewModel.year.value = curDateStrArr[0].toInt()
            viewModel.month.value = curDateStrArr[1].toInt()
            viewModel.selectList.value?.clear()
            viewModel.selectListNum.value = 0
            dataBinding.activityHistoryListSmart.setNoMoreData(false)
            initData()
        }

        dataBinding.activityHistoryListSmart.setOnLoadMoreListener {
            // The page number is raised before the request; initData gives it back if the request
            // fails.
            viewModel.pageNo += 1
            initData()
        }

        viewModel.pageState.observe(this) {
            // Watch mode hides the all-select row and restores the back arrow, the fixed title and
            // the multi-select button; the adapter is told the mode before it is redrawn at the
            // end.
            if (it == viewModel.PAGE_WATCH) {
                dataBinding.activityHistoryListAllSelectLl.visibility = View.GONE
                dataBinding.activityHistoryListSpace3.visibility = View.GONE
                dataBinding.topBackIv.setImageResource(R.mipmap.arrow_back)
                dataBinding.topTitle.text = getString(R.string.history_list)
                adapter.pageState = viewModel.PAGE_WATCH
                dataBinding.activityHistoryListDeleteIv.setImageResource(R.mipmap.select)
                dataBinding.activityHistoryListDeleteTv.text = getString(R.string.muti_select)
            } else if (it == viewModel.PAGE_SELECT) {
                dataBinding.activityHistoryListAllSelectLl.visibility = View.VISIBLE
                dataBinding.activityHistoryListSpace3.visibility = View.VISIBLE
                // In select mode the title shows the selection count through changeTitle instead
                // of the fixed history title.
                dataBinding.topBackIv.setImageResource(R.mipmap.x)
                adapter.pageState = viewModel.PAGE_SELECT
                dataBinding.activityHistoryListDeleteIv.setImageResource(R.mipmap.list_history_delete)
                dataBinding.activityHistoryListDeleteTv.text = getString(R.string.delete)
                changeTitle()
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.selectListNum.observe(this) {
            // The count only drives the title while in select mode, so resets made in watch mode
            // leave the history title alone.
            if (viewModel.pageState.value == viewModel.PAGE_SELECT) {
                changeTitle()
            }
        }
        dataBinding.topBack.setOnClickListener {
            // In watch mode back closes the screen; in select mode it only leaves select mode and
            // unmarks each selected record, so no select flags carry into the next selection.
            if (viewModel.pageState.value == viewModel.PAGE_WATCH) {
                finish()
            } else {
                viewModel.pageState.value = viewModel.PAGE_WATCH
                viewModel.selectList.value?.forEach {
                    it.select = false
                }
                viewModel.selectList.value!!.clear()
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                adapter.notifyDataSetChanged()
            }
        }
        dataBinding.activityHistoryListDelete.setOnClickListener {
            // The first press enters select mode. In select mode, a confirm dialog that leads to
            // deleteData is shown only when at least one record is selected.
            if (viewModel.pageState.value == viewModel.PAGE_WATCH) {
                viewModel.pageState.value = viewModel.PAGE_SELECT
            } else {
                if (viewModel.selectListNum.value!! > 0) {
                    getSureDialog({deleteData()},message = getString(R.string.sure_delete_data))
                }
            }
        }

        dataBinding.activityHistoryListAllSelectLl.setOnClickListener {
            // If the count equals the number of loaded records, everything is deselected;
            // otherwise the selection is replaced by every loaded record. When nothing is loaded
            // the count 0 equals child.size 0, so the deselect branch runs.
            if (viewModel.selectListNum.value == child.size) {
                viewModel.selectList.value?.forEach { it.select = false }
                viewModel.selectList.value!!.clear()
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
                dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_select)
                adapter.notifyDataSetChanged()
            } else {
                // Old flags are cleared and the list rebuilt from child, so no record is added
                // twice. For example, with 2 of 5 selected, the 2 are dropped, all 5 are added and
                // marked, and the count becomes 5.
                viewModel.selectList.value?.forEach {
                    it.select = false
                }
                viewModel.selectList.value!!.clear()
                for (i in 0 until child.size) {
                    viewModel.selectList.value!!.add(child[i])
                }
                viewModel.selectList.value?.forEach {
                    it.select = true
                }
                viewModel.selectListNum.value = viewModel.selectList.value!!.size
                dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_not_select)
                dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_not_select)
                adapter.notifyDataSetChanged()
            }
        }

        // Only the first load covers the list with the loading fragment here; refresh and
        // load-more rely on the refresh layout's own indicators.
        showLoadingFragment(R.id.activity_history_list_fl)
        initData()
    }

    private fun changeTitle() {
        // Shows a count text while something is selected and a no-selection text otherwise.
        dataBinding.topTitle.text =
            if (viewModel.selectListNum.value != 0) {
                "已选择 ${viewModel.selectListNum.value} 项"
            } else {
                "未选择"
            }
    }

    fun initData() {
        // Any reload first leaves select mode and drops the selection, because the records it
        // referred to are about to be replaced; setting pageState also runs the mode observer.
        if (viewModel.pageState.value == viewModel.PAGE_SELECT) {
            viewModel.pageState.value = viewModel.PAGE_WATCH
            viewModel.selectList.value?.clear()
            viewModel.selectListNum.value = 0
            dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
            dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_select)
        }

        // year and month are asserted non-null, so both must be set before the first call, which
        // onCreate does.
        val request = ListHistoryRequest(
            viewModel.year.value!!,
            viewModel.month.value!!,
            childId,
            pageType,
            viewModel.pageNo,
            viewModel.pageSize
        )
        val observable = HttpHelper().listHistory(request)
        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))?.subscribe(
            {
                // An empty first page empties the list, ends the refresh, shows the no-data view
                // and returns early. It skips removeLoadingFragment.
                if (it.size == 0) {
                    // Only an empty first page means the month has no records at all.
                    if (viewModel.pageNo == 1) {
                        group.clear()
                        child.clear()
                        adapter.setGroups(group)
                        dataBinding.activityHistoryListSmart.finishRefresh()
                        showNoDataView()
                        return@subscribe
                    } else {
                        // An empty later page marks the end of the data; the code then falls
                        // through to remove the loading view and redraw the unchanged groups.
                        dataBinding.activityHistoryListSmart.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // A non-empty first page replaces all earlier data before grouping, while
                    // later pages are added to the existing groups.
                    if (viewModel.pageNo == 1) {
                        group.clear()
                        child.clear()
                        dataBinding.activityHistoryListSmart.finishRefresh()
                    } else {
                        dataBinding.activityHistoryListSmart.finishLoadMore()
                    }
                    // records are grouped by year and month of their date
                    it.forEach {
                        // Each item's date is split on "-" and its first two parts form the group
                        // key. Only the last group is checked, so items must arrive in date order:
                        // keys in the order A, A, B, A give three groups A, B, A. On a later page,
                        // the first item joins the previous page's last group if its key matches.
                        val split = it.date.split("-")
                        // The comparison key joins year and month with no separator, while the
                        // stored group date keeps the "-".
                        val time = split[0] + split[1]
                        if (group.size == 0) {
                            val groupModel = ListHistoryModelGroup()
                            groupModel.date = split[0] + "-" + split[1]
                            groupModel.modelList.add(it)
                            group.add(groupModel)
                        } else {
                            val lastGroup = group.last()
                            val lastDate = lastGroup.date
                            val lastDateSplit = lastDate.split("-")
                            val lastInfoTime = lastDateSplit[0] + lastDateSplit[1]
                            if (time != lastInfoTime) {
                                val groupModel = ListHistoryModelGroup()
                                groupModel.date = split[0] + "-" + split[1]
                                groupModel.modelList.add(it)
                                group.add(groupModel)
                            } else {
                                lastGroup.modelList.add(it)
                            }
                        }
                        // Groups hold the items themselves, while child receives each item's inner
                        // records, so selection counts are taken over records.
                        it.records.forEach {
                            child.add(it)
                        }
                    }
                }
                // Both the non-empty path and the empty later-page path reach this point and
                // redraw the adapter from group.
                removeLoadingFragment()
                adapter.setGroups(group)
            },
            { throwable ->
                // A failed later page gives its number back, so the next load-more asks for it
                // again. Either a refresh or a load-more may have started it, so both are finished.
                if (viewModel.pageNo > 1) viewModel.pageNo -= 1
                dataBinding.activityHistoryListSmart.finishRefresh()
                dataBinding.activityHistoryListSmart.finishLoadMore()
                removeLoadingFragment(); showToast(throwable?.message) })
    }

    fun deleteData() {
        // All selected record ids go in one request; the delete button only opens the confirm
        // dialog when the count is above zero, so the list is not empty here.
        showLoadingFragment(R.id.activity_history_list_fl)
        val ids: ArrayList<Int> = arrayListOf()
        viewModel.selectList.value?.forEach {
            ids.add(it.id)
        }
        val request = ListHistoryDeleteRequest(ids, childId, pageType)
        val observable = HttpHelper().deleteHistory(request)
        // On success, as with the single delete, the selection is cleared and the list reloads
        // from the current month's first page; on error the selection is kept and only a toast is
        // shown.
        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))?.subscribe({
            viewModel.selectList.value?.clear()
            viewModel.selectListNum.value = 0
            dataBinding.activityHistoryListAllSelectIv.setImageResource(R.mipmap.list_history_all_select)
            dataBinding.activityHistoryListAllSelectTv.text = getString(R.string.all_select)

            val curDate = Date()
            val curFormatter = SimpleDateFormat("yyyy/MM")
            val curDateStr = curFormatter.format(curDate)
            val curDateStrArr = curDateStr.split("/")
            viewModel.year.value = curDateStrArr[0].toInt()
            viewModel.month.value = curDateStrArr[1].toInt()
            viewModel.pageNo = 1
            dataBinding.activityHistoryListRecycler.smoothScrollToPosition(0)
            initData()
        }, { throwable -> removeLoadingFragment(); showToast(throwable?.message) })
    }
}
