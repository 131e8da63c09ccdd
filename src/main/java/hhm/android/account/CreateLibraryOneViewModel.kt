/*
 * Holds the identity screen's mode, chosen identity code and custom name across configuration
 * changes.
 */
package hhm.android.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateLibraryOneViewModel : ViewModel() {
    var pageType = -1
    val chooseMom = 1
    val chooseDad = 2
    val chooseOther = 3
    var choose = MutableLiveData<Int>()
    var otherName = ""
}
