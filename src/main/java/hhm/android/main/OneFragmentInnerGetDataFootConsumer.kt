/*
 * Fills the fragment's foot-record panel from a FootRecordResponse, showing "- -" for any missing
 * value.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date

import siau.android.base.SBApplication
import siau.android.http.model.FootRecordResponse

class OneFragmentInnerGetDataFootConsumer(private val parent: OneFragmentInnerGetDataConsumer) :
    Consumer<FootRecordResponse> {
    override fun accept(t: FootRecordResponse) {
        // The pattern yields a two-digit month and day followed by Chinese unit characters. Date
        // reads t.date as epoch milliseconds.
        val dateFormat = SimpleDateFormat("MM月dd日")
        // The shoe type name comes from local user data, not from the response, so a type change
        // made earlier shows up here on reload.
        parent.fragment.tvShoeSizeType.setText(SBApplication.userData.shoesType.typeName)
        if (t.date == 0L) {
            parent.fragment.tvFootDate.setText("- -")
        } else {
            parent.fragment.tvFootDate.setText(dateFormat.format(Date(t.date)))
        }
        // NaN and 0.0 both count as missing. For example, size 0.0 shows "- -", while 23.5 shows
        // "23.5".
        if (t.size.isNaN() || t.size == 0.0) {
            parent.fragment.tvFootSize.setText("- -")
        } else {
            parent.fragment.tvFootSize.setText(t.size.toString())
        }
        if (t.value.isNaN() || t.value == 0.0) {
            parent.fragment.tvFootValue.setText("- -")
        } else {
            parent.fragment.tvFootValue.setText(t.value.toString())
        }
    }

}
