/*
 * Groups one month's DateBean cells under its year and month; the list starts empty.
 */
package hhm.android.library.calendar.bean

data class MonthBean(
    var year: Int,
    var month: Int,
    var dateList: List<DateBean> = ArrayList()
)
