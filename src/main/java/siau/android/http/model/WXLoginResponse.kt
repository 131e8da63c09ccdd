/*
 * Holds a login result: a String token and two mutable Int values.
 */
package siau.android.http.model

data class WXLoginResponse(
        var token: String,
        var wxInfoId: Int,
        var userStatus: Int
)
