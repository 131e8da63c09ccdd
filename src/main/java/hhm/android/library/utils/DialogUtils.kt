/*
 * Static helpers that open date, height and weight pickers and pass the chosen value to a listener
 * the caller may leave null. One date helper uses the platform DatePickerDialog, seeded from a
 * "year-month-day" string. The other two use the DatePickDialog builder, limited to a window from
 * 99 years ago to one year ahead, and format the picked date with a SimpleDateFormat pattern.
 * Height and weight helpers wrap the caller's listener in one that skips the call when it is null,
 * optionally seeding a starting value.
 */
package hhm.android.library.utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import hhm.android.library.datePicker.DatePickDialog
import hhm.android.library.datePicker.OnSureListener
import hhm.android.library.weightHeightPicker.heightPicker.HeightPickDialog
import hhm.android.library.weightHeightPicker.weightPicker.WeightPickDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DialogUtils {

    companion object {
        fun showDatePicDialog(context: Context, listener: DatePickerDialog.OnDateSetListener?, curDate: String) {
            val calendar = Calendar.getInstance()
            var year: Int
            var month: Int
            var day: Int
            try {
                year = curDate.substring(0, curDate.indexOf("-")).toInt()
                // The month is reduced by one because DatePickerDialog months start at zero, so
                // "2020-05-09" opens at year 2020, month index 4, day 9.
                month = curDate.substring(curDate.indexOf("-") + 1, curDate.lastIndexOf("-")).toInt() - 1
                day = curDate.substring(curDate.lastIndexOf("-") + 1, curDate.length).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure resets all three fields to today, so a partly parsed date is never
                // mixed with today's values. Examples are a missing dash, where indexOf gives -1
                // and substring throws, a single dash as in "2020-5", or non-numeric parts.
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                day = calendar.get(Calendar.DAY_OF_MONTH)
            }
            DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day).show()
        }

        /**
         * style is passed unchanged to setTypes. The picker opens at the current moment.
         */
        fun showDatePicBottomView(context: Context, listener: GetDateListener?, sdf: String = "yyyy/MM/dd", vararg style: Int) {
            val instance = Calendar.getInstance()
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            // Both bounds come from the current moment, so the allowed range runs from 99 years
            // before now to one year after.
            start.add(Calendar.YEAR, -99)
            end.add(Calendar.YEAR, 1)
            DatePickDialog.Builder()
                    .setTypes(*style)
                    .setCurrentDate(instance.time)
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                    .setOnSureListener(object : OnSureListener {
                        override fun onSure(date: Date) {
                            // The pattern is built in the default locale each time the user
                            // confirms. An invalid sdf throws here on confirmation, not when the
                            // dialog opens.
                            val simpleFormatter = SimpleDateFormat(sdf)
                            val formatted = simpleFormatter.format(date)
                            if (listener != null) listener.getDate(date, formatted)
                        }
                    })
                    .show(context)
        }

        /**
         * Works like the other overload but opens at dateNow, in epoch milliseconds. The allowed
         * range is still measured from the current time, not from dateNow.
         */
        fun showDatePicBottomView(context: Context, dateNow: Long, listener: GetDateListener?, sdf: String = "yyyy/MM/dd", vararg style: Int) {
            val date = Date(dateNow)
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            start.add(Calendar.YEAR, -99)
            end.add(Calendar.YEAR, 1)
            DatePickDialog.Builder()
                    .setTypes(*style)
                    .setCurrentDate(date)
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                    .setOnSureListener(object : OnSureListener {
                        override fun onSure(date: Date) {
                            val sdf2 = SimpleDateFormat(sdf)
                            val time = sdf2.format(date)
                            if (listener != null) listener.getDate(date, time)
                        }
                    })
                    .show(context)
        }

        /**
         * type goes straight to the builder, and the picked string is forwarded unchanged.
         */
        fun showHeightPicBottomView(context: Context, type: String, listener: GetStringListener?) {
            HeightPickDialog.Builder(type).setOnSureListener(object : GetStringListener {
                override fun getString(s: String) {
                    if (listener != null) listener.getString(s)
                }
            }).show(context)
        }

        /**
         * data seeds the picker through setInitData before the listener is attached.
         */
        fun showHeightPicBottomView(context: Context, type: String, data: Double, listener: GetStringListener?) {
            HeightPickDialog.Builder(type).setInitData(data).setOnSureListener(object : GetStringListener {
                override fun getString(s: String) {
                    if (listener != null) listener.getString(s)
                }
            }).show(context)
        }

        /**
         * Same forwarding as the height picker, with no starting value.
         */
        fun showWeightPicBottomView(context: Context, type: String, listener: GetStringListener?) {
            WeightPickDialog.Builder(type).setOnSureListener(object : GetStringListener {
                override fun getString(s: String) {
                    if (listener != null) listener.getString(s)
                }
            }).show(context)
        }

        /**
         * data sets the weight picker's starting value.
         */
        fun showWeightPicBottomView(context: Context, type: String, data: Double, listener: GetStringListener?) {
            WeightPickDialog.Builder(type).setInitData(data).setOnSureListener(object : GetStringListener {
                override fun getString(s: String) {
                    if (listener != null) listener.getString(s)
                }
            }).show(context)
        }

    }
}
