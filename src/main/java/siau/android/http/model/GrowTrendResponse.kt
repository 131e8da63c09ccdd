/*
 * Response with chart points plus a show flag, both non-null.
 */
package siau.android.http.model

data class GrowTrendResponse(
    var list: ArrayList<ChartModel>,
    var show: Boolean
)
