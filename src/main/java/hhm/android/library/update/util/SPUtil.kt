/*
 * Reads and writes simple values in the app's private SharedPreferences file named after the
 * package. That file is looked up again on every call via globalContext(). With no context, writes
 * do nothing and reads fall back to false or an empty string.
 */
package hhm.android.library.update.util

import android.content.Context
import hhm.android.library.update.extension.globalContext

object SPUtil {
   // The value type is checked even when no preferences are available
   fun putBase(keyName: String, value: Any) =
      getSp()?.edit().apply {
         when (value) {
            is Int -> this?.putInt(keyName, value)
            is Boolean -> this?.putBoolean(keyName, value)
            is Float -> this?.putFloat(keyName, value)
            is String -> this?.putString(keyName, value)
            is Long -> this?.putLong(keyName, value)
            else -> throw IllegalArgumentException("SharedPreferences can,t be save this type")
         }
      }?.commit()

   /**
    * Without preferences this returns false, not defaultValue.
    */
   fun getBoolean(keyName: String, defaultValue: Boolean = false) =
      getSp()?.getBoolean(keyName, defaultValue) ?: false

   /**
    * A missing key with the null default, or no preferences at all, yields an empty string rather
    * than null.
    */
   fun getString(keyName: String, defaultValue: String? = null) =
      getSp()?.getString(keyName, defaultValue) ?: ""

   private fun getSp() = if (globalContext() == null) null else globalContext()!!.getSharedPreferences(globalContext()!!.packageName, Context.MODE_PRIVATE)
}
