/*
 * Carries device system, name, model and system version, plus longitude and latitude kept as
 * strings.
 */
package siau.android.http.model

data class SystemDataRequest(
    var deviceSystem: String,
    var deviceName: String,
    var deviceModel: String,
    var systemVersion: String,
    var longitude: String,
    var latitude: String
)
