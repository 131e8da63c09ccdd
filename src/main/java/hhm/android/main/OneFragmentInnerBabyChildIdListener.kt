/*
 * Passes the child id chosen in the baby selection sheet on to the owning fragment's clickIvWrite.
 */
package hhm.android.main

import siau.android.base.GetChildIdListener

class OneFragmentInnerBabyChildIdListener(private val parent: OneFragmentInnerBabyClickListener) :
    GetChildIdListener {
    override fun getChildId(childId: Int) {
        parent.fragment.clickIvWrite(childId)
    }

}
