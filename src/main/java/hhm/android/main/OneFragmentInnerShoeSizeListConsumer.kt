/*
 * Receives the shoe-size lists and opens a BottomShoeSizeClassSelectSheet built from them. The
 * type picked in the sheet goes to OneFragmentInnerShoeSizeTypeListener.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

import siau.android.base.BottomShoeSizeClassSelectSheet
import siau.android.http.model.ShoeSizeListModel

class OneFragmentInnerShoeSizeListConsumer(val parent: OneFragmentInnerShoeSizeClickListener) :
    Consumer<ArrayList<ShoeSizeListModel>> {
    override fun accept(t: ArrayList<ShoeSizeListModel>) {
        val bottomShoeSizeClassSelectSheet =
            parent.fragment.activity?.let {
                // The same list is given to both the sheet and the type listener.
                BottomShoeSizeClassSelectSheet(
                    it,
                    t,
                    OneFragmentInnerShoeSizeTypeListener(this, t)
                )
            }
        bottomShoeSizeClassSelectSheet!!.show()
    }

}
