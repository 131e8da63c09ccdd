package hhm.android.account

import io.reactivex.rxjava3.functions.Consumer

/**
 * A failed update check on the login screen shows nothing.
 */
object UpdateErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
