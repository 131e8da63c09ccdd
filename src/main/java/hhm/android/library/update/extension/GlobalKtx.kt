package hhm.android.library.update.extension

import android.content.Context
import android.util.Log
import hhm.android.library.update.util.GlobalContextProvider

/**
 * The application context that SBApplication (or UpdateAppUtils.getInstance) stored; null before
 * either ran.
 */
internal fun globalContext(): Context? = GlobalContextProvider.mContext

/**
 * Debug log of the update feature; a null receiver logs "null".
 */
internal fun Any?.log() {
    Log.d("UpdateAppUtils", this.toString())
}
