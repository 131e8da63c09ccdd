/*
 * Holds the history screen state: mode LiveData starting in watching mode, the chosen year and
 * month, selected records with a separately stored count, and paging from page 1, 10 per page.
 */
package hhm.android.main.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import siau.android.http.model.ListHistoryChildModel

class HistoryListViewModel : ViewModel() {

    val PAGE_WATCH = 1
    val PAGE_SELECT = 2
    var pageState = MutableLiveData<Int>(PAGE_WATCH)
    var year = MutableLiveData<Int>()
    var month = MutableLiveData<Int>()
    var selectList = MutableLiveData<ArrayList<ListHistoryChildModel>>(arrayListOf())
    var selectListNum = MutableLiveData<Int>(0)

    var pageNo = 1
    var pageSize = 10
}
