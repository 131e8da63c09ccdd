/*
 * Callback that hands a single Int value to its implementer.
 */
package hhm.android.library.utils

interface GetIntListener {
    fun getInt(value: Int)
}
