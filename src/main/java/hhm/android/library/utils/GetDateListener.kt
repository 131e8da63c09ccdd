/*
 * One-method callback that hands over a Date with a String; DialogUtils passes the formatted date
 * as that string.
 */
package hhm.android.library.utils

import java.util.Date

interface GetDateListener {
    fun getDate(date: Date, string: String)
}
