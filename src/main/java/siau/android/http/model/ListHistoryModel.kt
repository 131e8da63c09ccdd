/*
 * Groups a date, an average value and its record list; close defaults to false.
 */
package siau.android.http.model

import java.util.ArrayList

data class ListHistoryModel(var avgValue: Double, var date: String, var records: ArrayList<ListHistoryChildModel>,
                            var close: Boolean = false)
