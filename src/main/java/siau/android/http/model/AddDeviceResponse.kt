/*
 * Holds an integer footGuide and a list of DeviceModel entries.
 */
package siau.android.http.model

data class AddDeviceResponse(var footGuide: Int, var deviceList: ArrayList<DeviceModel>)
