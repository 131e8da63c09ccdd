/*
 * Callback that receives the day picked in the date select sheet.
 */
package hhm.android.library

import hhm.android.library.calendar.bean.DateBean

interface GetDateBeanListener {
    fun getDateBean(db: DateBean)
}
