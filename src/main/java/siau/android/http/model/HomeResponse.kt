/*
 * Home response holding last records and chart points as separate lists.
 */
package siau.android.http.model

data class HomeResponse(
    var lastRecords: ArrayList<HomeModel>,
    var recordList: ArrayList<ChartModel>
)
