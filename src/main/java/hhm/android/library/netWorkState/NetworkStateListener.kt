/*
 * Receives connectivity changes; NetworkStateUtils calls it only when the state changes.
 */
package hhm.android.library.netWorkState

interface NetworkStateListener {
    fun connect()
    fun unConnect()
}
