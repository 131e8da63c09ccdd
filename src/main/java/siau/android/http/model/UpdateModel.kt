/*
 * Update details: two integer type codes, a version, its content text, a link.
 */
package siau.android.http.model

data class UpdateModel(
    var sourceType: Int,
    var updateType: Int,
    var version: String,
    var versionContent: String,
    var link: String
)
