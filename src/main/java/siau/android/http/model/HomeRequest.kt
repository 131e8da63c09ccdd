/*
 * Request body combining a device type and child id as integers.
 */
package siau.android.http.model

data class HomeRequest(
    var deviceType: Int,
    var childId: Int
)
