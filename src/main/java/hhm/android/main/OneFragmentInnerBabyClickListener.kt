/*
 * Handles a click on the weight or height record action by deciding which child the record is for.
 * With exactly one child in SBApplication.userData.children, it calls clickIvWrite on the fragment
 * at once. Otherwise it opens a BottomSingleBabySelectSheet, and the chosen id comes back through
 * OneFragmentInnerBabyChildIdListener to the same clickIvWrite. Either way, the write action
 * always gets a concrete child id.
 */
package hhm.android.main

import android.view.View

import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.BottomSingleBabySelectSheet
import siau.android.base.SBApplication

//记录体重或身高
class OneFragmentInnerBabyClickListener(val fragment: OneFragmentInner) :
    OnMultiClickListener() {
    override fun onMultiClick(view: View) {
        val bottomSingleBabySelectSheet: BottomSingleBabySelectSheet?
        if (SBApplication.userData.children!!.size == 1)
            fragment.clickIvWrite(SBApplication.userData.children!!.get(0).childId)
        else {
            bottomSingleBabySelectSheet =
                fragment.activity?.let {
                    // The sheet gets the fragment's page type, current child id and list, so both
                    // choice paths share the fragment's state.
                    BottomSingleBabySelectSheet(
                        it,
                        fragment.pageType,
                        fragment.childIdNow,
                        fragment.list,
                        OneFragmentInnerBabyChildIdListener(this)
                    )
                }
            bottomSingleBabySelectSheet!!.show()
        }
    }

}
