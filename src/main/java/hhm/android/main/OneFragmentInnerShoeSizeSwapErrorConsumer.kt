/*
 * Shows a failed shoe-type change request's message as a toast.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

class OneFragmentInnerShoeSizeSwapErrorConsumer(private val parent: OneFragmentInnerShoeSizeTypeListener) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        parent.parent.parent.fragment.showToast(t.message)
    }

}
