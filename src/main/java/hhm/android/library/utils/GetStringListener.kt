/*
 * One-method callback passing one String; the DialogUtils pickers use it to deliver the chosen
 * value.
 */
package hhm.android.library.utils

interface GetStringListener {
    fun getString(s: String)
}
