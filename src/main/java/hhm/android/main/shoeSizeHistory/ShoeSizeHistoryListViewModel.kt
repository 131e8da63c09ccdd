/*
 * Keeps the state of the shoe size history screen: view or select mode, the chosen year and month,
 * the selected records with their count, and the paging values.
 */
package hhm.android.main.shoeSizeHistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.ArrayList

import siau.android.http.model.ListHistoryChildModel

class ShoeSizeHistoryListViewModel:ViewModel() {
    val PAGE_WATCH = 1
    val PAGE_SELECT = 2

    //状态 1查看 2选择
    var pageState = MutableLiveData(PAGE_WATCH)
    /**
     * Year and month start with no value until they are set.
     */
    var year = MutableLiveData<Int>()
    var month = MutableLiveData<Int>()

    var selectList = MutableLiveData<ArrayList<ListHistoryChildModel>>(arrayListOf())


    //选择的数量
    var selectListNum=MutableLiveData(0)

    /**
     * Paging starts at page 1 with 10 records per page.
     */
    var pageNo=1
    var pageSize=10
}
