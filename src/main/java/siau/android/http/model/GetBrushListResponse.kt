/*
 * Wraps a start time string and a mutable ArrayList of GetBrushListModel entries.
 */
package siau.android.http.model

data class GetBrushListResponse(var startTime: String, var list: ArrayList<GetBrushListModel>)
