/*
 * Holds one shared, nullable Context, null until code in this module assigns it.
 */
package hhm.android.library.update.util

import android.content.Context

object GlobalContextProvider {
   internal var mContext: Context? = null
}
