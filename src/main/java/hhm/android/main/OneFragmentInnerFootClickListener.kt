/*
 * Handles a click on the foot-record action, choosing the child the same way as the weight and
 * height listener. A single child goes straight to clickIvFootWrite. With more children, a
 * BottomSingleBabySelectSheet is shown, and its choice returns through
 * OneFragmentInnerFootChildIdListener.
 */
package hhm.android.main

import android.view.View

import siau.android.base.BottomSingleBabySelectSheet
import siau.android.base.SBApplication

//记录脚型页面
class OneFragmentInnerFootClickListener(val fragment: OneFragmentInner) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Stays null on the single-child path, because the sheet is built only in the else branch.
        var bottomSingleBabySelectSheet: BottomSingleBabySelectSheet? = null
        if (SBApplication.userData.children!!.size == 1)
            fragment.clickIvFootWrite(SBApplication.userData.children!!.get(0).childId)
        else {
            bottomSingleBabySelectSheet =
                fragment.activity?.let {
                    BottomSingleBabySelectSheet(
                        it,
                        fragment.pageType,
                        fragment.childIdNow,
                        fragment.list,
                        OneFragmentInnerFootChildIdListener(this)
                    )
                }
            bottomSingleBabySelectSheet!!.show()
        }
    }

}
