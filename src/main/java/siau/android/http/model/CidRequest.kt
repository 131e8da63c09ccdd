/*
 * Wraps a single mobileCid string as a mutable request data class.
 */
package siau.android.http.model

data class CidRequest ( var mobileCid: String)
