/*
 * Passes the child id chosen in the baby selection sheet on to the fragment's clickIvFootWrite.
 */
package hhm.android.main

import siau.android.base.GetChildIdListener

class OneFragmentInnerFootChildIdListener(private val parent: OneFragmentInnerFootClickListener) :
    GetChildIdListener {
    override fun getChildId(childId: Int) {
        parent.fragment.clickIvFootWrite(childId)
    }

}
