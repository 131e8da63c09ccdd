package siau.android.http.model

/**
 * commodityInfo is kept as a raw String, and nothing parses it here.
 */
data class ActiveIdModel(var activityId: Int, var commodityInfo: String)
