/*
 * Holds the single non-nullable String code for a login request.
 */
package siau.android.http.model

data class WXLoginRequest(
        var code: String
)
