/*
 * Mutable holder for one history record; select defaults to false, so omitting it forces passing
 * size by name.
 */
package siau.android.http.model

data class ListHistoryChildModel(var childId: Int, var growth: Double, var id: Int, var recordDate: String,
                                 var recordTime: Long, var recordType: Int, var recordValue: Double, var select: Boolean = false,
                                 var size: Double)
