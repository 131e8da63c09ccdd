/*
 * Existence flag kept as an Int, not a Boolean, for the response.
 */
package siau.android.http.model

data class IsExistModel(
    var isExist: Int
)
