/*
 * Reloads the fragment's data after a successful shoe-type change, so the panel shows the new
 * type.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

class OneFragmentInnerShoeSizeSwapConsumer(private val parent: OneFragmentInnerShoeSizeTypeListener) :
    Consumer<Any> {
    override fun accept(t: Any?) {
        parent.parent.parent.fragment.getData()
    }

}
