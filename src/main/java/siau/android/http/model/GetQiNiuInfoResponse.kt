/*
 * Response pairing an auth token string with a domain string, both non-null.
 */
package siau.android.http.model

data class GetQiNiuInfoResponse(
    var authToken: String,
    var domain: String
)
