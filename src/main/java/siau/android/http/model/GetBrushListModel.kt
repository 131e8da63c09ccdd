/*
 * One list entry pairing a brush date string with an integer star status.
 */
package siau.android.http.model

data class GetBrushListModel(var brushDate: String, var starStatus: Int)
