/*
 * Implements java.io.Serializable, so token and base URL serialize together as one object.
 */
package siau.android.http.model

import java.io.Serializable

data class TokenModel(
    var token: String,
    var baseUrl: String
) : Serializable
