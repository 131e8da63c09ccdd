/*
 * One record with growth and value as doubles and time as Long.
 */
package siau.android.http.model

data class HomeModel(
    var growth: Double,
    var recordValue: Double,
    var recordTime: Long
)
