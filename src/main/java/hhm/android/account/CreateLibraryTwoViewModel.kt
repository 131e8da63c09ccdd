/*
 * Holds the baby profile form fields as LiveData and derives whether the form may advance.
 */
package hhm.android.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CreateLibraryTwoViewModel : ViewModel() {
    var babyIcon = MutableLiveData<String>()

    var babyName = MutableLiveData<String>()

    var babyBirthday = MutableLiveData<String>()

    var babySex = MutableLiveData<Int>()
    val sexBoy = 1
    val sexGirl = 2

    var canNext = MutableLiveData(false)

    fun canClick() {
        // Next is enabled only when name and birthday are non-empty and sex is 1 or 2, so a null
        // sex keeps it false.
        canNext.value = !(babyName.value.isNullOrEmpty() or babyBirthday.value.isNullOrEmpty() or ((babySex.value != sexBoy) and (babySex.value != sexGirl)))
    }
}
