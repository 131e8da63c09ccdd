/*
 * Shows a failed foot-record request's message as a toast.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

class OneFragmentInnerGetDataFootErrorConsumer(private val parent: OneFragmentInnerGetDataConsumer) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        parent.fragment.showToast(t.message)
    }

}
