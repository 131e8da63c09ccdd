/*
 * Wraps a single Int deviceId in a Serializable data class.
 */
package siau.android.http.model

import java.io.Serializable

data class DeviceIdModel(
        var deviceId: Int
) : Serializable
