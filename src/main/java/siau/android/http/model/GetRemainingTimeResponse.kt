/*
 * Response giving a remaining time and prompt status as plain integers.
 */
package siau.android.http.model

data class GetRemainingTimeResponse(
    var remainingTime: Int,
    var promptStatus: Int
)
