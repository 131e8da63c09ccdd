/*
 * Pairs an integer device id with a device name string, both mutable.
 */
package siau.android.http.model

data class UpdateDeviceInfoRequest(
    var deviceId: Int,
    var deviceName: String
)
