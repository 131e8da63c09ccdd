/*
 * Posts the "getWeightWithBaby" event on the default Bus when clicked.
 */
package hhm.android.main

import android.view.View

import hhm.android.library.bus.Bus
import hhm.android.library.utils.OnMultiClickListener

class OneFragmentInnerInitEventClickListener : OnMultiClickListener() {
    override fun onMultiClick(view: View) {
        Bus.getDefault().post("getWeightWithBaby")
    }

}
