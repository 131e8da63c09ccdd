/*
 * Holds a child id, dict code, and start and end times as mutable Long fields.
 */
package siau.android.http.model

data class GetAnalyseDateRequest(var childId: Int, var dictCode: String, var inquireStartTime: Long,
                                 var inquireEndTime: Long)
