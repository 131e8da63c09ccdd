/*
 * Version string plus a nullable sourceType that defaults to 1 when omitted.
 */
package siau.android.http.model

data class UpdateRequest(
    var version: String,
    var sourceType: Int? = 1
)
