/*
 * Ends the pull-to-refresh and shows a failed home-data request's message as a toast.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

class OneFragmentInnerGetDataHomeErrorConsumer(private val parent: OneFragmentInnerGetDataConsumer) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        parent.fragment.smart.finishRefresh()
        parent.fragment.showToast(t.message)
    }

}
