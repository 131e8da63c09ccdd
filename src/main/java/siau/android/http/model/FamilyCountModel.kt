/*
 * Wraps a single Int familyCount in a mutable var that can be reassigned after construction.
 */
package siau.android.http.model

data class FamilyCountModel(
    var familyCount:Int
)
