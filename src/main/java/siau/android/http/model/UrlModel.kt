/*
 * Wraps a single mutable url string in a data class with value equality.
 */
package siau.android.http.model

data class UrlModel(
    var url: String
)
