/*
 * Holds one calendar cell: its date, its cell type (blank filler, weekday title or normal day) and
 * its flags, plus two derived strings with zero-padded numbers.
 */
package hhm.android.library.calendar.bean

const val TYPE_DATE_BLANK = 0//填充位置日期为空
const val TYPE_DATE_TITLE = 1//星期标题
const val TYPE_DATE_NORMAL = 2//正常日期

data class DateBean(
        var year: Int = 2019, var month: Int, var day: Int,//年 月 日
        var type: Int,//日期类型
        var isToday: Boolean = false, //今天
        var isChooseDay: Boolean = false,//点选的天
        var hasData: Boolean//是否有数据
) {

    /**
     * 获取 分组名字 年份 月份 例：2017年03月
     */
    val groupName: String
        get() {
            // Pads a one-digit month with a leading zero, so year 2017 and month 3 give
            // "2017年03月".
            val mm = if (month < 10) java.lang.String.format("0%d", month) else java.lang.String.format("%d", month)
            return year.toString() + "年" + mm + "月"
        }

    val date: String
        get() {
            val mm = if (month < 10) java.lang.String.format("0%d", month) else java.lang.String.format("%d", month)
            val dd = if (day < 10) java.lang.String.format("0%d", day) else java.lang.String.format("%d", day)
            // Joins the parts with no separators, e.g. 2019, 3, 7 gives "20190307".
            return year.toString() + mm + dd
        }
}
