/*
 * Holds one record: a Long date plus value and size doubles.
 */
package siau.android.http.model

data class FootRecordResponse(
        var date: Long,
        var value: Double,
        var size: Double
)
