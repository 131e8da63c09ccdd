package siau.android.http.model

/**
 * h5Data is kept as a raw String, and nothing parses it here.
 */
data class ActiveIdModel(var activeId: Int, var h5Data: String)
