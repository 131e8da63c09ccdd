package hhm.android.library.utils

/**
 * Callback with no arguments and no result.
 */
interface BackListener{
    fun callBack()
}
