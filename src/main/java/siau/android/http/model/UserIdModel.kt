/*
 * Wraps one mutable Int user id; equality and hashing compare that value.
 */
package siau.android.http.model

data class UserIdModel(
        var userId: Int
)
