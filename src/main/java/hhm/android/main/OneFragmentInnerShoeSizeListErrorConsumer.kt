/*
 * Shows a failed shoe-size list request's message as a toast.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

class OneFragmentInnerShoeSizeListErrorConsumer(private val parent: OneFragmentInnerShoeSizeClickListener) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        parent.fragment.showToast(t.message)
    }

}
